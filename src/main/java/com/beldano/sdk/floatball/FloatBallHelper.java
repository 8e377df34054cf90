/*
 * Puts a small image button on the current activity's decor view. A tap on the button records an
 * event and opens a list dialog whose rows map by position to the account screens, the agreement
 * and privacy pages, and customer service. One shared instance keeps the button and a single
 * AgreementDialog, so showWebDialog reuses that dialog and webViewReLoad can reload its page.
 * showFloatBall adds a view to the activity's window, so it must run on the main thread with
 * NorviTor.mActivity already set.
 */
package com.beldano.sdk.floatball;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import app.dialog.AgreementDialog;
import app.dialog.AlterPasswordDialog;
import app.dialog.DeviceInfoDialog;
import app.dialog.RealNameDialog;
import app.dialog.ServiceDialog;
import app.dialog.SwitchAccountDialog;

/**
 * The floating button over the game; tapping it lists the account screens.
 */
public class FloatBallHelper {
    private static final FloatBallHelper INSTANCE = new FloatBallHelper();
    /**
     * Resource names of the menu rows. Their order must match the case numbers in open, so
     * reordering one means reordering the other.
     */
    private static final String[] MENU = {"aw_float_switch_account", "aw_float_alter_pw", "aw_float_real_name",
            "aw_float_device_info", "aw_float_agreement", "aw_float_privacy", "aw_float_service"};

    public ImageView ball;
    public AgreementDialog webDialog;

    public static FloatBallHelper get() {
        return INSTANCE;
    }

    public void showFloatBall() {
        Activity activity = NorviTor.mActivity;
        if (ContextUtil.isDestroy(activity)) return;
        // Nothing is re-added when the button already sits in this activity's window; a new
        // activity, or a button that has lost its parent, gets a fresh button.
        if (ball != null && ball.getContext() == activity && ball.getParent() != null) return;
        ball = new ImageView(activity);
        ball.setImageResource(ResourceUtil.getDrawableId(activity, "aw_float_ball"));
        // The click captures this activity, so the menu opens over the window the button was added
        // to even if the current activity changes later.
        ball.setOnClickListener(view -> showMenu(activity));
        // A 48 dp square pinned to the start edge and centred vertically; at density 3.0, dp2px
        // gives 144 px.
        int size = DensityUtil.dp2px(48);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(ball,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    private void showMenu(Activity activity) {
        // Every tap is recorded as an event before the menu shows.
        MMKVUtils.saveEventData(Constants.EventKey.APP_CLICK_FLOAT_BALL);
        String[] items = new String[MENU.length];
        // Row labels are resolved from the string resources on each tap.
        for (int i = 0; i < MENU.length; i++) items[i] = ResourceUtil.getString(MENU[i]);
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString("aw_float_title"))
                .setItems(items, (dialog, which) -> open(activity, which))
                .show();
    }

    /**
     * which is the tapped row index; 6, and anything beyond it, falls through to default, the
     * service row.
     */
    private void open(Activity activity, int which) {
        switch (which) {
            case 0:
                SwitchAccountDialog.showSwitchAccount();
                break;
            case 1:
                new AlterPasswordDialog().showDialog();
                break;
            case 2:
                RealNameDialog.showOnMainThread(false, null);
                break;
            case 3:
                new DeviceInfoDialog().showDialog();
                break;
            case 4:
                showWebDialog(Constants.AGREEMENT_URL);
                break;
            case 5:
                showWebDialog(Constants.PRIVACY_URL);
                break;
            default:
                MMKVUtils.saveEventData(Constants.EventKey.APP_CONTACT_SERVICE);
                // When no service url is configured, the native ServiceDialog is shown instead of
                // a web page.
                if (!Kits.Empty.check(Constants.KEFU_MENU_URL)) showWebDialog(Constants.KEFU_MENU_URL);
                else new ServiceDialog().show(activity);
        }
    }

    /**
     * The url in the agreement dialog.
     */
    public void showWebDialog(String url) {
        // Created lazily once and then reused, so webViewReLoad finds the same dialog that was
        // last shown.
        if (webDialog == null) webDialog = new AgreementDialog();
        webDialog.showAgreement(NorviTor.mActivity, url);
    }

    /**
     * Reloads the web dialog's page when it is open.
     */
    public void webViewReLoad() {
        if (webDialog == null || webDialog.dialog == null || !webDialog.dialog.isShowing()) return;
        // The WebView is looked up by the resource id name "webView" inside the dialog's own
        // layout.
        WebView webView = webDialog.dialog.findViewById(ResourceUtil.getId(webDialog.dialog.getContext(), "webView"));
        webView.reload();
    }
}
