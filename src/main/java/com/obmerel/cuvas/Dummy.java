/*
 * A form screen that collects four text fields and opens the Result activity with their contents.
 * When the button is pressed, each field's text goes into the intent as a string extra under the
 * keys reg1, sess1, deg1 and sem1. Nothing is checked, so empty fields arrive as empty strings.
 */
package com.obmerel.cuvas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Dummy extends AppCompatActivity {
    EditText etReg, etSess, etDeg, etSem;
    Button sub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);
        etReg=findViewById(R.id.etREG);
        etSess=findViewById(R.id.etSESS);
        etDeg=findViewById(R.id.etDEG);
        etSem=findViewById(R.id.etSEM);
        sub=findViewById(R.id.btnSub);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fields when the button is pressed, not at creation, so the latest
                // typed text is sent.
                Intent t1=new Intent(Dummy.this, Result.class);
                t1.putExtra("reg1",etReg.getText().toString());
                t1.putExtra("sess1",etSess.getText().toString());
                t1.putExtra("deg1",etDeg.getText().toString());
                t1.putExtra("sem1",etSem.getText().toString());
                startActivity(t1);
            }
        });


    }
}
