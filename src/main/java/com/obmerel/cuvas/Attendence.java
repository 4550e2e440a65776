/*
 * Shows a student's per-course attendance in a fixed ten-row table. onCreate reads the
 * registration number, degree code, session and name from the first row of the local SQLite table
 * student, wires buttons b1..b10 to open DateAttendence with a course code, creates the Volley
 * queue and calls post. post hides the table, shows the spinner and POSTs the three identifying
 * values. The response listener, running on the main thread, hides the spinner, calls visible and
 * hands the parsed array to openFile. openFile fills the shared code, title, marks and ccode
 * arrays, writes them into rows r3..r12, then whitens the rows it did not fill and hides their
 * buttons.
 */
package com.obmerel.cuvas;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ibrahimsn.lib.CirclesLoadingView;

import org.json.JSONArray;
import org.json.JSONException;

public class Attendence extends AppCompatActivity {
    /**
     * Only used inside onCreate, where it is closed right after the four student values are read.
     */
    Cursor cur;
    /**
     * There are exactly ten slots, one per row r3..r12 and button b1..b10. openFile writes only
     * the first array_length slots, ten at most, so the later slots keep their earlier contents
     * or null.
     */
    String code[] = new String[10];
    /**
     * title, marks and ccode follow the same ten-slot rule as code; slot i of each belongs to the
     * same course, to row r(i+3) and to button b(i+1).
     */
    String title[] = new String[10];
    String marks[] = new String[10];
    /**
     * Holds the raw course code alone, without the second line that code adds, because this is the
     * value sent to DateAttendence as the "code" extra.
     */
    String ccode[] = new String[10];
    /**
     * Only tr1..tr11 are looked up in onCreate and toggled by visible and gone.
     */
    TableRow tr1,tr2,tr3,tr4,tr5,tr6,tr7,tr8,tr9,tr10,tr11,tr12,tr13,tr14,tr15;
    TextView r3tv1,r3tv2,r3tv4;
    TextView r4tv1,r4tv2,r4tv4,r5tv1,r5tv2,r5tv4,r6tv1,r6tv2,r6tv4;
    TextView r7tv1,r7tv2,r7tv4,r8tv1,r8tv2,r8tv4,r9tv1,r9tv2,r9tv4;
    TextView r10tv1,r10tv2,r10tv4,r11tv1,r11tv2,r11tv4,r12tv1,r12tv2,r12tv4;
    TextView t0,t1,t2,t3;
    /**
     * Set once in onCreate from the student table; regNo, degree and session form the request
     * payload, and name, degree and regNo fill the header in openFile.
     */
    String regNo,degree,session,name;

