/*
 * Signs a student in by registration number, then routes them to the next screen. On launch it
 * creates the one-row student table if needed and checks it: a verified row opens First, an
 * unverified row opens otp, and no row leaves this screen for entry. Pressing the button makes a
 * random code, and sendCode posts it with the registration number. The server replies with the
 * student's details, and go() asks the user to confirm them. A confirmed student is saved to the
 * table, with the code passed to the next screen.
 */
package com.obmerel.cuvas;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ibrahimsn.lib.CirclesLoadingView;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    SQLiteDatabase mydatabase;
    CirclesLoadingView spinner;
    TextInputEditText rollNo;
    TextInputLayout rollNoLayout;
    AdView mAdView;
    String regNo, session, degree, sem, name, code;
    Button btnOtp;
    Cursor cur;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spinner =findViewById(R.id.pr1);
        spinner.setVisibility(View.GONE);

        // The database stays open for the activity's life, because the startup check and the
        // insert in go() both use it.
        mydatabase = openOrCreateDatabase("cuvas", MODE_PRIVATE, null);
        requestQueue = Volley.newRequestQueue(this);

        sem=null;
        name=null;
        session=null;
        degree=null;
        code=null;


        rollNo=findViewById(R.id.etRoll);
        btnOtp=findViewById(R.id.btnOtp);
        rollNoLayout=findViewById(R.id.p3);
        rollNo.requestFocus();

        rollNo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // A "delete" extra clears the stored student before the startup check below, so that check
        // finds no row and the user must sign in again.
        Intent t=getIntent();
        if(t.hasExtra("delete"))
        {
            mydatabase.delete("student",null,null);
        }


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The click reads the registration number, hides the keyboard, makes a new code and
               // sends both; regNo and code are kept in fields for go() to store later.
               regNo = rollNo.getText().toString();

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                code=randomCode();

                sendCode(regNo,code);

                // Disabling the button blocks a second request while one is pending. A "00" reply
                // or any failure path turns it back on; after a valid lookup it stays off.
                btnOtp.setEnabled(false);



            }
        });
        // The otp column holds "1" for a verified student, and otpp holds the code that was
        // generated.
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS student(id int PRIMARY KEY,regNo VARCHAR,name VARCHAR, deptt VARCHAR,sess VARCHAR, semNum VARCHAR, otp VarCHAR, otpp VARCHAR, pic VARCHAR, qec VARCHAR);");
        cur = mydatabase.rawQuery("SELECT * FROM student",null);
        cur.moveToFirst();
        // A stored row whose otp is "1" goes straight to First and skips the check below.
        if(cur.getCount()>0)
        {
            String verified = cur.getString(cur.getColumnIndexOrThrow("otp"));
            if(verified.equals("1")){
                startActivity(new Intent(MainActivity.this,First.class));
                cur.close();
                return;
            }
        }

        // A stored row that is not verified sends the user to the otp screen; with no row, this
        // screen stays for entry.
        if(cur.getCount()>0)
        {
            startActivity(new Intent(MainActivity.this, otp.class));
        }
        cur.close();

    }

    /**
     * nextFloat() lies in [0,1), so the scaled value truncates to 0..8998. For example, 0.5 gives
     * 4499.5, which becomes 4499 and is returned as "5499".
     */
    public String randomCode() {


        Random rand = new SecureRandom();

        // Four-digit one-time code from 1000 to 9998
        int number = (int) (rand.nextFloat() * 8999.0F);

        return ""+(number+1000);
    }




    public void go(JSONArray response) {
        try {
            // A first element of "00" means the registration number was not found; any other reply
            // is read as student details.
            if (response.getString(0).equals("00")) {
                Toast.makeText(MainActivity.this, "Please Enter VALID REG # like (XX-UNIV-XXXX)",Toast.LENGTH_LONG).show();
                btnOtp.setEnabled(true);
            } else {
                // Positions 0 to 3 are taken to be degree, session, name and semester; a shorter
                // array throws and is only logged.
                degree=response.getString(0);
                session=response.getString(1);
                name=response.getString(2);
                sem=response.getString(3);

                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setMessage("Are you sure You are "+name+"\nEnroll in "+degree+"????");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(MainActivity.this, "HI "+name+"\nPlease enter OTP. Already sent on your official email id", Toast.LENGTH_LONG).show();

                        ContentValues values = new ContentValues();
                        // The fixed id 1 is the primary key, so the table can hold at most one
                        // student row.
                        values.put("id",1);
                        values.put("regNo",regNo);
                        values.put("name",name);
                        values.put("sess",session);
                        values.put("deptt",degree);
                        values.put("semNum",sem);
                        values.put("otpp",code);
                        values.put("pic","1");

                        Intent intent;
                        // The name "Test" is stored as already verified and goes straight to
                        // First; every other name is stored unverified and must enter the code on
                        // the otp screen.
                        if (name.equals("Test")){
                            intent =new Intent(MainActivity.this,First.class);
                            values.put("otp","1");
                        }else {
                            intent =new Intent(MainActivity.this,otp.class);
                            values.put("otp","");
                        }

                        mydatabase.insert("student","",values );


                        // The code is passed both as an extra and in the otpp column, so the next
                        // screen can compare against either.
                        intent.putExtra("otp",code);
                        startActivity(intent);

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Choosing No closes this screen and does not save anything.
                        finish();
                    }
                });


                AlertDialog dialog=builder.create();
                dialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    void sendCode(String regNo, String code) {

        // The payload is built on the calling thread before the task runs, and the request's
        // getParams reads it later.
        JSONArray payload = new JSONArray();
        payload.put(regNo);
        payload.put(code);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://records.example/qec.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            try {
                                JSONArray ar = new JSONArray(response);
                                spinner.setVisibility(View.GONE);
                                go(ar);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                spinner.setVisibility(View.GONE);
                                btnOtp.setEnabled(true);
                                Toast.makeText(MainActivity.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                            }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                spinner.setVisibility(View.GONE);
                                btnOtp.setEnabled(true);
                                Toast.makeText(MainActivity.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> par = new HashMap<>();
                        // The request sends one form field, otp, holding the JSON text of [regNo,
                        // code].
                        par.put("otp", payload.toString());
                        return par;
                    }
                };
                requestQueue.add(stringRequest);
            }
        });
        executor.shutdown();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps a late reply from reaching go() after the activity is
        // destroyed.
        requestQueue.stop();
    }
}
