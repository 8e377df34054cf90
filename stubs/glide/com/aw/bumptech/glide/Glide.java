// Stand-in for the image library's loader: with(activity).load(url).into(view) downloads the picture off the main
// thread, decodes it and sets it on the view on the main thread; a failed load leaves the view as it was.
package com.aw.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Glide {
    private String url;

    /**
     * The activity is ignored, unlike Glide, which binds the request to that activity's lifecycle.
     */
    public static Glide with(Activity activity) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        final String src = url;
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
                Bitmap bitmap;
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ignored) {
            }
        }).start();
    }
}
