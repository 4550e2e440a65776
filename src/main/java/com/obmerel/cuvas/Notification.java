/*
 * Shows a single notice image that Picasso downloads from a fixed remote address and puts into the
 * layout's image view. The image loads asynchronously, after onCreate has returned.
 */
package com.obmerel.cuvas;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class Notification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ImageView im=findViewById(R.id.imageView);
        Picasso.get().load("https://records.example/notification/not.PNG").into(im);

    }
}
