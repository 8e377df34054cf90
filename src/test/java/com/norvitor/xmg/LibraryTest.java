package com.norvitor.xmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import app.widget.CustomDialog;
import app.widget.LayoutRecyclerAdapter;

import com.aw.bumptech.glide.load.Encoder;
import com.aw.bumptech.glide.load.ResourceEncoder;
import com.aw.bumptech.glide.provider.EncoderRegistry;
import com.aw.bumptech.glide.provider.ResourceEncoderRegistry;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.base.BaseActivity;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ProgressDialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The SDK's library parts as their callers use them. */
public class LibraryTest extends AppTest {
    private static final String LAYOUT = "aw_dialog_compliance";

    private static Activity host() {
        return NorviTor.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static int id(String name) {
        return Common.getId(NorviTor.mApplication, name);
    }

    @Test
    public void customDialogAppliesItsBuilderAndReports() {
        LogTool.isDebug = true;
        List<Object> seen = new ArrayList<>();
        CustomDialog d = new CustomDialog.Builder(host(), LAYOUT, "t").setWidth(500).setHeight(300).setGravity(Gravity.TOP)
                .setDimAmount(0.6f).setWindowAnimations(android.R.style.Animation)
                .setOnClickListener(id("tv_msg"), seen::add).setOnClickListener(1, seen::add).create();
        d.show();
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        assertArrayEquals(new float[]{500, 300, Gravity.TOP, android.R.style.Animation, 0.6f},
                new float[]{p.width, p.height, p.gravity, p.windowAnimations, p.dimAmount}, 0);
        assertTrue(d.findViewById(id("tv_msg")).performClick() && d.shown);
        d.dismiss();
        d.show();
        d.suppressReport = true;
        d.dismiss();
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.endsWith("dismiss: t")).count());
        Activity gone = NorviTor.mActivity;
        gone.finish();
        CheckBox box = new CheckBox(host());
        assertNotNull(new CustomDialog.Builder(null, LAYOUT, "n").view);
        box.setId(7);
        assertSame(NorviTor.mActivity, new CustomDialog.Builder(gone, box, "v")
                .setOnCheckedChangeListener(7, (v, on) -> seen.add(on)).context);
        box.setChecked(true);
        assertEquals(2, seen.size());
        NorviTor.mActivity.finish();
        d.show();
        assertFalse(d.isShowing());
    }

    public static class Screen extends BaseActivity {
        static String layout;
        final List<String> calls = new ArrayList<>();

        public String getLayoutName() { return layout; }

        public void initView() { calls.add(findViewById(id("tv_msg")) == null ? "none" : LAYOUT); }

        public void initData() { calls.add("data"); }
    }

    @Test
    public void baseActivitySetsItsLayoutAndHidesTheBar() {
        Screen.layout = "";
        assertEquals(List.of("none", "data"), Robolectric.buildActivity(Screen.class).create().get().calls);
        Screen.layout = LAYOUT;
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class);
        assertEquals(List.of(LAYOUT, "data"), c.setup().get().calls);
        assertNotEquals(0, c.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ProgressDialogUtil.getInstance().show(c.get());
        c.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void layoutRecyclerAdapterInflatesItsLayout() {
        View item = new LayoutRecyclerAdapter<String, ViewHolder>(host()) {
            public String getLayoutName() { return LAYOUT; }

            public ViewHolder createViewHolder(View v) { return new ViewHolder(v) {}; }

            public void onBindViewHolder(ViewHolder h, int i) {}
        }.onCreateViewHolder(new FrameLayout(NorviTor.mActivity), 0).itemView;
        assertNotNull(item.findViewById(id("tv_switch_account")));
    }

    @Test
    public void registriesGiveTheFirstMatchOrNull() {
        Encoder<Number> n = new Encoder<>() {};
        EncoderRegistry e = new EncoderRegistry();
        e.add(Number.class, n);
        e.add(Integer.class, new Encoder<>() {});
        assertSame(n, e.getEncoder(Integer.class));
        assertNull(e.getEncoder(String.class));
        ResourceEncoder<Number> rn = new ResourceEncoder<>() {};
        ResourceEncoderRegistry r = new ResourceEncoderRegistry();
        r.add(Number.class, rn);
        r.add(Integer.class, new ResourceEncoder<>() {});
        assertSame(rn, r.get(Integer.class));
        assertNull(r.get(String.class));
    }
}
