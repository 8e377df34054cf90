// Stand-in for the native game runtime that hosts the HTML game: it keeps the page URL, gives the root frame,
// and plays the page's side: callFromPage() calls a registered interface by name, and sent holds what native
// sent to the page ("name:message", in order).
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public interface InterfaceCallback {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS, disableNativeRender, clearCache, immersiveMode, useCutout;
        public int fpsLogTime;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    public final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    public String url;
    public boolean paused;
    public boolean exited;
    private final Activity activity;
    private final Map<String, InterfaceCallback> interfaces = new HashMap<>();
    private FrameLayout rootFrame;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here, whereas Egret's runtime checks the device's OpenGL ES support.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, InterfaceCallback callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(name + ":" + message);
    }

    /** The page calling a native interface. */
    public void callFromPage(String name, String message) {
        InterfaceCallback callback = interfaces.get(name);
        if (callback != null) callback.callback(message);
    }

    /**
     * Only stores the URL and makes an empty frame; Egret's runtime loads and runs the game.
     */
    public boolean initialize(String url) {
        this.url = url;
        rootFrame = new FrameLayout(activity);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrame;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void exitGame() {
        exited = true;
    }
}
