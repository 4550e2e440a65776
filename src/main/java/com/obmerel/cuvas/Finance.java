/*
 * Opens a fee challan page in an external viewer for the stored student. onCreate reads regNo from
 * the first row of the local student table and closes the database right away. The button listener
 * captures that value and appends it as the reg query parameter of the page address each time it
 * is pressed.
 */
package com.obmerel.cuvas;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Finance extends AppCompatActivity {
    Button btnChallan;
    Cursor cur;
    SQLiteDatabase mydatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);

        btnChallan =findViewById(R.id.btnDownload);
         mydatabase = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);
        cur = mydatabase.rawQuery("SELECT * FROM student",null);
        // The student table must hold a row; with no row, or with no regNo column, the getString
        // call below fails.
        cur.moveToFirst();

        @SuppressLint("Range") String regNo= cur.getString(cur.getColumnIndex("regNo"));
        cur.close();
        mydatabase.close();


        btnChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures regNo from onCreate, so it uses the value read when the
                // screen opened.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://challan.example/challane.php?reg="+regNo)));
            }
        });


    }


}
