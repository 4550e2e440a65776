/*
 * Wires the student home screen, where seven buttons each start their screen through open. The QEC
 * button reads the qec column of the local "cuvas" database and sends the student either to
 * Pending, with a thank-you message as the "codes" extra, or to QecOne. Log out restarts
 * MainActivity with a "delete" extra and closes this screen. Nothing here is kept between clicks:
 * each QEC click opens and closes its own database handle.
 */
package com.obmerel.cuvas;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Home screen of a signed-in student: a button for each screen, and log out. */
public class First extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        open(R.id.btnProfile, Profile.class);
        open(R.id.btnResult, SelectSemester.class);
        open(R.id.btnAttendance, Attendence.class);
        open(R.id.btnDateSheet, activityDateSheet.class);
        open(R.id.btnCourses, courses.class);
        open(R.id.btnChallan, Finance.class);
        open(R.id.btnNotification, Notification.class);
        findViewById(R.id.btnQec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QecOne keeps qec = "1" once the evaluation is posted
                SQLiteDatabase mydatabase = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);
                // Only the first row's qec value is consulted, read fresh on every click, so a
                // submission made in QecOne shows up on the next press without restarting home.
                Cursor cur = mydatabase.rawQuery("SELECT qec FROM student", null);
                cur.moveToFirst();
                // The literal goes first, so a null qec (no value stored yet) also leads to QecOne
                // rather than to Pending.
                if ("1".equals(cur.getString(0))) {
                    Intent i = new Intent(First.this, Pending.class);
                    i.putExtra("codes", "Your evaluation is submitted. Thank you.");
                    startActivity(i);
                } else {
                    startActivity(new Intent(First.this, QecOne.class));
                }
                cur.close();
                mydatabase.close();
            }
        });
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(First.this, MainActivity.class);
                // Only the presence of this extra is relied on: SignInTest checks that the student
                // row is gone after MainActivity starts with it, and that sign-in is shown again.
                i.putExtra("delete", true);
                startActivity(i);
                // Finishing home removes it from the back stack, so Back from the sign-in screen
                // cannot return to the signed-out home.
                finish();
            }
        });
    }

    /**
     * The screen parameter is final so the anonymous listener can capture it; every click starts a
     * new instance of that activity with an empty intent, so the target screens must read what
     * they need from the database.
     */
    void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(First.this, screen));
            }
        });
    }
}
