/*
 * Shows the stored student's enrolled courses in a fixed table. onCreate reads the registration
 * number, degree code, session and name from a local SQLite table, then calls post(). post() hides
 * the rows, shows a loading spinner and sends the first three values to a server in a POST
 * request. When the reply parses as a JSON array, the spinner hides, visible() brings the rows
 * back, and openFile() fills up to ten rows of three cells, using deg() to turn the degree code
 * into a title. A failed or unparseable reply hides the spinner and shows a toast instead.
 */
package com.obmerel.cuvas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

public class courses extends AppCompatActivity {
    Cursor cur;
    /**
     * tr1 to tr11 are bound in onCreate and shown or hidden together by visible() and gone().
     */
    TableRow tr1,tr2,tr3,tr4,tr5,tr6,tr7,tr8,tr9,tr10,tr11,tr12,tr13,tr14,tr15;
    /**
     * Three cells for each display row, r3 to r12, filled by openFile: column 1 gets a course's
     * first and third values, column 2 its second and column 4 its fourth.
     */
    TextView r3tv1, r3tv2, r3tv4, r4tv1, r4tv2, r4tv4, r5tv1, r5tv2, r5tv4,
            r6tv1, r6tv2, r6tv4, r7tv1, r7tv2, r7tv4, r8tv1, r8tv2, r8tv4, r9tv1, r9tv2,
            r9tv4, r10tv1, r10tv2, r10tv4, r11tv1, r11tv2, r11tv4, r12tv1, r12tv2, r12tv4;
    CirclesLoadingView spinner;
    TextView t1,t2,t3,tv1;
    /**
     * Set once in onCreate from the student table and read later by post() and openFile(); name is
     * shown only when courses come back.
     */
    String regNo, degree, session, name;
    AdView mAdView;
    /**
     * Created in onCreate before post() needs it, and stopped in onDestroy.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        // openOrCreateDatabase creates the "cuvas" file if it is absent, but the student table
        // must already exist for the query below to work.
        SQLiteDatabase database = openOrCreateDatabase("cuvas", Context.MODE_PRIVATE, null);
        mAdView = findViewById(R.id.cadVi);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
// Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        spinner= findViewById(R.id.cpr1);
        // The spinner starts hidden, and post() shows it while the request is pending.
        spinner.setVisibility(View.GONE);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        tr1 = findViewById(R.id.ctr1);
        tr2 = findViewById(R.id.ctr2);
        tr3 = findViewById(R.id.ctr3);
        tr4 = findViewById(R.id.ctr4);
        tr5 = findViewById(R.id.ctr5);
        tr6 = findViewById(R.id.ctr6);
        tr7 = findViewById(R.id.ctr7);
        tr8 = findViewById(R.id.ctr8);
        tr9 = findViewById(R.id.ctr9);
        tr10 = findViewById(R.id.ctr10);
        tr11 = findViewById(R.id.ctr11);

        r3tv1=findViewById(R.id.ctv1R3);
        r3tv2=findViewById(R.id.ctv2R3);
        r3tv4=findViewById(R.id.ctv4R3);
        tv1=findViewById(R.id.ctv1);
        r4tv1=findViewById(R.id.ctv1R4);
        r4tv2=findViewById(R.id.ctv2R4);
        r4tv4=findViewById(R.id.ctv4R4);
        r5tv1=findViewById(R.id.ctv1R5);
        r5tv2=findViewById(R.id.ctv2R5);
        r5tv4=findViewById(R.id.ctv4R5);
        r6tv1=findViewById(R.id.ctv1R6);
        r6tv2=findViewById(R.id.ctv2R6);
        r6tv4=findViewById(R.id.ctv4R6);
        r7tv1=findViewById(R.id.ctv1R7);
        r7tv2=findViewById(R.id.ctv2R7);
        r7tv4=findViewById(R.id.ctv4R7);
        r8tv1=findViewById(R.id.ctv1R8);
        r8tv2=findViewById(R.id.ctv2R8);
        r8tv4=findViewById(R.id.ctv4R8);
        r9tv1=findViewById(R.id.ctv1R9);
        r9tv2=findViewById(R.id.ctv2R9);
        r9tv4=findViewById(R.id.ctv4R9);
        r10tv1=findViewById(R.id.ctv1R10);
        r10tv2=findViewById(R.id.ctv2R10);
        r10tv4=findViewById(R.id.ctv4R10);
        r11tv1=findViewById(R.id.ctv1R11);
        r11tv2=findViewById(R.id.ctv2R11);
        r11tv4=findViewById(R.id.ctv4R11);
        r12tv1=findViewById(R.id.ctv1R12);
        r12tv2=findViewById(R.id.ctv2R12);
        r12tv4=findViewById(R.id.ctv4R12);

        cur = database.rawQuery("SELECT * FROM student", null);
        // Only the first row is read. On an empty table moveToFirst returns false and the
        // getString calls below throw, so a student row must be saved before this activity opens.
        cur.moveToFirst();
        regNo = cur.getString(cur.getColumnIndexOrThrow("regNo"));
        degree = cur.getString(cur.getColumnIndexOrThrow("deptt"));
        session = cur.getString(cur.getColumnIndexOrThrow("sess"));
        name = cur.getString(cur.getColumnIndexOrThrow("name"));
        // Cursor and database are closed right after reading, so later code depends only on these
        // four fields.
        cur.close();
        database.close();
        queue = Volley.newRequestQueue(this);
        // Must run after the four fields above are set, because post() reads regNo, degree and
        // session.
        post();
    }


    void post() {
        // The single-thread executor only builds the request and hands it to the queue. Volley
        // does the network work on its own threads and delivers onResponse and onErrorResponse on
        // the main thread, which is why those callbacks can touch views directly.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The server gets one form field, "course", holding a JSON array in the order
                // regNo, degree, session, e.g. ["R1","BSCS","20.F"]. Reordering these changes the
                // request.
                final JSONArray payload = new JSONArray();
                payload.put(regNo);
                payload.put(degree);
                payload.put(session);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://finance.portal.example/qec.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any reply text that is not a JSON array throws here and lands in the
                            // catch below, so it ends with the same toast as a network failure.
                            JSONArray jsonArray = new JSONArray(response);
                            spinner.setVisibility(View.GONE);
                            // Rows are made visible before openFile fills them. openFile still
                            // runs when the array is empty, and in that case it only adds its own
                            // "not found" toast.
                            visible();
                            openFile(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinner.setVisibility(View.GONE);
                            Toast.makeText(courses.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinner.setVisibility(View.GONE);
                        Toast.makeText(courses.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("course", payload.toString());
                        return params;
                    }
                };
                queue.add(stringRequest);
            }
        });
        // shutdown lets the task already submitted finish and then ends the thread, so each call
        // to post() creates and discards its own executor.
        executor.shutdown();
        // post() is called from onCreate on the main thread, where runOnUiThread runs the task at
        // once. The rows are therefore hidden and the spinner shown before any reply can arrive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gone();
                spinner.setVisibility(View.VISIBLE);
            }
        });
        // Every result cell gets the textv drawable here, and openFile later replaces it with
        // plain white on rows that get no course. Column 2 also gets 8-pixel side padding.
        r3tv1.setBackground(getDrawable(R.drawable.textv));
        r3tv2.setBackground(getDrawable(R.drawable.textv));
        r3tv2.setPadding(8, 0, 8, 0);
        r3tv4.setBackground(getDrawable(R.drawable.textv));
        r4tv1.setBackground(getDrawable(R.drawable.textv));
        r4tv2.setBackground(getDrawable(R.drawable.textv));
        r4tv2.setPadding(8, 0, 8, 0);
        r4tv4.setBackground(getDrawable(R.drawable.textv));
        r5tv1.setBackground(getDrawable(R.drawable.textv));
        r5tv2.setBackground(getDrawable(R.drawable.textv));
        r5tv2.setPadding(8, 0, 8, 0);
        r5tv4.setBackground(getDrawable(R.drawable.textv));
        r6tv1.setBackground(getDrawable(R.drawable.textv));
        r6tv2.setBackground(getDrawable(R.drawable.textv));
        r6tv2.setPadding(8, 0, 8, 0);
        r6tv4.setBackground(getDrawable(R.drawable.textv));
        r7tv1.setBackground(getDrawable(R.drawable.textv));
        r7tv2.setBackground(getDrawable(R.drawable.textv));
        r7tv2.setPadding(8, 0, 8, 0);
        r7tv4.setBackground(getDrawable(R.drawable.textv));
        r8tv1.setBackground(getDrawable(R.drawable.textv));
        r8tv2.setBackground(getDrawable(R.drawable.textv));
        r8tv2.setPadding(8, 0, 8, 0);
        r8tv4.setBackground(getDrawable(R.drawable.textv));
        r9tv1.setBackground(getDrawable(R.drawable.textv));
        r9tv2.setBackground(getDrawable(R.drawable.textv));
        r9tv2.setPadding(8, 0, 8, 0);
        r9tv4.setBackground(getDrawable(R.drawable.textv));
        r10tv1.setBackground(getDrawable(R.drawable.textv));
        r10tv2.setBackground(getDrawable(R.drawable.textv));
        r10tv2.setPadding(8, 0, 8, 0);
        r10tv4.setBackground(getDrawable(R.drawable.textv));
        r11tv1.setBackground(getDrawable(R.drawable.textv));
        r11tv2.setBackground(getDrawable(R.drawable.textv));
        r11tv2.setPadding(8, 0, 8, 0);
        r11tv4.setBackground(getDrawable(R.drawable.textv));
        r12tv1.setBackground(getDrawable(R.drawable.textv));
        r12tv2.setBackground(getDrawable(R.drawable.textv));
        r12tv2.setPadding(8, 0, 8, 0);
        r12tv4.setBackground(getDrawable(R.drawable.textv));
    }

    public void openFile(JSONArray jsonArray) throws JSONException {
        // The reply is a flat array with four values per course, so next is the course count and
        // one to three trailing values are ignored. For example, a length of 14 gives next = 3 and
        // entries 12 and 13 are skipped.
        int i = 0, next = jsonArray.length() / 4;
        // Ten slots match the ten display rows r3 to r12; courses past the tenth are not shown.
        // Slots left unfilled stay null and show as empty text.
        String reader[] = new String[10];
        String reader1[] = new String[10];
        String reader2[] = new String[10];
        for (int j = 0; j < next && j < reader.length; j++) {
            try {
                // For a group that starts at i, value i+1 goes to column 2, values i and i+2
                // joined by a newline go to column 1, and value i+3 goes to column 4. For example,
                // ["A","B","C","D"] gives "A\nC", "B" and "D".
                reader1[j] = jsonArray.getString(i + 1);
                reader[j] = jsonArray.getString(i).concat("\n").concat(jsonArray.getString(i + 2));
                reader2[j] = (jsonArray.getString(i + 3));
                i += 4;
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // The header, name, degree title and registration number are set only when at least one
        // course came back; otherwise they are left unchanged.
        if (next > 0) {
            tv1.setText("Enrolled Courses");
            t1.setText(name);
            // deg returns null for an unknown degree code, which leaves t2 empty.
            t2.setText(deg(degree));
            t3.setText(regNo);
        } else Toast.makeText(this, "Your Result not found", Toast.LENGTH_SHORT).show();


        r3tv1.setText(reader[0]);
        r3tv2.setText(reader1[0]);
        r3tv4.setText(reader2[0]);
        r4tv1.setText(reader[1]);
        r4tv2.setText(reader1[1]);
        r4tv4.setText(reader2[1]);
        r5tv1.setText(reader[2]);
        r5tv2.setText(reader1[2]);
        r5tv4.setText(reader2[2]);
        r6tv1.setText(reader[3]);
        r6tv2.setText(reader1[3]);
        r6tv4.setText(reader2[3]);
        r7tv1.setText(reader[4]);
        r7tv2.setText(reader1[4]);
        r7tv4.setText(reader2[4]);
        r8tv1.setText(reader[5]);
        r8tv2.setText(reader1[5]);
        r8tv4.setText(reader2[5]);
        r9tv1.setText(reader[6]);
        r9tv2.setText(reader1[6]);
        r9tv4.setText(reader2[6]);
        r10tv1.setText(reader[7]);
        r10tv2.setText(reader1[7]);
        r10tv4.setText(reader2[7]);
        r11tv1.setText(reader[8]);
        r11tv2.setText(reader1[8]);
        r11tv4.setText(reader2[8]);
        r12tv1.setText(reader[9]);
        r12tv2.setText(reader1[9]);
        r12tv4.setText(reader2[9]);
        // Rows without a course get a plain white background; each case falls through to the rows below it.
        switch (next+1) {
            // Worked cases: next = 3 enters at case 4 and whitens rows r6 to r12. next = 0 enters
            // at case 1 and whitens all ten rows. A next of 10 or more matches no case, so every
            // row keeps the textv drawable.
            case 1:
                r3tv1.setBackgroundColor(Color.WHITE);
                r3tv2.setBackgroundColor(Color.WHITE);
                r3tv4.setBackgroundColor(Color.WHITE);
            case 2:

                r4tv1.setBackgroundColor(Color.WHITE);
                r4tv2.setBackgroundColor(Color.WHITE);
                r4tv4.setBackgroundColor(Color.WHITE);
            case 3:

                r5tv1.setBackgroundColor(Color.WHITE);
                r5tv2.setBackgroundColor(Color.WHITE);
                r5tv4.setBackgroundColor(Color.WHITE);
            case 4:

                r6tv1.setBackgroundColor(Color.WHITE);
                r6tv2.setBackgroundColor(Color.WHITE);
                r6tv4.setBackgroundColor(Color.WHITE);
            case 5:

                r7tv1.setBackgroundColor(Color.WHITE);
                r7tv2.setBackgroundColor(Color.WHITE);
                r7tv4.setBackgroundColor(Color.WHITE);
            case 6:

                r8tv1.setBackgroundColor(Color.WHITE);
                r8tv2.setBackgroundColor(Color.WHITE);
                r8tv4.setBackgroundColor(Color.WHITE);
            case 7:

                r9tv1.setBackgroundColor(Color.WHITE);
                r9tv2.setBackgroundColor(Color.WHITE);
                r9tv4.setBackgroundColor(Color.WHITE);
            case 8:

                r10tv1.setBackgroundColor(Color.WHITE);
                r10tv2.setBackgroundColor(Color.WHITE);
                r10tv4.setBackgroundColor(Color.WHITE);
            case 9:

                r11tv1.setBackgroundColor(Color.WHITE);
                r11tv2.setBackgroundColor(Color.WHITE);
                r11tv4.setBackgroundColor(Color.WHITE);
            case 10:

                r12tv1.setBackgroundColor(Color.WHITE);
                r12tv2.setBackgroundColor(Color.WHITE);
                r12tv4.setBackgroundColor(Color.WHITE);


        }

    }

    /**
     * Reverses gone(): it shows the eleven rows and the header again, and it is reached only from
     * the success path of the request.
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
        tv1.setVisibility(View.VISIBLE);
    }

    /**
     * Runs before each request so that stale or empty rows stay hidden while the spinner shows.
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
        tv1.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the dispatchers of the queue created in onCreate, so no further queued requests
        // are processed after the activity is gone.
        queue.stop();
    }

    /**
     * codes and titles are parallel arrays matched by index, so both must keep the same length and
     * order. For example, "BSCS" sits at index 6 and returns "BS COMPUTER SCIENCE". Matching is
     * exact and case-sensitive, an unknown code returns null, and a null argument throws
     * NullPointerException from equals.
     */
    public String deg(String string) {
        String codes[] = {"AIT", "BBA", "ANSC", "MICR", "BIOCH", "BIOS", "BSCS", "FST", "MLT", "POULT", "ZOOL", "ZOOL5", "DFM", "DVM", "ICT-LE", "LAD", "M.BIOCH", "M.FST",
                "M.LM", "M.MICR", "M.NUT", "M.POULT", "M.ZOOL", "P.ZOOL", "PAD", "PFM", "VVW", "HND",
        };
        String titles[] = {"ARTIFICIAL INSEMINATION TECHNICIAN", "BACHELOR OF BUSINESS ADMINISTRATION", "BS ANIMAL SCIENCES", "BS MICROBIOLOGY", "BS BIOCHEMISTRY", "BS BIOLOGICAL SCIENCES",
                "BS COMPUTER SCIENCE", "BS FOOD SCIENCE AND TECHNOLOGY", "BS MEDICAL LABORATORY TECHNOLOGY", "BS POULTRY SCIENCE", "BS ZOOLOGY", "BS ZOOLOGY 5TH SEMESTER",
                "DAIRY FARM MANAGER", "DOCTOR OF VETERINARY MEDICINE", "ICT Based Live Stock Education", "LIVESTOCK ASSISTANT DIPLOMA", "M.PHIL BIOCHEMISTRY", "M.PHIL FOOD SCIENCE AND TECHNOLOGY",
                "M.PHIL LIVESTOCK MANAGEMENT", "M.PHIL MICROBIOLOGY", "M.PHIL NUTRITION", " M.PHIL POULTRY SCIENCE", "M.PHIL ZOOLOGY", "PHD ZOOLOGY",
                "POULTRY ASSISTANT DIPLOMA", "POULTRY FARM MANAGER", "VILLAGE VETERINARY WORKER", "HUMAN NUTRITION and DIETITIAN"};
        for (int i = 0; i < codes.length; i++) {
            if (string.equals(codes[i]))
                return (titles[i]);
        }

        return null;
    }
}
