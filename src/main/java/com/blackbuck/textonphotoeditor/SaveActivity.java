package com.blackbuck.textonphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved image named by the "path" extra, a file:// URI string.
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            // A missing or unreadable file leaves the view empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(path).getPath()));
        }
        setContentView(imageView);
    }
}
