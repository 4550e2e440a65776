/*
 * Shows the student record stored in the local cuvas database and lets the student pick a profile
 * picture. onCreate reads the first student row by column position, shows the stored picture,
 * turns the session code into a readable label and appends each value to its label view. Tapping
 * the image opens the gallery picker. onActivityResult turns the chosen content URI into a file
 * path, saves it in the pic column of row id=1 and shows it. The database handle opened in
 * onCreate is shared with onActivityResult and closed in onDestroy.
 */
package com.obmerel.cuvas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Profile extends AppCompatActivity {

    ImageView iv;
    SQLiteDatabase mydatabase;
    Cursor cur;
    TextView tvName, tvReg, tvSession, tvDepart, tvExtra;
    String selectedImagePath,filemanagerstring;
    final int SELECT_PICTURE = 1;
    int RESULT_LOAD_IMAGE=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The handle stays open for the activity's whole life because onActivityResult writes
        // through it later.
        mydatabase = openOrCreateDatabase("cuvas", Context.MODE_PRIVATE, null);
        iv = findViewById(R.id.imageView);
        tvName = findViewById(R.id.tvname);
        tvReg = findViewById(R.id.tvreg);
        tvSession = findViewById(R.id.tvSession);
        tvDepart = findViewById(R.id.tvDeptt);
        tvExtra = findViewById(R.id.tvcuvas);
        // Only the first row is read, and at least one row must exist, since getString on a cursor
        // with no current row throws.
        cur = mydatabase.rawQuery("SELECT * FROM student", null);
        cur.moveToFirst();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK , android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
               startActivityForResult(intent,RESULT_LOAD_IMAGE);

            }
        });

        // Columns are read by position (1 reg, 2 name, 3 department, 4 session, 8 picture path),
        // so the student table's column order must not change.
        String reg = cur.getString(1);
        String name = cur.getString(2);
        String sessionCode = cur.getString(4);
        String department = cur.getString(3);
        // The pic value must not be null, because equals is called on it below; any value other
        // than "1" is used as a file path.
        String image = cur.getString(8);
        cur.close();
        // "1" means no profile picture has been chosen yet
        if (!image.equals("1")){

            Toast.makeText(Profile.this,""+image,Toast.LENGTH_LONG).show();


            // decodeFile returns null for a path it cannot decode, which leaves the view without
            // an image rather than failing.
            Bitmap bitmap= BitmapFactory.decodeFile(image);
            iv.setImageBitmap(bitmap);

        }
        // unknown session codes are shown as stored
        String session=sessionCode;
        // Several codes share one label; for example both "19.SS" and "20.F" display Fall-2020.
        switch (sessionCode) {
            case "18.F":
                session="Fall-2018";
                break;
            case "19.F":
            case "18.SS":
                session="Fall-2019";
                break;
            case "19.SS":
            case "20.F":
                session="Fall-2020";
                break;
            case "19.S":
                session="Spring-2019";
                break;
            case "20.S":
                session="Spring-2020";
                break;

            case "21.F":
                session="Fall-2021";
                break;
            case "21.S":
                session="Spring-2021";
                break;

        }
        tvName.setText(name);
        // Each value is appended to the text the view already holds from the layout, so that text
        // stays in front of it.
        tvReg.setText(tvReg.getText() + reg);
        tvSession.setText(tvSession.getText() + session);
        tvDepart.setText(tvDepart.getText() + department);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, changes nothing.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                    && null != data) {
                Uri selectedImage = data.getData();
                // The DATA column yields a file system path, which both decodeFile and the stored
                // pic value need instead of a content URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
            // Writes row id=1, so that row must be the first row onCreate reads for the choice to
            // show on the next launch.
            mydatabase.execSQL("UPDATE student SET pic=? WHERE id=1 ", new Object[]{picturePath});
                cursor.close();
                Toast.makeText(Profile.this,""+picturePath,Toast.LENGTH_LONG).show();

                Bitmap bitmap= BitmapFactory.decodeFile(picturePath);
                iv.setImageBitmap(bitmap);

            }
    }

        /**
         * Resolves a media store URI to its file path the same way onActivityResult does, but
         * through managedQuery, and returns null when the query gives no cursor.
         */
        public String getPath(Uri uri) {
            // resolve the file path of a media store image
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if( cursor != null ){
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
            return null;
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mydatabase.close();
    }

}
