/*
 * Decides at startup whether to show a full-screen splash advert. Unless the config is missing, it
 * ends by marking the splash done and notifying SplashFlow. showSplash reads the SDK config: no
 * config shows an error and stops, an enabled advert goes to showAdv, and otherwise the completion
 * step runs at once. showAdv hands the dialog and its skip view to SplashTimingUtil through static
 * fields that this class both sets and clears, and its dismiss listener carries the completion
 * step for the advert path.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.flow.SplashFlow;
import app.widget.CustomDialog;

import com.aw.bumptech.glide.Glide;
import com.beldano.sdk.Constants;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SplashTimingUtil;
import com.beldano.sdk.util.ToastUtil;

public class SplashAdDialog {

    public static volatile boolean ready = false;
    public static volatile boolean loaded = false;
    public static volatile boolean splashDone = false;
    public static volatile boolean pending = false;

    public CustomDialog dialog;

    public static void showSplash() {
        SdkConfigBean.DataBean config = MMKVUtils.getSdkConfig();
        // Without stored config the flow stops here: SplashFlow.onSplashClosed is not called and
        // splashDone keeps its value.
        if (null == config) {
            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
            ConfigEmptyDialog.show();
            return;
        }
        final SdkConfigBean.DataBean.AdvBean advBean = config.adv;
        if (null != advBean && advBean.is_show) {
            new SplashAdDialog().showAdv(advBean);
            return;
        }
        // With no advert, or with the advert switched off, the splash counts as finished at once.
        splashDone = true;
        SplashFlow.onSplashClosed();
    }

    public void showAdv(final SdkConfigBean.DataBean.AdvBean advBean) {
        dismissDialog();
        final Activity activity = NorviTor.mActivity;
        if (ContextUtil.isDestroy(activity)) return;
        dialog = new CustomDialog.Builder(activity, "aw_dialog_splash", SplashAdDialog.class.getName())
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_skip"), this::onSkipClick)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_splash"), v -> {
                    // Tapping the image records the open event before starting the target app by
                    // package name and jump URL.
                    MMKVUtils.saveEventData(Constants.EventKey.APP_OPEN_ADV);
                    Kits.App.startApplication(activity, advBean.package_name, advBean.jump_url);
                })
                .create();
        dialog.show();

        // Registered on the dialog, so a later close, whether by the skip button or any other
        // dismiss, sets splashDone and notifies SplashFlow.
        dialog.setOnDismissListener(d -> {
            splashDone = true;
            SplashFlow.onSplashClosed();
        });


        ImageView adv = dialog.findViewById(ResourceUtil.getId(activity, "iv_splash"));
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // A height-to-width ratio of at least 1.97 picks the tall image. A 2400x1080 screen gives
        // 2.22 and loads img_full; a 1280x800 screen gives 1.60 and loads img_normal.
        if (BigDecimalUtil.div(outMetrics.heightPixels, outMetrics.widthPixels, 2) >= 1.97) {
            Glide.with(activity).load(advBean.img_full).into(adv);
        } else {
            Glide.with(activity).load(advBean.img_normal).into(adv);
        }
        // The timing helper receives the dialog and the skip view through static fields, and send
        // starts its work; dismissDialog clears both fields again.
        SplashTimingUtil.mDialog = dialog;
        SplashTimingUtil.tvSkip = dialog.findViewById(ResourceUtil.getId(activity, "tv_skip"));
        SplashTimingUtil.send();
    }

    private void onSkipClick(View view) {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // The fields are cleared only when this instance held a dialog.
            SplashTimingUtil.tvSkip = null;
            SplashTimingUtil.mDialog = null;
        }
    }
}
