/*
 * Walks a student through an evaluation questionnaire built from a subject list the server
 * returns. onCreate reads registration, department and session from the local database, and post
 * sends them; the JSON array reply is read in groups of three entries, and teacher starts the
 * first group. Each group runs teacher questions, course questions and, when the group's second
 * entry ends in 1 to 4, practical questions, each followed by a comment dialog. postTeacher sends
 * each group's answers; after the last group dataUpdate sets the local qec flag and opens First.
 * Stages share questionIndex, index and ratingTeacher, and each stage replaces the submit button's
 * listener.
 */
package com.obmerel.cuvas;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class QecOne extends AppCompatActivity {

    /**
     * The lengths of the question arrays fix how many ratings each stage records, so changing them
     * changes the number of entries sent for a group.
     */
    String[] course = {"Course was well structured to achieve the learning outcomes", "Course stimulated your interest and thought on the subject area", "Course objectives were  clear",
            "Course integrates concepts with real life applications", "Course material is updated",
            "Study material was useful", "Ideas and concepts were presented clearly", "Facilities in class room/lab./clinic were adequate",
            "Learning resources in the library were adequate and appropriate", "The methods of evaluation were reasonable",
            "Your involvement in the course", "Your attendance during the course", "Your ability to demonstrate/perform learning outcome of the course",
            "The tutor dealt effectively with your problems"};
    String[] teacherP = {"Learning goals of the practical were clear", "Practical set up was ready for the session", "Teacher had adequate concept and skill to carry out practical clearly",
            "Practical was aligned with the topic", "Environment was conducive for learning skills", "You had hands on work opportunity", "Teacher encouraged questions and class participation",
            "Practical increased your skill/knowledge"};
    String[] teacher = {"Teacher was regular and punctual", "Well prepared for his class", "Communicated the subject effectively",
            "Whole course was covered", "Encouraged class participation", "Class environment was conducive to learning",
            "Willingness for assistance, outside the class", "The course increased your knowledge",
            "Course objective (s) and grading criteria were explained", "Teacher is fair in exam/evaluation"};
    TextView tvBanner, tv1, tvheader;
    /**
     * index holds the zero-based position of the checked radio button and is stored as index+1, so
     * the first button records "1"; questionIndex is the current stage's progress through its
     * question array.
     */
    int count = 0, questionIndex = 0, index = 0;
    Cursor cur;
    int step = 0;
    Button sub, agree;
    RadioGroup rdGroup;
    String reg, sess, deptt;
    EditText etDial;
    /**
     * For each group this list holds reg, department, session and the group's three entries. Then
     * come the teacher ratings, the teacher comment, the course ratings and the course comment,
     * and, when there is a practical part, its ratings and comment. postTeacher sends the list as
     * it is.
     */
    ArrayList<String> ratingTeacher = new ArrayList<>();
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qec_one);
        tv1 = findViewById(R.id.textView);
        sub = findViewById(R.id.btnSubmit);
        rdGroup = findViewById(R.id.groupradio);
        tvheader = findViewById(R.id.tvHead);
        agree = findViewById(R.id.btnBanner);
        SQLiteDatabase mydatabase = openOrCreateDatabase("cuvas", Context.MODE_PRIVATE, null);
        cur = mydatabase.rawQuery("SELECT * FROM student", null);
        cur.moveToFirst();
        reg = cur.getString(1);
        deptt = cur.getString(3);
        sess = cur.getString(4);
        cur.close();
        mydatabase.close();
        // For example, department "CS" and session "20.F" give "(CS)-(20.F)".
        String group = "(" + deptt + ")-(" + sess + ")";
        queue = Volley.newRequestQueue(this);
        post(reg, group, deptt);
        rdGroup.setEnabled(false);
        // Disabling the group alone leaves its buttons clickable, so each child is disabled too
        // until post has loaded the first group.
        for (int i = 0; i < rdGroup.getChildCount(); i++) rdGroup.getChildAt(i).setEnabled(false);
        sub.setEnabled(false);
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck can also fire this listener and enable sub, which is why each stage
                // disables sub only after clearing.
                if (!sub.isEnabled()) {
                    sub.setEnabled(true);
                }
                // the position of the checked button is the rating
                View radioButton = group.findViewById(checkedId);
                int idx = group.indexOfChild(radioButton);
                // After clearCheck the id is -1, no child is found and indexOfChild gives -1, so
                // the last rating is kept rather than overwritten.
                if (idx != -1)
                    index = idx;
            }
        });
    }


    /**
     * Shows a comment dialog titled with message and, unless tag is 2, an announcement titled with
     * message2 after it; the comment is appended to ratingTeacher on submit. Tag 1 or 2 sends the
     * group through openTeacher, and tag 2 skips the announcement. Tags 0 and 3 only show the
     * dialogs, because the caller has already set up the next stage behind them.
     */
    void Calldial(final String message, final String message2, final JSONArray array,
                  final int position, final int tag) {
        rdGroup.clearCheck();
        rdGroup.setEnabled(false);
        sub.setEnabled(false);
   final AlertDialog startDialog=         new AlertDialog.Builder(this)
                .setTitle("Now Evaluation for " + message2+" is starting. Please wait for 5 to 10 seconds for Loading... ")
                .setView(null)
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      if (tag == 1||tag==2) {
                            openTeacher(array, position);
                        }

                        dialog.dismiss();
                    }
                }).create();

        etDial = new EditText(this);
        etDial.setSingleLine(false);
        etDial.setLines(2);

        etDial.setMaxLines(2);
        // Comments are capped at 80 characters over two lines.
        etDial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        etDial.setGravity(Gravity.TOP | Gravity.LEFT);
        etDial.setHorizontalScrollBarEnabled(false);
        AlertDialog dialog2 = new AlertDialog.Builder(this)
                .setTitle("Comments/Suggestions if any about " + message)
                .setView(etDial)
                .setCancelable(false)
                .setPositiveButton("Submit Evaluation", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       String etText = etDial.getText().toString();
                     // Submitting always appends an entry, even an empty comment, so the list
                     // keeps the same layout for every group.
                     ratingTeacher.add(etText);
                        dialog.dismiss();
                        if (tag!=2) {
                           startDialog.show();

                        }

                        else
                        {
                            openTeacher(array,position);
                        }

                    }
                })
                .create();
        dialog2.show();


    }

    /**
     * Runs the practical questions for the group at position and is set up right after the course
     * comment dialog. Its final click records the last rating and hands over to Calldial, with tag
     * 1 when another group follows or tag 2 for the last group.
     */
    void teacherP(final JSONArray array, final int position) throws JSONException {
        step = 0;
        questionIndex = 0;
        tvheader.setText("Practical Teacher Evaluation for  : " +
                array.getString(position + 2) + " (" + array.getString(position) + ")");
        tv1.setText(teacherP[questionIndex]);
        rdGroup.clearCheck();
        sub.setEnabled(false);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionIndex < teacherP.length - 1) {
                    tv1.setText(teacherP[questionIndex]);
                    ratingTeacher.add("" + (index + 1));
                    rdGroup.clearCheck();
                    sub.setEnabled(false);
                } else if (questionIndex < teacherP.length) {
                    tv1.setText(teacherP[questionIndex]);
                    ratingTeacher.add("" + (index + 1));
                    rdGroup.clearCheck();
                    sub.setEnabled(false);

                } else {
                    ratingTeacher.add("" + (index + 1));
                    try {
                        // position+5 is the third entry of the next group, so this tests whether
                        // another group follows; that entry names the next evaluation in the
                        // announcement.
                        if (position + 5 < array.length()) {
                            Calldial(array.getString(position + 2), array.getString(position + 5),
                                    array, position, 1);
                        } else {

                            Calldial(array.getString(position), array.getString(position), array,
                                    position, 2);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                questionIndex++;
            }
        });
    }

    /**
     * Runs the course questions. teacher installs it while its comment dialog is still open, so
     * the new submit listener is ready when the dialog closes.
     */
    void course(final JSONArray array, final int position) throws JSONException {
        step = 0;
        questionIndex = 0;
        tvheader.setText("Course Evaluation: " + array.getString(position) + " (" + array.getString(position + 1) + ")");
        tv1.setText(course[questionIndex]);
        rdGroup.clearCheck();
        sub.setEnabled(false);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionIndex < course.length - 1) {
                    tv1.setText(course[questionIndex]);
                    ratingTeacher.add("" + (index + 1));
                    rdGroup.clearCheck();
                    sub.setEnabled(false);
                } else if (questionIndex < course.length) {
                    tv1.setText(course[questionIndex]);
                    ratingTeacher.add("" + (index + 1));
                    rdGroup.clearCheck();
                    sub.setEnabled(false);

                } else {
                    ratingTeacher.add("" + (index + 1));
                    try {
                        // a course code ending in 1-4 also has a practical part
                        if (position + 5 < array.length()) {
                            // The group's second entry must be non-empty, since its last character
                            // is read here.
                            String lastDigit = Character.valueOf(array.getString(position + 1).charAt(array.getString(position + 1).length() - 1)).toString();
                            if(lastDigit.equals("1")||lastDigit.equals("2")||lastDigit.equals("3")||lastDigit.equals("4")) {
                                // Tag 3 only shows the dialogs, and teacherP replaces the submit
                                // listener at once, so the practical questions follow the course
                                // comment. For example, an entry ending in "2" goes this way,
                                // while one ending in "5" goes straight to sending.
                                Calldial(array.getString(position + 2), array.getString(position), array,
                                        position, 3);
                                teacherP(array, position);
                            }else {

                                Calldial(array.getString(position), array.getString(position + 5),
                                        array, position, 1);
                            }
                        } else {
                            String lastDigit= Character.valueOf(array.getString(position + 1).charAt(array.getString(position + 1).length() - 1)).toString();
                            if (lastDigit.equals("1")||lastDigit.equals("2")||lastDigit.equals("3")||lastDigit.equals("4")) {
                                Calldial(array.getString(position + 2), array.getString(position), array,
                                        position, 3);
                                teacherP(array, position);
                            } else {
                                // This is the last group and it has no practical part: tag 2 skips
                                // the announcement and sends the ratings right after the comment.
                                Calldial(array.getString(position), array.getString(position), array,
                                        position, 2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                questionIndex++;
            }
        });
    }

    /**
     * Starts a group by clearing ratingTeacher and refilling its six leading fields, so each group
     * is sent without the previous group's answers. questionIndex is advanced past the first
     * question shown. Clicks with questionIndex 1 to 9 each record a rating and show the next
     * question, and the click at 10 records the tenth, so ten clicks give ten ratings.
     */
    void teacher(final JSONArray array, final int position) throws JSONException {
        ratingTeacher.clear();
        ratingTeacher.add(reg);
        ratingTeacher.add(deptt);
        ratingTeacher.add(sess);
        ratingTeacher.add(array.getString(position));
        ratingTeacher.add(array.getString(position + 1));
        ratingTeacher.add(array.getString(position + 2));
        questionIndex = 0;
        tvheader.setText("Teacher Evaluation: " + array.getString(position + 2) + "(" + array.getString(position) + ")");
        tv1.setText(teacher[questionIndex]);
        rdGroup.clearCheck();
        sub.setEnabled(false);
        questionIndex++;
        count = 0;
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionIndex < teacher.length - 1) {
                    tv1.setText(teacher[questionIndex]);
                    ratingTeacher.add("" + (index + 1));
                    rdGroup.clearCheck();
                    sub.setEnabled(false);
                } else if (questionIndex < teacher.length) {
                    tv1.setText(teacher[questionIndex]);
                    ratingTeacher.add("" + (index + 1));
                    rdGroup.clearCheck();
                    sub.setEnabled(false);

                } else {
                    ratingTeacher.add("" + (index + 1));
                    try {
                        // Tag 0 leaves the sending to later stages; course is set up behind the
                        // modal comment dialog.
                        Calldial(array.getString(position + 2), array.getString(position), null, 0, 0);
                        course(array, position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                questionIndex++;
            }
        });
    }
    void openTeacher(JSONArray array, int position){
        postTeacher(array,position);



    }

    /**
     * Runs only after the last group's ratings have been accepted by the server.
     */
    void dataUpdate() {
        SQLiteDatabase mydatabase = openOrCreateDatabase("cuvas", Context.MODE_PRIVATE, null);
        cur = mydatabase.rawQuery("SELECT * FROM student", null);
        cur.moveToFirst();
        cur.getString(cur.getColumnIndex("regNo"));
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("qec", "1");
        // The post is only queued. The local qec flag and the move to First do not wait for the
        // server reply; a failed post clears the flag again.
        postFinal();
        mydatabase.update("student", updatedValues, "id=1", null);
        cur.close();
        mydatabase.close();
        startActivity(new Intent(QecOne.this, First.class));

    }
    void postFinal(){
        // Sends the registration number and a fixed "5" under the Update key; teacher always puts
        // the registration number first in ratingTeacher.
        final JSONArray payload = new JSONArray();
        payload.put(ratingTeacher.get(0));
        payload.put("5");

        // Blocks the calling thread, here the main thread, for one second before the request is
        // queued.
        SystemClock.sleep(1000);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://exams.university.example/qec.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {




                    // The reply is only parsed into a JSON array; its content is not used, and a
                    // parse failure is just logged.
                    JSONArray jsonResponse = new JSONArray(response);



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // not closed on the server: the evaluation stays open here too
                SQLiteDatabase mydatabase = openOrCreateDatabase("cuvas", Context.MODE_PRIVATE, null);
                ContentValues values = new ContentValues();
                values.putNull("qec");
                mydatabase.update("student", values, "id=1", null);
                mydatabase.close();
                Toast.makeText(QecOne.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Update", "" + payload);


                Log.d("ssssssssss", "" + payload);

                return params;
            }
        };

        queue.add(stringRequest);
    }

    /**
     * Sends the whole ratingTeacher list for the group at position as a JSON array string under
     * insertData. Only a successful reply moves on, either to the next group via teacher or to
     * dataUpdate after the last group. A failure offers Retry instead.
     */
    void postTeacher(final JSONArray array, final int position) {

        final JSONArray payload = new JSONArray();
        // The payload is built now, so changes to ratingTeacher after this call do not alter the
        // request.
        for (int a=0;a<ratingTeacher.size();a++){
            payload.put(ratingTeacher.get(a));
         }


        SystemClock.sleep(1000);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://exams.university.example/qec.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {

                    // The next group is started before the reply is parsed, so a reply that is not
                    // a JSON array still advances.
                    Log.d("AAAAAAAAAAAAAAAAA", array.getString(1) + "");
                    // entries come in groups of three per subject
                    if (position + 3 < array.length()) {

                        teacher(array, position + 3);
                        rdGroup.setEnabled(true);
                    } else {

                        dataUpdate();
                    }


                    JSONArray jsonResponse = new JSONArray(response);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the ratings are kept until the post succeeds
                new AlertDialog.Builder(QecOne.this)
                        .setTitle("Could not reach the server, please try again")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ratingTeacher is unchanged until teacher starts the next group,
                                // so the retry resends the same answers.
                                postTeacher(array, position);
                            }
                        }).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("insertData", "" + payload);


                Log.d("ssssssssss", "" + payload);

                return params;
            }
        };

        queue.add(stringRequest);


    }

    /**
     * Requests the student's subject list under the subject key. If the reply is not a JSON array,
     * or is empty so that teacher's first getString fails, the exception is logged and the radio
     * buttons stay disabled, leaving no question answerable.
     */
    void post(String regNo, String group, String department)
    {

        final JSONArray payload = new JSONArray();
        payload.put(regNo);
        payload.put(group);
        payload.put(department);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://exams.university.example/qec.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {

                    JSONArray jsonResponse = new JSONArray(response);

                    Log.d("DDDDDDDD", "" + response);
                    // The first group starts at position 0, and postTeacher reaches later groups
                    // by stepping 3 at a time.
                    teacher(jsonResponse, 0);
                    rdGroup.clearCheck();
                    rdGroup.setEnabled(true);
                    for (int i = 0; i < rdGroup.getChildCount(); i++) rdGroup.getChildAt(i).setEnabled(true);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(QecOne.this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subject", "" + payload);

                return params;
            }
        };

        queue.add(stringRequest);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the activity ends.
        queue.stop();
    }
}
