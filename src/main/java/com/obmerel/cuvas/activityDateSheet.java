/*
 * Fetches the stored student's date sheet from a web service and lays it out in a fixed table of
 * ten data rows. onCreate binds the views and reads registration number, department, session and
 * name from the first row of the local student table. It then creates a Volley queue and calls
 * post(). post() enqueues a form POST with three of those values from a worker thread, hides the
 * table behind a spinner and styles the cells. The reply handler shows the table and hands the
 * JSON array to openFile, which fills the rows and whitens the unused ones; deg turns the
 * department code into the title shown under the name.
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

public class activityDateSheet extends AppCompatActivity {

    /**
     * tr1 to tr11 are whole table rows that gone() and visible() toggle together; the cells r3 to
     * r12 are the ten data rows, each with three text views numbered 1, 2 and 4.
     */
    TableRow tr1,tr2,tr3,tr4,tr5,tr6,tr7,tr8,tr9,tr10,tr11;
    TextView r3tv1,r3tv2,r3tv4,r4tv1,r4tv2,r4tv4;
    TextView r5tv1,r5tv2,r5tv4;
    TextView r6tv1,r6tv2,r6tv4;
    TextView r7tv1,r7tv2,r7tv4;
    TextView r8tv1,r8tv2,r8tv4;
    TextView r9tv1,r9tv2,r9tv4;
    TextView r10tv1,r10tv2,r10tv4;
    TextView r11tv1,r11tv2,r11tv4;
    TextView r12tv1,r12tv2,r12tv4;
    /**
     * tv1 holds the heading and is toggled with the rows; t1, t2 and t3 receive name, degree title
     * and registration number once a reply holds at least one row.
     */
    TextView tv1,t1,t2,t3;
    CirclesLoadingView spinner;
    AdView mAdView;
    Cursor cur;
    RequestQueue requestQueue;
    /**
     * Set in onCreate before post() runs; the worker task reads regNo, degree and session, so they
     * must be filled first.
     */
    String regNo, degree, session, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_sheet);

        SQLiteDatabase db=openOrCreateDatabase("cuvas", Context.MODE_PRIVATE,null);

        mAdView = findViewById(R.id.cadVi);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        spinner=findViewById(R.id.dpr1);
        // Starts hidden; post() shows it, and both reply callbacks hide it again.
        spinner.setVisibility(View.GONE);

        t1=findViewById(R.id.t1);
        t2=findViewById(R.id.t2);
        t3=findViewById(R.id.t3);

        tr1= findViewById(R.id.dtr1);
        tr2= findViewById(R.id.dtr2);
        tr3= findViewById(R.id.dtr3);
        tr4= findViewById(R.id.dtr4);
        tr5= findViewById(R.id.dtr5);
        tr6= findViewById(R.id.dtr6);
        tr7= findViewById(R.id.dtr7);
        tr8= findViewById(R.id.dtr8);
        tr9= findViewById(R.id.dtr9);
        tr10= findViewById(R.id.dtr10);
        tr11= findViewById(R.id.dtr11);

        r3tv1=findViewById(R.id.dtv1R3);
        r3tv2=findViewById(R.id.dtv2R3);
        r3tv4=findViewById(R.id.dtv4R3);
        tv1=findViewById(R.id.dtv1);
        r4tv1=findViewById(R.id.dtv1R4);
        r4tv2=findViewById(R.id.dtv2R4);
        r4tv4=findViewById(R.id.dtv4R4);
        r5tv1=findViewById(R.id.dtv1R5);
        r5tv2=findViewById(R.id.dtv2R5);
        r5tv4=findViewById(R.id.dtv4R5);
        r6tv1=findViewById(R.id.dtv1R6);
        r6tv2=findViewById(R.id.dtv2R6);
        r6tv4=findViewById(R.id.dtv4R6);
        r7tv1=findViewById(R.id.dtv1R7);
        r7tv2=findViewById(R.id.dtv2R7);
        r7tv4=findViewById(R.id.dtv4R7);
        r8tv1=findViewById(R.id.dtv1R8);
        r8tv2=findViewById(R.id.dtv2R8);
        r8tv4=findViewById(R.id.dtv4R8);
        r9tv1=findViewById(R.id.dtv1R9);
        r9tv2=findViewById(R.id.dtv2R9);
        r9tv4=findViewById(R.id.dtv4R9);
        r10tv1=findViewById(R.id.dtv1R10);
        r10tv2=findViewById(R.id.dtv2R10);
        r10tv4=findViewById(R.id.dtv4R10);
        r11tv1=findViewById(R.id.dtv1R11);
        r11tv2=findViewById(R.id.dtv2R11);
        r11tv4=findViewById(R.id.dtv4R11);
        r12tv1=findViewById(R.id.dtv1R12);
        r12tv2=findViewById(R.id.dtv2R12);
        r12tv4=findViewById(R.id.dtv4R12);

        cur=db.rawQuery("SELECT * FROM student",null);
        cur.moveToFirst();
        // Unlike getColumnIndex, getColumnIndexOrThrow throws IllegalArgumentException when a
        // column is missing; moveToFirst is unchecked, so a row must exist.
        regNo= cur.getString(cur.getColumnIndexOrThrow("regNo"));
        degree=cur.getString(cur.getColumnIndexOrThrow("deptt"));
        session=cur.getString(cur.getColumnIndexOrThrow("sess"));
        name=cur.getString(cur.getColumnIndexOrThrow("name"));
        cur.close();
        db.close();
        // The queue must exist before post() is called, because the worker task adds to it;
        // onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        post();
    }


    void post(){

        //Creating a JSONArray with the student's details
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The single-thread executor runs one task that builds the payload and enqueues the
        // request; Volley does the network call on its own threads and delivers both callbacks on
        // the main thread, so the view updates inside them run there.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // The order is regNo, degree, session, so the field sent looks like
                // ["R1","BSCS","20.F"].
                final JSONArray payload= new JSONArray();
                payload.put(regNo);
                payload.put(degree);
                payload.put(session);



                StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://exams.example/qec.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A reply that is not a JSON array throws here before visible() runs,
                            // so the table stays hidden and the catch shows the toast.
                            JSONArray array = new JSONArray(response);
                            spinner.setVisibility(View.GONE);
                            visible();
                            openFile(array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinner.setVisibility(View.GONE);
                            Toast.makeText(activityDateSheet.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinner.setVisibility(View.GONE);
                        Toast.makeText(activityDateSheet.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        //to insert parametre
                        Map<String, String> params= new HashMap<String, String>();
                        // Volley calls getParams when it builds the body, so the payload goes out
                        // form-encoded as a single field named "date" holding the array's JSON
                        // text.
                        params.put("date", payload.toString());

                        return params;
                    }
                };
                //to add stringRequest to the request queue
                requestQueue.add(stringRequest);

            }
        });
        // shutdown lets the submitted task finish and accepts no more, so the worker thread ends
        // after this one request.
        executor.shutdown();


        // post() is called from onCreate on the main thread, so this runs at once; the reply
        // arrives later through the main thread's queue, so gone() always comes before visible().
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gone();
                spinner.setVisibility(View.VISIBLE);
            }

        });

        // Each cell of the ten data rows gets the textv background, and the middle column gets 8
        // pixels of padding on each side; openFile later paints the unused rows white over this.
        r3tv1.setBackground(getDrawable(R.drawable.textv));
        r3tv2.setBackground(getDrawable(R.drawable.textv));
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
     * Spreads the flat reply over the table rows, ten at most; values past the fortieth are not
     * shown.
     */
    public void openFile(JSONArray array) throws JSONException {

        // the response holds four values per date sheet row
        int sz=array.length()/4;
        // Integer division drops a partial group: 14 values give sz 3, and the last two are
        // ignored. Slots past sz stay null, which the text views show as empty.
        String [] col,col1,col2;
        col1=new String[10];
        col2=new String[10];
        col=new String[10];
        int ind=0;
        // Group k starts at ind = 4k. Its first and third values, joined by a newline, go to col1,
        // the second to col2 and the fourth to col. For example, ["D","S","T","V"] gives col1
        // "D\nT", col2 "S" and col "V".
        for(int i=0;i<sz && i<col.length;i++){
            try {

                col2[i]=array.getString(ind+1);
                col1[i]=array.getString(ind)+"\n"+array.getString(ind+2);
                col[i]=array.getString(ind+3);

                ind+=4;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The header and student details are filled only when at least one full group arrived;
        // otherwise the toast fires, and the rows below are still set, all to empty text.
        if (sz>0) {
            tv1.setText("Date Sheet");
            t1.setText(name);
            t2.setText(deg(degree));
            t3.setText(regNo);
        }
        else Toast.makeText(this, "Your Result not found", Toast.LENGTH_SHORT).show();
        // r3 shows group 0 and each following row the next group, up to r12 for group 9.
        r3tv1.setText(col1[0]);
        r3tv2.setText(col2[0]);
        r3tv4.setText(col[0]);


        r4tv1.setText(col1[1]);
        r4tv2.setText(col2[1]);
        r4tv4.setText(col[1]);

        r5tv1.setText(col1[2]);
        r5tv2.setText(col2[2]);
        r5tv4.setText(col[2]);

        r6tv1.setText(col1[3]);
        r6tv2.setText(col2[3]);
        r6tv4.setText(col[3]);

        r7tv1.setText(col1[4]);
        r7tv2.setText(col2[4]);
        r7tv4.setText(col[4]);

        r8tv1.setText(col1[5]);
        r8tv2.setText(col2[5]);
        r8tv4.setText(col[5]);

        r9tv1.setText(col1[6]);
        r9tv2.setText(col2[6]);
        r9tv4.setText(col[6]);

        r10tv1.setText(col1[7]);
        r10tv2.setText(col2[7]);
        r10tv4.setText(col[7]);

        r11tv1.setText(col1[8]);
        r11tv2.setText(col2[8]);
        r11tv4.setText(col[8]);

        r12tv1.setText(col1[9]);
        r12tv2.setText(col2[9]);
        r12tv4.setText(col[9]);

        // rows after the last filled one are painted white (cases fall through)
        switch (sz+1){
            // The entry point is the first unused row. sz 3 gives 4 and whitens r6 through r12. sz
            // 0 gives 1 and whitens all ten rows. An sz of 10 or more matches no case and whitens
            // nothing.
            case 1 :    r3tv1.setBackgroundColor(Color.WHITE);
                r3tv2.setBackgroundColor(Color.WHITE);
                r3tv4.setBackgroundColor(Color.WHITE);
            case 2 :          r4tv1.setBackgroundColor(Color.WHITE);
                r4tv2.setBackgroundColor(Color.WHITE);
                r4tv4.setBackgroundColor(Color.WHITE);
            case 3 :           r5tv1.setBackgroundColor(Color.WHITE);
                r5tv2.setBackgroundColor(Color.WHITE);
                r5tv4.setBackgroundColor(Color.WHITE);
            case 4 :         r6tv1.setBackgroundColor(Color.WHITE);
                r6tv2.setBackgroundColor(Color.WHITE);
                r6tv4.setBackgroundColor(Color.WHITE);
            case 5 :           r7tv1.setBackgroundColor(Color.WHITE);
                r7tv2.setBackgroundColor(Color.WHITE);
                r7tv4.setBackgroundColor(Color.WHITE);
            case 6 :

                r8tv1.setBackgroundColor(Color.WHITE);
                r8tv2.setBackgroundColor(Color.WHITE);
                r8tv4.setBackgroundColor(Color.WHITE);
            case 7 :      r9tv1.setBackgroundColor(Color.WHITE);
                r9tv2.setBackgroundColor(Color.WHITE);
                r9tv4.setBackgroundColor(Color.WHITE);
            case 8 :     r10tv1.setBackgroundColor(Color.WHITE);
                r10tv2.setBackgroundColor(Color.WHITE);
                r10tv4.setBackgroundColor(Color.WHITE);
            case 9 :
                r11tv1.setBackgroundColor(Color.WHITE);
                r11tv2.setBackgroundColor(Color.WHITE);
                r11tv4.setBackgroundColor(Color.WHITE);
            case 10 :       r12tv1.setBackgroundColor(Color.WHITE);
                r12tv2.setBackgroundColor(Color.WHITE);
                r12tv4.setBackgroundColor(Color.WHITE);
                break;
        }

    }
    /**
     * Shows all eleven table rows and the heading; the only caller is the reply handler, after the
     * reply parses.
     */
    public void visible(){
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
     * Hides the same rows and heading that visible() shows; post() calls it while the request is
     * still pending.
     */
    public void gone(){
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
        // Stops the queue's dispatchers when the activity is destroyed; each onCreate makes a new
        // queue.
        requestQueue.stop();
    }
    /**
     * Maps a department code to its full name through two parallel arrays. Entry i of one names
     * code i of the other, so both must change together. An unknown code gives null, which t2
     * shows as empty, and a null code throws NullPointerException.
     */
    public String deg(String dep){
        String [] codes={"AIT","BBA","ANSC","MICR","BIOCH","BIOS","BSCS","FST","MLT",
                "POULT","ZOOL","ZOOL5","DFM","DVM","ICT-LE","LAD","M.BIOCH","M.FST","M.LM","M.MICR","M.NUT","M.POULT","M.ZOOL","P.ZOOL","PAD","PFM","VVW","HND"};
        String [] titles={"ARTIFICIAL INSEMINATION TECHNICIAN","BACHELOR OF BUSINESS ADMINISTRATION",
                "BS ANIMAL SCIENCES","BS MICROBIOLOGY","BS BIOCHEMISTRY","BS BIOLOGICAL SCIENCES","BS COMPUTER SCIENCE",
                "BS FOOD SCIENCE AND TECHNOLOGY","BS MEDICAL LABORATORY TECHNOLOGY",
                "BS POULTRY SCIENCE","BS ZOOLOGY","BS ZOOLOGY 5TH SEMESTER","DAIRY FARM MANAGER",
                "DOCTOR OF VETERINARY MEDICINE","ICT Based Live Stock Education","LIVESTOCK ASSISTANT DIPLOMA",
                "M.PHIL BIOCHEMISTRY","M.PHIL FOOD SCIENCE AND TECHNOLOGY","M.PHIL LIVESTOCK MANAGEMENT",
                "M.PHIL MICROBIOLOGY","M.PHIL NUTRITION"," M.PHIL POULTRY SCIENCE","M.PHIL ZOOLOGY","PHD ZOOLOGY",
                "POULTRY ASSISTANT DIPLOMA","POULTRY FARM MANAGER","VILLAGE VETERINARY WORKER","HUMAN NUTRITION and DIETITIAN"};

        String title=null;
        // Linear scan with case-sensitive equals, where the first match wins: "BSCS" is entry 6
        // and returns "BS COMPUTER SCIENCE", while "bscs" matches nothing and leaves title null.
        for(int i=0; i < codes.length; i++){
            if(dep.equals(codes[i]) ){
                title=titles[i];
                break;
            }
        }



        return title;
    }

}
