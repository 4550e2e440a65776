/*
 * Shows one student's result for a chosen semester, fetched from a server and drawn into a fixed
 * table of nine subject rows plus summary rows. onCreate takes the student's details from intent
 * extras, falling back to the first row of the local student table. It uses them to decide which
 * semester buttons appear and to set the fields that post() sends: group, regNo, numSem and
 * currentSem. post() hides the table, shows the spinner and queues a Volley POST. Its reply comes
 * back on the main thread, is checked against the semester last asked for, and is passed to
 * openFile, which fills and colours the cells. A banner ad is loaded once when the activity is
 * created.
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
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ibrahimsn.lib.CirclesLoadingView;

import org.json.JSONArray;
import org.json.JSONException;

public class Result extends AppCompatActivity {
    /**
     * Rows that gone() and visible() hide and show as a group around each request.
     */
    TableRow tr1, tr2, tr3, tr4, tr5, tr6, tr7, tr8, tr9, tr10, tr11, tr12, tr13, tr14, tr15;
    TextView t1, t2, t3;
    Button b1, b2, b3, b4, b5, b6, b7, b8;
    MaterialButtonToggleGroup tg1;
    /**
     * Cells of the result table that openFile writes. r0tv1, r0tv2 and r2tv2 are bound to the same
     * views as t3, t2 and t1.
     */
    TextView r1tv1, r1tv2, r2tv1, r2tv2, r3tv1, r3tv2, r4tv1, r4tv2, r5tv1, r5tv2, r6tv1, r6tv2, r7tv1, r7tv2, r8tv1, r8tv2, r9tv1, r9tv2, r10tv1, r10tv2, r11tv2, r12tv2, r0tv1, r0tv2;
    TextView r3tv4, r3tv5, r4tv4, r4tv5, r5tv4, r5tv5, r6tv4, r6tv5, r7tv4, r7tv5, r8tv4, r8tv5, r9tv4, r9tv5, r10tv4, r10tv5;
    TextView r15tv1, r15tv2, r15tv4, r15tv5;
    TextView r13tv2;
    /**
     * numSem is the semester that post() asks for and that the reply is checked against.
     * currentSem is chosen from the session string. group, regNo and degree are fixed once
     * onCreate has read them.
     */
    String numSem  , group,degree,sem,regNo,session,currentSem;
    /**
     * Used only inside onCreate and closed there.
     */
    Cursor cur;

    SQLiteDatabase mydatabase;
    RequestQueue requestQueue;

    AdView mAdView;
    CirclesLoadingView spinner;
    /**
     * Number of subjects in the latest reply, set by openFile. It is separate from the local of
     * the same name in onCreate.
     */
    int length = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // The local database is read only in onCreate, for the student row, and is closed before
        // the first request.
        mydatabase = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);
        requestQueue = Volley.newRequestQueue(this);
        spinner = findViewById(R.id.pr1);

        // The empty listener means nothing waits on ad initialisation; the ad load below is
        // started right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adVi);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Stays hidden until post() shows it and the reply, or an error, hides it again.
        spinner.setVisibility(View.GONE);
        tr1 = findViewById(R.id.tr1);
        tr2 = findViewById(R.id.tr2);
        tr3 = findViewById(R.id.tr3);
        tr4 = findViewById(R.id.tr4);
        tr5 = findViewById(R.id.tr5);
        tr6 = findViewById(R.id.tr6);
        tr7 = findViewById(R.id.tr7);
        tr8 = findViewById(R.id.tr8);
        tr9 = findViewById(R.id.tr9);
        tr10 = findViewById(R.id.tr10);
        tr11 = findViewById(R.id.tr11);
        tr12 = findViewById(R.id.tr12);
        tr13 = findViewById(R.id.tr13);
        tr14 = findViewById(R.id.tr14);
        tr15 = findViewById(R.id.tr15);
        t1 = findViewById(R.id.tv2R2);
        t2 = findViewById(R.id.tv2R0);
        t3 = findViewById(R.id.tv1R0);
        // Each semester button sets numSem to its own number and calls post(), so the last button
        // tapped decides which reply is shown.
        b1 = findViewById(R.id.btn1);
        b2 = findViewById(R.id.btn2);
        b3 = findViewById(R.id.btn3);
        b4 = findViewById(R.id.btn4);
        b5 = findViewById(R.id.btn5);
        b6 = findViewById(R.id.btn6);
        b7 = findViewById(R.id.btn7);
        b8 = findViewById(R.id.btn8);
        tg1 = findViewById(R.id.toggleButton);
        r1tv1 = findViewById(R.id.tv1R1);
        r1tv2 = findViewById(R.id.tv2R1);
        r2tv1 = findViewById(R.id.tv1R2);
        r2tv2 = findViewById(R.id.tv2R2);
        r3tv1 = findViewById(R.id.tv1R3);
        r3tv2 = findViewById(R.id.tv2R3);
        r3tv4 = findViewById(R.id.tv4R3);
        r3tv5 = findViewById(R.id.tv5R3);
        r4tv1 = findViewById(R.id.tv1R4);
        r4tv2 = findViewById(R.id.tv2R4);
        r4tv4 = findViewById(R.id.tv4R4);
        r4tv5 = findViewById(R.id.tv5R4);
        r5tv1 = findViewById(R.id.tv1R5);
        r5tv2 = findViewById(R.id.tv2R5);
        r5tv4 = findViewById(R.id.tv4R5);
        r5tv5 = findViewById(R.id.tv5R5);
        r6tv1 = findViewById(R.id.tv1R6);
        r6tv2 = findViewById(R.id.tv2R6);
        r6tv4 = findViewById(R.id.tv4R6);
        r6tv5 = findViewById(R.id.tv5R6);
        r7tv1 = findViewById(R.id.tv1R7);
        r7tv2 = findViewById(R.id.tv2R7);
        r7tv4 = findViewById(R.id.tv4R7);
        r7tv5 = findViewById(R.id.tv5R7);
        r8tv1 = findViewById(R.id.tv1R8);
        r8tv2 = findViewById(R.id.tv2R8);
        r8tv4 = findViewById(R.id.tv4R8);
        r8tv5 = findViewById(R.id.tv5R8);
        r9tv1 = findViewById(R.id.tv1R9);
        r9tv2 = findViewById(R.id.tv2R9);
        r9tv4 = findViewById(R.id.tv4R9);
        r9tv5 = findViewById(R.id.tv5R9);
        r10tv1 = findViewById(R.id.tv1R10);
        r10tv2 = findViewById(R.id.tv2R10);
        r10tv4 = findViewById(R.id.tv4R10);
        r10tv5 = findViewById(R.id.tv5R10);
        r15tv1 = findViewById(R.id.tv1R15);
        r15tv2 = findViewById(R.id.tv2R15);
        r15tv4 = findViewById(R.id.tv4R15);
        r15tv5 = findViewById(R.id.tv5R15);
        r11tv2 = findViewById(R.id.tv2R11);
        r12tv2 = findViewById(R.id.tv2R12);
        r13tv2 = findViewById(R.id.tv2R13);
        r0tv1 = findViewById(R.id.tv1R0);
        r0tv2 = findViewById(R.id.tv2R0);



        // Default semester for the first request. It is replaced below when the semester value
        // starts with "4" or when the intent carries a "sem" extra.
        numSem = "1";
        // Kept as "0" when the session matches none of the cases in the switch below.
        currentSem = "0";
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "1";
                post();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "2";
                post();
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "3";
                post();
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "4";
                post();
            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "5";
                post();
            }
        });
        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "6";
                post();
            }
        });
        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "7";
                post();
            }
        });
        b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSem = "8";
                post();
            }
        });


        // Only the first row is read. Every value taken from it can be overridden by the matching
        // intent extra.
        cur = mydatabase.rawQuery("SELECT * FROM student", null);
        cur.moveToFirst();
        Intent t = getIntent();
        // An intent extra "sem1" wins over the stored semNum column. The value must be non-empty,
        // since both its first and last characters are read below.
        sem = t.hasExtra("sem1") ? t.getStringExtra("sem1") : cur.getString(cur.getColumnIndexOrThrow("semNum"));
        int length = sem.length();
        // The first and last characters are used separately. For "44", semNum becomes "4" and sem
        // becomes "4".
        String semNum = "" + sem.charAt(0);
        sem = "" + sem.charAt(length - 1);
        // i counts visible buttons minus one and becomes the toggle group's weight sum below. It
        // starts at 7 for eight buttons, or at 4 when b1 to b3 are hidden.
        float i = 7.0f;
        // A leading "4" limits the buttons to b4 and up, and makes semester 4 the default request.
        if (semNum.equals("4")){
            i = 4f;
            numSem = "4";
            b1.setVisibility(View.GONE);
            b2.setVisibility(View.GONE);
            b3.setVisibility(View.GONE);
        }
        // Each session string is mapped to a fixed currentSem that is sent with every request. An
        // unlisted session leaves "0".
        session = t.hasExtra("sess1") ? t.getStringExtra("sess1") : cur.getString(cur.getColumnIndexOrThrow("sess"));
        switch (session){
            case "19.F":
                currentSem = "7";
                break;
            case "19.S":
                currentSem = "8";
                break;
            case "20.F":
                currentSem = "5";
                break;
            case "20.S":
                currentSem = "6";
                break;
            case "21.F":
                currentSem = "3";
                break;
            case "21.S":
                currentSem = "4";
                break;
            case "22.F":
                currentSem = "1";
                break;
            case "22.S":
                currentSem = "2";
                break;
            case "19.SS":
                currentSem = "8";
                break;
            case "20.SS":
                currentSem = "6";
                break;
            default:
                break;
        }
        // Cases fall through: every button after the current semester is hidden
        switch (sem) {
            case "1":
                // Entering at case "1" runs all seven decrements, so i goes from 7 to 0 and only
                // b1 is left. Entering at "8" leaves i at 7 and all eight buttons visible.
                i = i - 1.0f;
                b2.setVisibility(View.GONE);
            case "2":
                i = i - 1.0f;
                b3.setVisibility(View.GONE);
            case "3":
                i = i - 1.0f;
                b4.setVisibility(View.GONE);
            // Worked case: for sem "44", i starts at 4, and cases 4 to 7 take it to 0. b1 to b3
            // are already hidden, so only b4 remains and the weight sum is 1.
            case "4":
                i = i - 1.0f;
                b5.setVisibility(View.GONE);
            case "5":
                i = i - 1.0f;
                b6.setVisibility(View.GONE);
            case "6":
                i = i - 1.0f;
                b7.setVisibility(View.GONE);
            case "7":
                i = i - 1.0f;
                b8.setVisibility(View.GONE);
                break;
            case "8":

                break;
            // Any other last character hides b1 to b7 and leaves only b8.
            default:
                i = 0.0f;
                b1.setVisibility(View.GONE);
                b2.setVisibility(View.GONE);
                b3.setVisibility(View.GONE);
                b4.setVisibility(View.GONE);
                b5.setVisibility(View.GONE);
                b6.setVisibility(View.GONE);
                b7.setVisibility(View.GONE);
                break;

        }

        // A "sem" extra overrides the semester that the first request will load, whatever was
        // chosen above.
        if (t.hasExtra("sem")) numSem = "" + t.getCharSequenceExtra("sem");
        // The toggle group, a LinearLayout, spreads its width over this sum. For a plain "…8"
        // value, i is 7, giving a sum of 8 across buttons b1 to b8.
        tg1.setWeightSum(i + 1.0f);
        // Rewinds to the same first row before reading the remaining columns.
        cur.moveToFirst();
        regNo = t.hasExtra("reg1") ? t.getStringExtra("reg1") : cur.getString(cur.getColumnIndexOrThrow("regNo"));
        degree = t.hasExtra("deg1") ? t.getStringExtra("deg1") : cur.getString(cur.getColumnIndexOrThrow("deptt"));
        // Nothing later in the class touches the cursor or the database, so both are closed once
        // the needed values are copied out.
        cur.close();
        mydatabase.close();
        // For degree "BSCS" and session "21.F", group becomes "(BSCS)-(21.F)".
        group = "(" + degree + ")-(" + session + ")";

        // Loads semester numSem only after regNo and group are read, since post() sends both.
        post();

    }

    /**
     * Requests results for numSem and shows the spinner while waiting. The body is one form field,
     * "result", holding the JSON array [group, regNo, numSem, currentSem] in that order. Each call
     * queues it on the activity's request queue from a new executor, shut down once it is queued.
     */
    void post() {

        // A new single-thread executor is made on each call. shutdown() below still lets the
        // queued task run, and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The payload is built on the executor thread, so numSem is read when the task
                // runs. Index 2 is checked again in onResponse.
                JSONArray payload = new JSONArray();
                payload.put(group);
                payload.put(regNo);
                payload.put(numSem);
                payload.put(currentSem);
                // Every semester goes to the same endpoint; only the payload differs.
                String url = "https://exam.example/qec.php";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A reply for a semester other than the last one tapped is
                                    // dropped; the spinner stays until that one's reply.
                                    if (!payload.optString(2).equals(numSem)) return;
                                    // A reply that is not a JSON array throws here and lands in
                                    // the catch. A JSONException thrown from openFile lands there
                                    // too, after visible() has already shown the rows.
                                    JSONArray jsonArray = new JSONArray(response);
                                    spinner.setVisibility(View.GONE);
                                    // The rows hidden by post() come back before openFile fills
                                    // them.
                                    visible();
                                    openFile(jsonArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    spinner.setVisibility(View.GONE);
                                    Toast.makeText(Result.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network error the rows stay hidden from post(), so only the
                                // toast and any header views outside those rows remain.
                                spinner.setVisibility(View.GONE);
                                Toast.makeText(Result.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The server gets one form field. Its value is the JSON text of the
                        // four-entry array.
                        params.put("result", payload.toString());

                        return params;
                    }
                };
                // Volley hands the listener callbacks to the main thread, so onResponse can touch
                // views directly.
                requestQueue.add(stringRequest);
            }
        });
        executor.shutdown();

        // post() is called from onCreate and from click handlers, all on the main thread. So this
        // runs at once, and the table is hidden before any reply can be handled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gone();
                spinner.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Fills the table from a flat reply array: six entries per subject, then six summary entries.
     * It then colours the cells in three passes, gray, red and white, where each later pass can
     * replace an earlier one's background.
     */
    public void openFile(JSONArray jsonArray) throws JSONException {

        // Every cell is reset to the textv drawable first. Otherwise gray, red or white
        // backgrounds from an earlier semester would carry over into this one.
        r3tv1.setBackground(getDrawable(R.drawable.textv));
        r4tv1.setBackground(getDrawable(R.drawable.textv));
        r5tv1.setBackground(getDrawable(R.drawable.textv));
        r6tv1.setBackground(getDrawable(R.drawable.textv));
        r7tv1.setBackground(getDrawable(R.drawable.textv));
        r8tv1.setBackground(getDrawable(R.drawable.textv));
        r9tv1.setBackground(getDrawable(R.drawable.textv));
        r10tv1.setBackground(getDrawable(R.drawable.textv));
        r15tv1.setBackground(getDrawable(R.drawable.textv));
        r3tv4.setBackground(getDrawable(R.drawable.textv));
        r3tv5.setBackground(getDrawable(R.drawable.textv));
        r4tv4.setBackground(getDrawable(R.drawable.textv));
        r4tv5.setBackground(getDrawable(R.drawable.textv));
        r5tv4.setBackground(getDrawable(R.drawable.textv));
        r5tv5.setBackground(getDrawable(R.drawable.textv));
        r6tv4.setBackground(getDrawable(R.drawable.textv));
        r6tv5.setBackground(getDrawable(R.drawable.textv));
        r7tv4.setBackground(getDrawable(R.drawable.textv));
        r7tv5.setBackground(getDrawable(R.drawable.textv));
        r8tv4.setBackground(getDrawable(R.drawable.textv));
        r8tv5.setBackground(getDrawable(R.drawable.textv));
        r9tv4.setBackground(getDrawable(R.drawable.textv));
        r9tv5.setBackground(getDrawable(R.drawable.textv));
        r10tv4.setBackground(getDrawable(R.drawable.textv));
        r10tv5.setBackground(getDrawable(R.drawable.textv));
        r15tv4.setBackground(getDrawable(R.drawable.textv));
        r15tv5.setBackground(getDrawable(R.drawable.textv));
        r3tv2.setBackground(getDrawable(R.drawable.textv));
        // setPadding takes pixels: 8 on the left and right of each subject cell.
        r3tv2.setPadding(8,0,8,0);
        r4tv2.setBackground(getDrawable(R.drawable.textv));
        r4tv2.setPadding(8,0,8,0);
        r5tv2.setBackground(getDrawable(R.drawable.textv));
        r5tv2.setPadding(8,0,8,0);
        r6tv2.setBackground(getDrawable(R.drawable.textv));
        r6tv2.setPadding(8,0,8,0);
        r7tv2.setBackground(getDrawable(R.drawable.textv));
        r7tv2.setPadding(8,0,8,0);
        r8tv2.setBackground(getDrawable(R.drawable.textv));
        r8tv2.setPadding(8,0,8,0);
        r9tv2.setBackground(getDrawable(R.drawable.textv));
        r9tv2.setPadding(8,0,8,0);
        r10tv2.setBackground(getDrawable(R.drawable.textv));
        r10tv2.setPadding(8,0,8,0);
        r15tv2.setBackground(getDrawable(R.drawable.textv));
        r15tv2.setPadding(8,0,8,0);

        // Six entries per subject, followed by six summary entries
        length = (jsonArray.length() - 6) / 6;
        // Nine slots, one per subject row; subjects past the ninth are not shown.
        String sub[] = new String[9];
        String subDet[] = new String[9];
        String det[] = new String[9];
        String marks[] = new String[9];
        String crh[] = new String[9];
        String grade[] = new String[9];
        int j = 0;
        // Subject i uses entries j to j+5 with j = 6·i: name, detail, second detail line, marks,
        // credit hours and grade.
        for (int i = 0; i < length && i < sub.length; i++) {
            try {
                sub[i] = jsonArray.getString(j);
                subDet[i] = jsonArray.getString(j + 1);
                // The cell text puts the two detail entries on separate lines, while subDet keeps
                // the first alone for the match against the last summary entry.
                det[i] = jsonArray.getString(j + 1) + "\n" + jsonArray.getString(j + 2);
                marks[i] = jsonArray.getString(j + 3);
                crh[i] = jsonArray.getString(j + 4);
                grade[i] = jsonArray.getString(j + 5);
                j += 6;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Holds the last summary entry's text. The gray pass below tests each subject's subDet
        // against it.
        StringBuffer stringBuffer = new StringBuffer();
        if (length > 0) {
            // Header and summary cells are only rewritten when at least one subject was found.
            // With zero subjects they keep whatever the previous reply put there.
            r0tv1.setText("Semester-"+numSem);
            r2tv1.setText(regNo);
            r0tv2.setText(deg(degree));
            // Entries counted from the end: n-6 to r1tv2, n-5 to r13tv2, n-4 to r11tv2, n-3 to
            // r12tv2, n-2 to r2tv2 and n-1 to the buffer.
            r2tv2.setText(jsonArray.getString(jsonArray.length() - 2));
            // For a JSON null, org.json's getString returns the text "null", so that case is
            // tested as a string. A null last entry puts "0000" in the buffer.
            if( !"null".equals(jsonArray.getString(jsonArray.length() - 1))) {
                stringBuffer.append(jsonArray.getString(jsonArray.length() - 1));
            }else stringBuffer.append("0000");
            // Numeric summary entries must parse as doubles and are shown with two decimals, so
            // "3.456" becomes "3.46". A null n-3 entry shows "---".
            if (!"null".equals(jsonArray.getString(jsonArray.length() - 3)))
                r12tv2.setText(String.format( "%.2f", Double.parseDouble(jsonArray.getString(jsonArray.length() - 3))));
            else r12tv2.setText("---");
            r11tv2.setText(String.format( "%.2f", Double.parseDouble(jsonArray.getString(jsonArray.length() - 4))));
            r13tv2.setText(String.format( "%.2f", Double.parseDouble(jsonArray.getString(jsonArray.length() - 5))));
            r1tv2.setText(jsonArray.getString(jsonArray.length() - 6));
        } else
            Toast.makeText(this, "Your Result not found", Toast.LENGTH_SHORT).show();
        // Slots past the subject count are still null, and setText(null) leaves those cells empty.
        r3tv1.setText(det[0]);
        r3tv2.setText(sub[0]);
        r3tv4.setText(marks[0]);
        r3tv5.setText(grade[0]);
        r4tv1.setText(det[1]);
        r4tv2.setText(sub[1]);
        r4tv4.setText(marks[1]);
        r4tv5.setText(grade[1]);
        r5tv1.setText(det[2]);
        r5tv2.setText(sub[2]);
        r5tv4.setText(marks[2]);
        r5tv5.setText(grade[2]);
        r6tv1.setText(det[3]);
        r6tv2.setText(sub[3]);
        r6tv4.setText(marks[3]);
        r6tv5.setText(grade[3]);
        r7tv1.setText(det[4]);
        r7tv2.setText(sub[4]);
        r7tv4.setText(marks[4]);
        r7tv5.setText(grade[4]);
        r8tv1.setText(det[5]);
        r8tv2.setText(sub[5]);
        r8tv4.setText(marks[5]);
        r8tv5.setText(grade[5]);
        r9tv1.setText(det[6]);
        r9tv2.setText(sub[6]);
        r9tv4.setText(marks[6]);
        r9tv5.setText(grade[6]);
        r10tv1.setText(det[7]);
        r10tv2.setText(sub[7]);
        r10tv4.setText(marks[7]);
        r10tv5.setText(grade[7]);
        r15tv1.setText(det[8]);
        r15tv2.setText(sub[8]);
        r15tv4.setText(marks[8]);
        r15tv5.setText(grade[8]);
        // Each case checks subjects 1 to length-1 for a subDet inside the buffer and turns that
        // grade cell gray. Subject 0 is never checked, and a count of 0, 1 or more than 9 matches
        // no case.
        switch (length){
            case 9:
                // Worked case: if the buffer is "X1,Y2" and subDet[1] is "Y2", then r4tv5 turns
                // gray.
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[3]))
                    r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[4]))
                    r7tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[5]))
                    r8tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[6]))
                    r9tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[7]))
                    r10tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[8]))
                    r15tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 8:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[3]))
                    r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[4]))
                    r7tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[5]))
                    r8tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[6]))
                    r9tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[7]))
                    r10tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 7:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[3]))
                    r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[4]))
                    r7tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[5]))
                    r8tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[6]))
                    r9tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 6:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[3]))
                    r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[4]))
                    r7tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[5]))
                    r8tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 5:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[3]))
                    r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[4]))
                    r7tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 4:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[3]))
                    r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 3:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                if (stringBuffer.toString().contains(subDet[2]))
                    r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

            case 2:
                if (stringBuffer.toString().contains(subDet[1]))
                    r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textgray));

                break;

        }

        // Runs after the gray pass, so an "F" grade turns red even if it was just made gray.
        if (r3tv5.getText().equals("F"))
            r3tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r4tv5.getText().equals("F"))
            r4tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r5tv5.getText().equals("F"))
            r5tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r6tv5.getText().equals("F"))
            r6tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r7tv5.getText().equals("F"))
            r7tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r8tv5.getText().equals("F"))
            r8tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r9tv5.getText().equals("F"))
            r9tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r10tv5.getText().equals("F"))
            r10tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        if (r15tv5.getText().equals("F"))
            r15tv5.setBackground(ContextCompat.getDrawable(Result.this, R.drawable.textvred));

        // Cases fall through: every row after the last subject is cleared
        switch (length+1) {
            // Worked case: length 6 enters at case 7 and whitens rows r9, r10 and r15, which hold
            // indices 6 to 8. Length 0 enters at case 1 and whitens all nine rows. Length 9 or
            // more hits default and whitens none.
            case 1:
                r3tv1.setBackgroundColor(Color.WHITE);
                r3tv2.setBackgroundColor(Color.WHITE);
                r3tv4.setBackgroundColor(Color.WHITE);
                r3tv5.setBackgroundColor(Color.WHITE);

            case 2:
                r4tv1.setBackgroundColor(Color.WHITE);
                r4tv2.setBackgroundColor(Color.WHITE);
                r4tv4.setBackgroundColor(Color.WHITE);
                r4tv5.setBackgroundColor(Color.WHITE);

            case 3:
                r5tv1.setBackgroundColor(Color.WHITE);
                r5tv2.setBackgroundColor(Color.WHITE);
                r5tv4.setBackgroundColor(Color.WHITE);
                r5tv5.setBackgroundColor(Color.WHITE);

            case 4:
                r6tv1.setBackgroundColor(Color.WHITE);
                r6tv2.setBackgroundColor(Color.WHITE);
                r6tv4.setBackgroundColor(Color.WHITE);
                r6tv5.setBackgroundColor(Color.WHITE);

            case 5:
                r7tv1.setBackgroundColor(Color.WHITE);
                r7tv2.setBackgroundColor(Color.WHITE);
                r7tv4.setBackgroundColor(Color.WHITE);
                r7tv5.setBackgroundColor(Color.WHITE);

            case 6:
                r8tv1.setBackgroundColor(Color.WHITE);
                r8tv2.setBackgroundColor(Color.WHITE);
                r8tv4.setBackgroundColor(Color.WHITE);
                r8tv5.setBackgroundColor(Color.WHITE);

            case 7:
                r9tv1.setBackgroundColor(Color.WHITE);
                r9tv2.setBackgroundColor(Color.WHITE);
                r9tv4.setBackgroundColor(Color.WHITE);
                r9tv5.setBackgroundColor(Color.WHITE);

            case 8:
                r10tv1.setBackgroundColor(Color.WHITE);
                r10tv2.setBackgroundColor(Color.WHITE);
                r10tv4.setBackgroundColor(Color.WHITE);
                r10tv5.setBackgroundColor(Color.WHITE);

            case 9:
                r15tv1.setBackgroundColor(Color.WHITE);
                r15tv2.setBackgroundColor(Color.WHITE);
                r15tv4.setBackgroundColor(Color.WHITE);
                r15tv5.setBackgroundColor(Color.WHITE);
                break;

            default:
                break;
        }



    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue made in onCreate when the activity is destroyed.
        requestQueue.stop();
    }
    /**
     * Maps a department code to its full name by matching index in two parallel arrays. Returns
     * null for an unknown code and throws on a null s. Adding a code means adding to both arrays
     * at the same position.
     */
    public String deg(String s){
        String []codes = {"AIT","BBA","ANSC","MICR","BIOCH","BIOS","BSCS","FST","MLT","POULT","ZOOL","ZOOL5","DFM","DVM","ICT-LE","LAD","M.BIOCH","M.FST","M.LM","M.MICR","M.NUT","M.POULT","M.ZOOL","P.ZOOL","PAD","PFM","VVW","HND"};
        String []titles = {"ARTIFICIAL INSEMINATION TECHNICIAN","BACHELOR OF BUSINESS ADMINISTRATION","BS ANIMAL SCIENCES","BS MICROBIOLOGY","BS BIOCHEMISTRY","BS BIOLOGICAL SCIENCES","BS COMPUTER SCIENCE","BS FOOD SCIENCE AND TECHNOLOGY","BS MEDICAL LABORATORY TECHNOLOGY","BS POULTRY SCIENCE","BS ZOOLOGY","BS ZOOLOGY 5TH SEMESTER","DAIRY FARM MANAGER","DOCTOR OF VETERINARY MEDICINE","ICT Based Live Stock Education","LIVESTOCK ASSISTANT DIPLOMA","M.PHIL BIOCHEMISTRY","M.PHIL FOOD SCIENCE AND TECHNOLOGY","M.PHIL LIVESTOCK MANAGEMENT","M.PHIL MICROBIOLOGY","M.PHIL NUTRITION"," M.PHIL POULTRY SCIENCE","M.PHIL ZOOLOGY","PHD ZOOLOGY","POULTRY ASSISTANT DIPLOMA","POULTRY FARM MANAGER","VILLAGE VETERINARY WORKER","HUMAN NUTRITION and DIETITIAN"};
        for (int i = 0 ; i < codes.length ; i++){
            // The first exact, case-sensitive match wins, so "ZOOL" and "ZOOL5" are told apart. A
            // null result is passed straight to r0tv2.setText by openFile.
            if (s.equals(codes[i])){
               return (titles[i]);
            }
        }
        return (null);
    }

    /**
     * Called by post() before each request. Because t1, t2 and t3 share views with r2tv2, r0tv2
     * and r0tv1, those header cells are hidden too.
     */
    public void gone() {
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
        tr12.setVisibility(View.GONE);
        tr13.setVisibility(View.GONE);
        tr14.setVisibility(View.GONE);
        tr15.setVisibility(View.GONE);
        t1.setVisibility(View.GONE);
        t2.setVisibility(View.GONE);
        t3.setVisibility(View.GONE);
    }

    /**
     * Mirror of gone(). It is called only from a reply that passes the semester check, and just
     * before openFile writes the cells.
     */
    public void visible() {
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
        tr12.setVisibility(View.VISIBLE);
        tr13.setVisibility(View.VISIBLE);
        tr14.setVisibility(View.VISIBLE);
        tr15.setVisibility(View.VISIBLE);
        t1.setVisibility(View.VISIBLE);
        t2.setVisibility(View.VISIBLE);
        t3.setVisibility(View.VISIBLE);
    }



}
