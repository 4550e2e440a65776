/*
 * Shows the semester buttons that apply to the stored student and opens the Result screen for the
 * one tapped. onCreate reads the session and department from the first row of the local student
 * table. It gives each of the seven buttons a listener that passes the button's own label to
 * Result under the key "sem". It then hides buttons by session. A ZOOL5 student in session 19.S is
 * first moved to the separate 19.SS case, so that department sees a different set of buttons than
 * other 19.S students.
 */
package com.obmerel.cuvas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SelectSemester extends AppCompatActivity {
    Button one,two,three,four,five,six,seven;
    /**
     * Cursor over the student table; onCreate closes it as soon as the two columns are read.
     */
    Cursor cur;
    /**
     * Session code from the first student row, such as "20.F"; it decides which buttons stay
     * visible.
     */
    String session;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_semester);


        one= findViewById(R.id.btn1);
        two= findViewById(R.id.btn2);
        three= findViewById(R.id.btn3);
        four= findViewById(R.id.btn4);
        five= findViewById(R.id.btn5);
        six= findViewById(R.id.btn6);
        seven= findViewById(R.id.btn7);


        // The result of moveToFirst is not checked, so the reads below need the table to hold at
        // least one row.
        SQLiteDatabase db=openOrCreateDatabase("cuvas", Context.MODE_PRIVATE,null);
        cur=db.rawQuery("SELECT * FROM student",null);
        cur.moveToFirst();
        session=cur.getString(cur.getColumnIndex("sess"));
        String dept=cur.getString(cur.getColumnIndex("deptt"));
        cur.close();
        db.close();

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                // The button's current label is sent as the "sem" value, so changing a label in
                // the layout changes what Result receives.
                i.putExtra("sem",one.getText());
                startActivity(i);
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                i.putExtra("sem",two.getText());
                startActivity(i);
            }
        });


        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                i.putExtra("sem",three.getText());
                startActivity(i);
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                i.putExtra("sem",four.getText());
                startActivity(i);
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                i.putExtra("sem",five.getText());
                startActivity(i);
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                i.putExtra("sem",six.getText());
                startActivity(i);
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SelectSemester.this,Result.class);
                i.putExtra("sem",seven.getText());
                startActivity(i);
            }
        });

        // dept is tested first; any other department keeps 19.S and so gets buttons one to five.
        if (dept.equals("ZOOL5") && session.equals("19.S")){
            session= "19.SS";
        }
        // Cases fall through: the later the session, the fewer semester buttons stay visible
        switch (session){
            // Trace of the chain: "21.S" enters here and hides two to seven, leaving only one;
            // "20.F" leaves one and two; "20.S" leaves one to three; "19.F" leaves one to four;
            // "19.S" leaves one to five.
            case "21.S": two.setVisibility(View.GONE);
            case "20.F": three.setVisibility(View.GONE);
            case "20.S": four.setVisibility(View.GONE);
            case "19.F": five.setVisibility(View.GONE);
            case "19.S":

                six.setVisibility(View.GONE);
                seven.setVisibility(View.GONE);
                break;
            // "18.S" stands outside the chain and keeps only five, six and seven.
            case "18.S":

                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                break;
            // Reached only through the ZOOL5 remap above; only button five stays.
            case "19.SS":

                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                six.setVisibility(View.GONE);
                seven.setVisibility(View.GONE);
                break;
                // A session not listed hides all seven buttons, leaving nothing to tap; a null
                // session throws NullPointerException at the switch instead.
                default:
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.GONE);
                    five.setVisibility(View.GONE);
                    six.setVisibility(View.GONE);
                    seven.setVisibility(View.GONE);
        }

        }
    }
