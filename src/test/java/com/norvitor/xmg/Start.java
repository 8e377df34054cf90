/*
 * Boots the app once, without the test helpers, and keeps a picture of the first screen. The loop
 * steps the main looper until a custom dialog is up with its picture. The activity and every
 * showing dialog are then drawn into one bitmap.
 */
package com.norvitor.xmg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiService;
import app.widget.CustomDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;

import sdkserver.SdkServer;

/**
 * Starts the app as its host would: the SDK server stand-in on a free port, MyApplication and MainActivity on a
 * landscape phone, the start-up flow run to the first SDK screen; prints the game URL and what native sent to
 * the page, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer(0);
        ApiService.baseUrl = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The runtime is read by reflection from MainActivity's field nativeAndroid.
        EgretNativeAndroid runtime = ReflectionHelpers.getField(activity, "nativeAndroid");
        // The wait runs on wall-clock time for up to 15 s. Each round idles the main looper and
        // sleeps 10 ms so that the server and image threads can progress. If time runs out, the
        // program still saves whatever is on screen.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !firstScreenReady(activity)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Game URL: " + runtime.url);
        System.out.println("Sent to the page: " + runtime.sent);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialog windows lie outside the activity's view tree, so each showing dialog is drawn
        // over it after a black layer at alpha 77 of 255, about 30%. With two dialogs showing, the
        // activity is dimmed twice.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            canvas.drawARGB(77, 0, 0, 0);
            // save and restore keep one dialog's centering shift from carrying over to the next.
            canvas.save();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // The target folder must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
        server.stop();
    }

    /** The first SDK screen shows with its picture loaded. */
    private static boolean firstScreenReady(MainActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing CustomDialog counts. One without iv_splash is ready at once, while the
        // splash waits for its image.
        if (!(dialog instanceof CustomDialog) || !dialog.isShowing()) return false;
        ImageView picture = dialog.findViewById(Common.getId(activity, "iv_splash"));
        return picture == null || picture.getDrawable() != null;
    }
}
