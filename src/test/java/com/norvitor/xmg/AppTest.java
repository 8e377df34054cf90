package com.norvitor.xmg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import app.api.ApiService;
import app.dialog.AlreadyLoginDialog;
import app.flow.SplashFlow;
import app.widget.CustomDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import sdkserver.SdkServer;

/**
 * The app as the tests run it: a fresh SDK server each test, MainActivity launched as the system does, the SDK's
 * statics put back as they were before the first test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static List<Object[]> savedState;
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected EgretNativeAndroid runtime;

    @Before
    public void startServer() throws Exception {
        restoreStatics();
        server = new SdkServer(0);
        ApiService.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        runtime = ReflectionHelpers.getField(activity, "nativeAndroid");
        idle();
        return activity;
    }

    /** Launch (the data has no splash ad), agree to the privacy prompt and let the login hint close. */
    protected void loggedIn() {
        launch();
        click(await(SplashFlow.class), "tv_agree");
        await(AlreadyLoginDialog.class);
        idleFor(1500);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    protected void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The newest showing SDK dialog that the class built, or null. */
    protected CustomDialog shown(Class<?> owner) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d instanceof CustomDialog && d.isShowing() && owner.getName().equals(((CustomDialog) d).tag)) {
                return (CustomDialog) d;
            }
        }
        return null;
    }

    protected CustomDialog await(Class<?> owner) {
        until(() -> shown(owner) != null);
        return shown(owner);
    }

    protected <V extends android.view.View> V view(Dialog dialog, String id) {
        return dialog.findViewById(Common.getId(activity, id));
    }

    protected void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }

    protected String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(String name) {
        return activity.getString(Common.getString(activity, name));
    }

    /** What native sent to the page with this name. */
    protected List<String> sent(String name) {
        List<String> out = new ArrayList<>();
        synchronized (runtime.sent) {
            for (String s : runtime.sent) if (s.startsWith(name + ":")) out.add(s.substring(name.length() + 1));
        }
        return out;
    }

    /**
     * The first call saves every static of the app's classes (and the fields of their singletons) but the
     * contexts, which the app sets itself; later calls put those values back, so one test's state does not reach
     * the next.
     */
    private static void restoreStatics() throws Exception {
        if (savedState != null) {
            for (Object[] s : savedState) {
                Field f = (Field) s[0];
                if (s.length == 2) ((Collection<?>) f.get(s[1])).clear();
                else f.set(s[1], s[2]);
            }
            return;
        }
        savedState = new ArrayList<>();
        Path root = Paths.get("target/classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path p : files) {
            String name = root.relativize(p).toString().replace(".class", "").replace(File.separatorChar, '.');
            if (name.startsWith("android.")) continue; // the support library's classes, not the app's
            Class<?> c = Class.forName(name, true, AppTest.class.getClassLoader());
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || Context.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(null);
                if (!Modifier.isFinal(f.getModifiers())) savedState.add(new Object[]{f, null, value});
                else if (value instanceof Collection) savedState.add(new Object[]{f, null});
                else if (value != null && value.getClass() == c) saveFields(value);
            }
        }
    }

    private static void saveFields(Object singleton) throws IllegalAccessException {
        for (Field f : singleton.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            savedState.add(new Object[]{f, singleton, f.get(singleton)});
        }
    }
}
