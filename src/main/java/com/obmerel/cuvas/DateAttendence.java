/*
 * Shows a student's attendance for one course code on a calendar. onCreate reads the stored
 * student row from the local database and then calls post(), which sends the registration number,
 * degree, session and code to the server. The listener parses the reply as a JSON array and hands
 * it to openFile. openFile splits the array into redDates and greenDates, fills the header labels
 * and adds two day decorators that highlight those dates. The student fields, the date lists and
 * the request queue are shared by these steps, so onCreate must fill them before post() runs.
 */
package com.obmerel.cuvas;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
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
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ibrahimsn.lib.CirclesLoadingView;

import org.json.JSONArray;
import org.json.JSONException;

public class DateAttendence extends AppCompatActivity {
    AdView mAdView;
    CirclesLoadingView spinner;
    String regNo, code, degree, session, name;
    List<String> redDates = new ArrayList<>();
    List<String> greenDates = new ArrayList<>();
    Cursor cur;
    RequestQueue requestQueue;
    private MaterialCalendarView calendarView;
    TextView t0, t1, t2, t3;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_attendence);
        // onCreate reads only the first row of the student table, so that table must hold a row or
        // the getString calls below fail; each getColumnIndexOrThrow also throws if its column is
        // missing.
        SQLiteDatabase mydatabase = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);
        mAdView = findViewById(R.id.aadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        spinner = findViewById(R.id.apr1);
        spinner.setVisibility(View.GONE);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t0 = findViewById(R.id.dtv1);
        // code comes from the launching intent; it is sent to the server in post() and shown in
        // the title by openFile.
        code = getIntent().getStringExtra("code");
        cur = mydatabase.rawQuery("SELECT * FROM student", null);
        cur.moveToFirst();


        regNo = cur.getString(cur.getColumnIndexOrThrow("regNo"));
        degree = cur.getString(cur.getColumnIndexOrThrow("deptt"));
        session = cur.getString(cur.getColumnIndexOrThrow("sess"));
        name = cur.getString(cur.getColumnIndexOrThrow("name"));
        // The values are already copied into fields, so the cursor and database can be closed
        // before the network call starts.
        cur.close();
        mydatabase.close();

        // The queue must exist before post() adds to it; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        post();


    }

    /**
     * Runs once from onCreate; the reply is handled asynchronously, and openFile is reached only
     * when the reply parses as a JSON array.
     */
    void post() {
        // The single-thread executor only builds and enqueues the request; Volley delivers both
        // listeners on the main thread, which lets them touch views. shutdown() still lets the
        // queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray payload = new JSONArray();
                payload.put(regNo);
                payload.put(degree);
                payload.put(session);
                payload.put(code);
                // The body is one form field, attendRecord, whose value is the JSON text of
                // [regNo, degree, session, code], built in getParams below.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://records.example/qec.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A reply that is not a JSON array takes the same path as a
                                    // network error: the spinner is hidden and the same toast is
                                    // shown.
                                    JSONArray array = new JSONArray(response);
                                    spinner.setVisibility(View.GONE);
                                    openFile(array);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    spinner.setVisibility(View.GONE);
                                    Toast.makeText(DateAttendence.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                spinner.setVisibility(View.GONE);
                                Toast.makeText(DateAttendence.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("attendRecord", payload.toString());
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
            }
        });
        executor.shutdown();

        // Shows the spinner on the UI thread; either listener hides it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.VISIBLE);
            }
        });

    }


    // The array holds date/flag pairs; a "0" flag puts the date in redDates
    public void openFile(JSONArray array) throws JSONException {
        // Integer division drops an unpaired trailing element. For example,
        // ["d1","0","d2","1","x"] has length 5, so len is 2; j visits 0 and 2 and reads flags at 1
        // and 3, which puts d1 in redDates and d2 in greenDates.
        int len = array.length() / 2;
        for (int i = 0, j = 0; i < len; i++) {

            try {
                // Only the exact string "0" counts as red; any other flag, such as "1" or an empty
                // string, sends the date to greenDates.
                if (array.getString(j + 1).equals("0")) {
                    redDates.add(array.getString(j));
                } else {
                    greenDates.add(array.getString(j));
                }
                j = j + 2;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty reply shows this toast, but the labels and calendar below are still set up,
        // with nothing highlighted.
        if (len <= 0) {
            Toast.makeText(DateAttendence.this, "Your Result not found", Toast.LENGTH_SHORT).show();
        }
        t0.setText("Attendence detail of " + code);
        t1.setText(name);
        // deg turns the stored degree code into its full title.
        t2.setText(deg(degree));
        t3.setText(regNo);
        calendarView = findViewById(R.id.calendarView);
        // Selection is turned off, so tapping a day changes nothing; the calendar only displays.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        CalendarDay day1 = CalendarDay.from(2023, 3, 17);
        calendarView.addDecorator(new decor(redDates, redDates, day1));
        // DecorT formats each calendar day as zero-padded year-month-day and compares strings, so
        // a date from the server is highlighted only if it uses exactly that form.
        calendarView.addDecorator(new DecorT(DateAttendence.this, greenDates, greenDates, day1));

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so a reply that arrives after the activity is
        // gone is not delivered to the listeners.
        requestQueue.stop();
    }
    /**
     * Looks up the code by exact, case-sensitive match, using its index in codes to pick the title
     * at the same index; both arrays must stay the same length and order. It returns null when no
     * code matches.
     */
    public String deg(String degreeCode){
        String[]codes={"AIT","BBA","ANSC","MICR","BIOCH","BIOS","BSCS","FST","MLT","POULT","ZOOL","ZOOL5","DFM","DVM","ICT-LE","LAD","M.BIOCH","M.FST","M.LM","M.MICR","M.NUT","M.POULT","M.ZOOL","P.ZOOL","PAD","PFM","VVW","HND"},
                titles={"ARTIFICIAL INSEMINATION TECHNICIAN","BACHELOR OF BUSINESS ADMINISTRATION","BS ANIMAL SCIENCES","BS MICROBIOLOGY","BS BIOCHEMISTRY","BS BIOLOGICAL SCIENCES","BS COMPUTER SCIENCE","BS FOOD SCIENCE AND TECHNOLOGY","BS MEDICAL LABORATORY TECHNOLOGY","BS POULTRY SCIENCE","BS ZOOLOGY","BS ZOOLOGY 5TH SEMESTER","DAIRY FARM MANAGER","DOCTOR OF VETERINARY MEDICINE","ICT Based Live Stock Education","LIVESTOCK ASSISTANT DIPLOMA","M.PHIL BIOCHEMISTRY","M.PHIL FOOD SCIENCE AND TECHNOLOGY","M.PHIL LIVESTOCK MANAGEMENT","M.PHIL MICROBIOLOGY","M.PHIL NUTRITION"," M.PHIL POULTRY SCIENCE","M.PHIL ZOOLOGY","PHD ZOOLOGY","POULTRY ASSISTANT DIPLOMA","POULTRY FARM MANAGER","VILLAGE VETERINARY WORKER","HUMAN NUTRITION and DIETITIAN"};
        for(int i=0;i<codes.length;i++){
            if(degreeCode.equals(codes[i])){
                return titles[i];
            }
        }
        return null;
    }
}
