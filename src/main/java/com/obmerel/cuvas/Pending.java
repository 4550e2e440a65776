/*
 * Shows a status message passed in the "codes" extra. A message that starts with 'Y' is shown on
 * its own with padding. Any other message is shown under a pending heading, followed by a request
 * to submit the form first.
 */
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
        Intent intent = getIntent();
        // The extra must be present and non-empty, because charAt(0) below fails on null or an
        // empty string.
        String message = intent.getStringExtra("codes");
        pend=findViewById(R.id.tvPending);
        if (message.charAt(0)=='Y'){
            pend.setText( "\n \n\n "+message+"\n ");
        }
        else
            pend.setText( "\nResponse are Pendings \n\n "+message+"\nPlease Submit Google form first. ");






    }
}
