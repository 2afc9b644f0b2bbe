// Stands in for the chat UI library's ImageBrowserActivity (not served here): shows the image of its
// extras, the local file if it exists, else the one at the URL.
package com.avoscloud.leanchatlib.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImageBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        String localPath = getIntent().getStringExtra(Constants.IMAGE_LOCAL_PATH);
        if (localPath != null && new File(localPath).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(localPath));
        } else {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra(Constants.IMAGE_URL), imageView);
        }
    }
}