    /**
     * Shown while a request is pending and hidden again on a response, a parse failure or a
     * network error.
     */
    CirclesLoadingView spinner;
    Button b1,b2,b3,b4,b5,b6,b7,b8,b9,b10,b11;
    AdView mAdView;
    /**
     * Created in onCreate before post runs, used by every post call and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, since they look up views in this layout.
        setContentView(R.layout.activity_attendence);
        // Opens the app-private database named cuvas, creating it if absent; it is closed again
        // once the student row is read.
        SQLiteDatabase db = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);

        mAdView = findViewById(R.id.aadView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        spinner = findViewById(R.id.apr1);
        // Hidden at start; post turns it on when it hides the table.
        spinner.setVisibility(View.GONE);

        t0 = findViewById(R.id.t0);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);

        // Header and table rows; post hides them through gone and the response listener shows them
        // again through visible.
        tr1= findViewById(R.id.atr1);
        tr2= findViewById(R.id.atr2);
        tr3= findViewById(R.id.atr3);
        tr4= findViewById(R.id.atr4);
        tr5= findViewById(R.id.atr5);
        tr6= findViewById(R.id.atr6);
        tr7= findViewById(R.id.atr7);
        tr8= findViewById(R.id.atr8);
        tr9= findViewById(R.id.atr9);
        tr10= findViewById(R.id.atr10);
        tr11= findViewById(R.id.atr11);

        r3tv1 = findViewById(R.id.atv1R3);
        r3tv2 = findViewById(R.id.atv2R3);
        r3tv4 = findViewById(R.id.atv4R3);

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);
        b7 = findViewById(R.id.b7);
        b8 = findViewById(R.id.b8);
        b9 = findViewById(R.id.b9);
        b10 = findViewById(R.id.b10);

        r4tv1 = findViewById(R.id.atv1R4);
        r4tv2 = findViewById(R.id.atv2R4);
        r4tv4 = findViewById(R.id.atv4R4);

        r5tv1 = findViewById(R.id.atv1R5);
        r5tv2 = findViewById(R.id.atv2R5);
        r5tv4 = findViewById(R.id.atv4R5);

        r6tv1 = findViewById(R.id.atv1R6);
        r6tv2 = findViewById(R.id.atv2R6);
        r6tv4 = findViewById(R.id.atv4R6);

        r7tv1 = findViewById(R.id.atv1R7);
        r7tv2 = findViewById(R.id.atv2R7);
        r7tv4 = findViewById(R.id.atv4R7);

        r8tv1 = findViewById(R.id.atv1R8);
        r8tv2 = findViewById(R.id.atv2R8);
        r8tv4 = findViewById(R.id.atv4R8);

        r9tv1 = findViewById(R.id.atv1R9);
        r9tv2 = findViewById(R.id.atv2R9);
        r9tv4 = findViewById(R.id.atv4R9);

        r10tv1 = findViewById(R.id.atv1R10);
        r10tv2 = findViewById(R.id.atv2R10);
        r10tv4 = findViewById(R.id.atv4R10);

        r11tv1 = findViewById(R.id.atv1R11);
        r11tv2 = findViewById(R.id.atv2R11);
        r11tv4 = findViewById(R.id.atv4R11);

        r12tv1 = findViewById(R.id.atv1R12);
        r12tv2 = findViewById(R.id.atv2R12);
        r12tv4 = findViewById(R.id.atv4R12);

        // Only the first row is read, so the student table must hold at least one row before this
        // screen opens.
        cur = db.rawQuery("SELECT * FROM student",null);
        cur.moveToFirst();
        regNo = cur.getString(cur.getColumnIndexOrThrow("regNo"));
        degree = cur.getString(cur.getColumnIndexOrThrow("deptt"));
        session = cur.getString(cur.getColumnIndexOrThrow("sess"));
        name = cur.getString(cur.getColumnIndexOrThrow("name"));
        // The values are copied into fields before the cursor and database close, because the
        // request and the header use them later.
        cur.close();
        db.close();

        // Each button reads ccode when clicked, not when wired, so it sends whatever openFile
        // stored last; b1 maps to slot 0 and so on up to b10 and slot 9.
        b1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[0]);
                startActivity(i);
            }

        });

        b2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[1]);
                startActivity(i);
            }

        });

        b3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[2]);
                startActivity(i);
            }

        });

        b4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[3]);
                startActivity(i);
            }

        });

        b5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[4]);
                startActivity(i);
            }

        });

        b6.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[5]);
                startActivity(i);
            }

        });

        b7.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[6]);
                startActivity(i);
            }

        });

        b8.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[7]);
                startActivity(i);
            }

        });

        b9.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[8]);
                startActivity(i);
            }

        });

        b10.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attendence.this,DateAttendence.class);
                i.putExtra("code",ccode[9]);
                startActivity(i);
            }

        });

        // The queue must exist before post is called, since post's worker thread adds the request
        // to it.
        requestQueue = Volley.newRequestQueue(this);
        // By this point regNo, degree and session are set, and post packs them into the payload.
        post();
    }


    void post()
    {
        // Only the queue setup and the enqueue happen on this worker thread. Volley performs the
        // network call itself and delivers onResponse on the main thread, which is why the
        // listener can touch views directly. Each call builds a new executor, shut down once the
        // request is queued.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONArray payload = new JSONArray();
                payload.put(regNo);
                payload.put(degree);
                payload.put(session);
                final String url = "https://portal.example/qec.php";
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON array lands in the catch below and gets
                            // the same toast as a network failure.
                            JSONArray jsonArray = new JSONArray(response);
                            spinner.setVisibility(View.GONE);
                            // visible runs before openFile so that openFile's switch can hide the
                            // buttons of empty rows afterwards; the other order would bring every
                            // button back.
                            visible();
                            openFile(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinner.setVisibility(View.GONE);
                            Toast.makeText(Attendence.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The table stays hidden from post's gone call; only the spinner is
                        // removed before the toast.
                        spinner.setVisibility(View.GONE);
                        Toast.makeText(Attendence.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                    }
                }){
                    // The server receives a single form field, "attend", holding the JSON text of
                    // a three-element array in the fixed order regNo, degree, session.
                    protected Map<String,String> getParams(){
                        Map <String, String> params = new HashMap<String, String>();
                        params.put("attend", payload.toString());
                        return params;
                    }
                };
                requestQueue.add(request);
            }
        });
        // shutdown lets the task already submitted run to the end and then lets the thread finish;
        // it does not cancel the queued request.
        executor.shutdown();

        // post is called from onCreate on the main thread, where runOnUiThread runs the block at
        // once, so the table is hidden and the spinner shown before any response can be delivered.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gone();
                spinner.setVisibility(View.VISIBLE);
            }
        });

        // Each cell gets the textv drawable back on every post call; openFile's switch paints
        // unused cells plain white, so this step restores rows that an earlier, shorter response
        // blanked.
        r3tv1.setBackground(getDrawable(R.drawable.textv));
        r3tv2.setBackground(getDrawable(R.drawable.textv));
        // setPadding takes pixels, so the middle column gets 8 px on its left and right whatever
        // the screen density.
        r3tv2.setPadding(8,0,8,0);
        r3tv4.setBackground(getDrawable(R.drawable.textv));


        r4tv1.setBackground(getDrawable(R.drawable.textv));
        r4tv2.setBackground(getDrawable(R.drawable.textv));
        r4tv2.setPadding(8,0,8,0);
        r4tv4.setBackground(getDrawable(R.drawable.textv));

        r5tv1.setBackground(getDrawable(R.drawable.textv));
        r5tv2.setBackground(getDrawable(R.drawable.textv));
        r5tv2.setPadding(8,0,8,0);
        r5tv4.setBackground(getDrawable(R.drawable.textv));

        r6tv1.setBackground(getDrawable(R.drawable.textv));
        r6tv2.setBackground(getDrawable(R.drawable.textv));
        r6tv2.setPadding(8,0,8,0);
        r6tv4.setBackground(getDrawable(R.drawable.textv));

        r7tv1.setBackground(getDrawable(R.drawable.textv));
        r7tv2.setBackground(getDrawable(R.drawable.textv));
        r7tv2.setPadding(8,0,8,0);
        r7tv4.setBackground(getDrawable(R.drawable.textv));

        r8tv1.setBackground(getDrawable(R.drawable.textv));
        r8tv2.setBackground(getDrawable(R.drawable.textv));
        r8tv2.setPadding(8,0,8,0);
        r8tv4.setBackground(getDrawable(R.drawable.textv));

        r9tv1.setBackground(getDrawable(R.drawable.textv));
        r9tv2.setBackground(getDrawable(R.drawable.textv));
        r9tv2.setPadding(8,0,8,0);
        r9tv4.setBackground(getDrawable(R.drawable.textv));

        r10tv1.setBackground(getDrawable(R.drawable.textv));
        r10tv2.setBackground(getDrawable(R.drawable.textv));
        r10tv2.setPadding(8,0,8,0);
        r10tv4.setBackground(getDrawable(R.drawable.textv));

        r11tv1.setBackground(getDrawable(R.drawable.textv));
        r11tv2.setBackground(getDrawable(R.drawable.textv));
        r11tv2.setPadding(8,0,8,0);
        r11tv4.setBackground(getDrawable(R.drawable.textv));

        r12tv1.setBackground(getDrawable(R.drawable.textv));
        r12tv2.setBackground(getDrawable(R.drawable.textv));
        r12tv2.setPadding(8,0,8,0);
        r12tv4.setBackground(getDrawable(R.drawable.textv));

    }


    /**
     * Called on the main thread from the response listener with the parsed array; it reads and
     * writes the shared slot arrays and the row views.
     */
    public void openFile(JSONArray myArray) throws JSONException {
        // k is the offset of the current course's first entry and grows by four per course.
        int k=0;
        int array_length=0;
            // each course takes four entries: code, title, extra code line, attendance
            array_length = myArray.length()/4;
            // Example: 22 entries give array_length 5 (22/4 with the remainder 2 dropped), so
            // slots 0..4 are filled from entries 0..19 and entries 20 and 21 are ignored. The
            // i<title.length test caps the loop at ten courses even when the array holds more.
            for(int i=0;i<array_length && i<title.length;i++)
            {
                try {
                    title[i] = myArray.getString(k + 1);
                    ccode[i] = myArray.getString(k);
                    // For the course at k=4, code[1] becomes entry 4, a newline, then entry 6,
                    // giving a two-line first column, while ccode[1] keeps entry 4 alone.
                    code[i] = myArray.getString(k) + "\n" + myArray.getString(k + 2);
                    marks[i] = myArray.getString(k + 3);
                    k=k+4;
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        // The header is written only when at least one full group of four entries came back;
        // otherwise the toast is the only feedback and the switch below whitens every row.
        if(array_length>0) {
            t0.setText("Attendence Record");
            t1.setText(name);
            // deg turns the stored degree code into its full name, or returns null when the code
            // is not in its table.
            t2.setText(deg(degree));
            t3.setText(regNo);
        }
        else{
            Toast.makeText(Attendence.this, "Your Result not found", Toast.LENGTH_SHORT).show();
            }
        // All ten rows are written whatever array_length is, so rows past the filled count get
        // their slot's earlier text, or none if the slot is still null; the switch below only
        // changes their colour and buttons.
        r3tv1.setText(code[0]);
        r3tv2.setText(title[0]);
        r3tv4.setText(marks[0]);

        r4tv1.setText(code[1]);
        r4tv2.setText(title[1]);
        r4tv4.setText(marks[1]);

        r5tv1.setText(code[2]);
        r5tv2.setText(title[2]);
        r5tv4.setText(marks[2]);

        r6tv1.setText(code[3]);
        r6tv2.setText(title[3]);
        r6tv4.setText(marks[3]);

        r7tv1.setText(code[4]);
        r7tv2.setText(title[4]);
        r7tv4.setText(marks[4]);

        r8tv1.setText(code[5]);
        r8tv2.setText(title[5]);
        r8tv4.setText(marks[5]);

        r9tv1.setText(code[6]);
        r9tv2.setText(title[6]);
        r9tv4.setText(marks[6]);

        r10tv1.setText(code[7]);
        r10tv2.setText(title[7]);
        r10tv4.setText(marks[7]);

        r11tv1.setText(code[8]);
        r11tv2.setText(title[8]);
        r11tv4.setText(marks[8]);

        r12tv1.setText(code[9]);
        r12tv2.setText(title[9]);
        r12tv4.setText(marks[9]);

        // blank out the unused rows from the first empty one onwards (fall-through intended)
        switch (array_length+1)
        {
            // Example: array_length 3 makes the value 4, so execution enters at case 4 and falls
            // through to case 10, whitening rows r6..r12 and hiding b4..b10 while rows r3..r5 keep
            // the textv drawable. array_length 0 enters at case 1 and blanks all ten rows;
            // array_length 10 or more gives 11 or more, which matches no case, so nothing is
            // blanked.
            case 1:
                r3tv1.setBackgroundColor(Color.WHITE);
                r3tv2.setBackgroundColor(Color.WHITE);
                r3tv4.setBackgroundColor(Color.WHITE);
                b1.setVisibility(View.GONE);
            case 2:
                r4tv1.setBackgroundColor(Color.WHITE);
                r4tv2.setBackgroundColor(Color.WHITE);
                r4tv4.setBackgroundColor(Color.WHITE);
                b2.setVisibility(View.GONE);
            case 3:
                r5tv1.setBackgroundColor(Color.WHITE);
                r5tv2.setBackgroundColor(Color.WHITE);
                r5tv4.setBackgroundColor(Color.WHITE);
                b3.setVisibility(View.GONE);
            case 4:
                r6tv1.setBackgroundColor(Color.WHITE);
                r6tv2.setBackgroundColor(Color.WHITE);
                r6tv4.setBackgroundColor(Color.WHITE);
                // b4 alone also gets a white background before it is hidden.
                b4.setBackgroundColor(Color.WHITE);
                b4.setVisibility(View.GONE);
            case 5:
                r7tv1.setBackgroundColor(Color.WHITE);
                r7tv2.setBackgroundColor(Color.WHITE);
                r7tv4.setBackgroundColor(Color.WHITE);
                b5.setVisibility(View.GONE);
            case 6:
                r8tv1.setBackgroundColor(Color.WHITE);
                r8tv2.setBackgroundColor(Color.WHITE);
                r8tv4.setBackgroundColor(Color.WHITE);
                b6.setVisibility(View.GONE);
            case 7:
                r9tv1.setBackgroundColor(Color.WHITE);
                r9tv2.setBackgroundColor(Color.WHITE);
                r9tv4.setBackgroundColor(Color.WHITE);
                b7.setVisibility(View.GONE);
            case 8:
                r10tv1.setBackgroundColor(Color.WHITE);
                r10tv2.setBackgroundColor(Color.WHITE);
                r10tv4.setBackgroundColor(Color.WHITE);
                b8.setVisibility(View.GONE);
            case 9:
                r11tv1.setBackgroundColor(Color.WHITE);
                r11tv2.setBackgroundColor(Color.WHITE);
                r11tv4.setBackgroundColor(Color.WHITE);
                b9.setVisibility(View.GONE);
            case 10:
                r12tv1.setBackgroundColor(Color.WHITE);
                r12tv2.setBackgroundColor(Color.WHITE);
                r12tv4.setBackgroundColor(Color.WHITE);
                b10.setVisibility(View.GONE);

        }

    }

    /**
     * Shows tr1..tr11 and all ten course buttons; openFile then hides the buttons of unused rows,
     * so this must run before openFile for each response.
     */
    public void visible()
    {
        tr1.setVisibility(View.VISIBLE);
        tr2.setVisibility(View.VISIBLE);
        tr3.setVisibility(View.VISIBLE);
        tr4.setVisibility(View.VISIBLE);
        tr5.setVisibility(View.VISIBLE);
        tr6.setVisibility(View.VISIBLE);
        tr7.setVisibility(View.VISIBLE);
        tr8.setVisibility(View.VISIBLE);
        tr9.setVisibility(View.VISIBLE);
        tr10.setVisibility(View.VISIBLE);
        tr11.setVisibility(View.VISIBLE);
        b1.setVisibility(View.VISIBLE);
        b2.setVisibility(View.VISIBLE);
        b3.setVisibility(View.VISIBLE);
        b4.setVisibility(View.VISIBLE);
        b5.setVisibility(View.VISIBLE);
        b6.setVisibility(View.VISIBLE);
        b7.setVisibility(View.VISIBLE);
        b8.setVisibility(View.VISIBLE);
        b9.setVisibility(View.VISIBLE);
        b10.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of visible, used by post to hide the table and buttons while a request is
     * pending.
     */
    public void gone()
    {
        tr1.setVisibility(View.GONE);
        tr2.setVisibility(View.GONE);
        tr3.setVisibility(View.GONE);
        tr4.setVisibility(View.GONE);
        tr5.setVisibility(View.GONE);
        tr6.setVisibility(View.GONE);
        tr7.setVisibility(View.GONE);
        tr8.setVisibility(View.GONE);
        tr9.setVisibility(View.GONE);
        tr10.setVisibility(View.GONE);
        tr11.setVisibility(View.GONE);
        b1.setVisibility(View.GONE);
        b2.setVisibility(View.GONE);
        b3.setVisibility(View.GONE);
        b4.setVisibility(View.GONE);
        b5.setVisibility(View.GONE);
        b6.setVisibility(View.GONE);
        b7.setVisibility(View.GONE);
        b8.setVisibility(View.GONE);
        b9.setVisibility(View.GONE);
        b10.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate so its dispatcher threads do not keep running after
        // the activity is gone.
        requestQueue.stop();
    }


    /**
     * Looks up code in dcode with exact, case-sensitive equals and returns dname at the same
     * index, or null when nothing matches. The two arrays are parallel, so a new degree needs an
     * entry at the same position in both. Example: "BSCS" is at index 6 of dcode, so the result is
     * dname[6], "BS COMPUTER SCIENCE".
     */
    public String deg(String code)
    {
        String [] dcode = new String[]{"AIT","BBA","ANSC","MICR","BIOCH","BIOS","BSCS","FST","MLT","POULT","ZOOL","ZOOL5", "DFM", "DVM", "ICT-LE", "LAD","M.BIOCH","M.FST","M.LM","M.MICR","M.NUT","M.POULT","M.ZOOL", "P.ZOOL", "PAD", "PFM", "VVW","HND"};
        String [] dname = new String[]{"ARTIFICIAL INSEMINATION TECHNICIAN","BACHELOR OF BUSINESS ADMINISTRATION","BS ANIMAL SCIENCES","BS MICROBIOLOGY","BS BIOCHEMISTRY","BS BIOLOGICAL SCIENCES","BS COMPUTER SCIENCE","BS FOOD SCIENCE AND TECHNOLOGY","BS MEDICAL LABORATORY TECHNOLOGY","BS POULTRY SCIENCE","BS ZOOLOGY","BS ZOOLOGY 5TH SEMESTER", "DAIRY FARM MANAGER", "DOCTOR OF VETERINARY MEDICINE", "ICT Based Live Stock Education", "LIVESTOCK ASSISTANT DIPLOMA","M.PHIL BIOCHEMISTRY","M.PHIL FOOD SCIENCE AND TECHNOLOGY","M.PHIL LIVESTOCK MANAGEMENT","M.PHIL MICROBIOLOGY","M.PHIL NUTRITION"," M.PHIL POULTRY SCIENCE","M.PHIL ZOOLOGY", "PHD ZOOLOGY", "POULTRY ASSISTANT DIPLOMA", "POULTRY FARM MANAGER", "VILLAGE VETERINARY WORKER","HUMAN NUTRITION and DIETITIAN"};
        String name = null;
        for(int i=0;i<dcode.length;i++)
        {
            if(code.equals(dcode[i]))
            {
                name = dname[i];
                // The first match wins, so a code listed twice would always resolve to its earlier
                // name.
                break;
            }
        }
        return name;
    }

}
