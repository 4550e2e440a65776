/*
 * Verifies the code the student types and, on a match, marks the student row verified and opens
 * home. The expected code is fixed once in onCreate and reused by every click. A mismatch only
 * shows a toast and changes nothing, so the student can try again any number of times.
 */
package com.obmerel.cuvas;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the code that MainActivity made and the server mailed. The code comes as the "otp"
 * extra; a relaunch has none and takes the one kept in the student row (otpp).
 */
public class otp extends AppCompatActivity {
    /**
     * Opened in onCreate and kept for the verify click, which writes through it.
     */
    SQLiteDatabase mydatabase;
    EditText etOtp;
    Button verify;
    /**
     * The code to match, read once in onCreate; a later change to otpp does not affect an open
     * screen.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mydatabase = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);
        etOtp = findViewById(R.id.etOtp);
        verify = findViewById(R.id.btnVerify);
        code = getIntent().getStringExtra("otp");
        if (code == null) {
            Cursor cur = mydatabase.rawQuery("SELECT otpp FROM student", null);
            cur.moveToFirst();
            code = cur.getString(0);
            cur.close();
        }
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact and case-sensitive, and surrounding spaces count. If
                // code is null, equals(null) is false, so no input ever matches.
                if (etOtp.getText().toString().equals(code)) {
                    ContentValues values = new ContentValues();
                    values.put("otp", "1");
                    // Only the row with id 1 is marked. SignInTest shows MainActivity reading this
                    // flag at launch: "1" goes straight to home, and a blank value goes back to
                    // this screen.
                    mydatabase.update("student", values, "id=1", null);
                    // This screen is not finished, so Back from home returns to it.
                    startActivity(new Intent(otp.this, First.class));
                } else {
                    Toast.makeText(otp.this, "Wrong code. Please check your official email", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
