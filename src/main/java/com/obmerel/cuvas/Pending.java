package com.obmerel.cuvas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Pending extends AppCompatActivity {
    TextView pend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending);
        Intent asd = getIntent();
        String name = asd.getStringExtra("codes");
        pend=findViewById(R.id.tvPending);
        if (name.charAt(0)=='Y'){
            pend.setText( "\n \n\n "+name+"\n ");
        }
        else
            pend.setText( "\nResponse are Pendings \n\n "+name+"\nPlease Submit Google form first. ");






    }
}
