/*
 * Shows a sized dialog that loads an agreement page from a URL into a WebView, with an optional
 * logo and an agree button that closes it. The static show entry point posts the work through
 * MainLooper with a fresh instance, so each call builds its own dialog. showAgreement checks the
 * activity, the application held by NorviTor and the URL before building anything. The dialog
 * field is the only state it shares with the dismiss path.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import app.widget.CustomDialog;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.WebViewConfigUtil;

public class AgreementDialog {
    public CustomDialog dialog;

    public static void show(@NonNull Activity activity, String url) {
        MainLooper.getInstance().post(() -> new AgreementDialog().showAgreement(activity, url));
    }

    public final void showAgreement(@NonNull Activity activity, String url) {
        // Closes any dialog this instance already shows, so calling showAgreement twice on one
        // instance leaves a single window open.
        dismissDialog();
        if (ContextUtil.isDestroy(activity)) return;
        Application application = NorviTor.mApplication;
        if (ContextUtil.isDestroy(application)) return;
        // An empty URL stops here with a toast and no dialog.
        if (Kits.Empty.check(url)) {
            ToastUtil.toast(ResourceUtil.getString("aw_url_empty"));
            return;
        }
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Landscape takes two thirds of the screen width and the full height less 40 dp; portrait
        // uses a fixed 320 dp width and two thirds of the height. For a 1920x1080 landscape
        // display the width is 1920*2/3 = 1280 px, and multiplying before dividing leaves the
        // integer truncation to the last step.
        int width = Constants.IS_LANDSCAPE ? point.x * 2 / 3 : DensityUtil.dp2px(320);
        int height = Constants.IS_LANDSCAPE ? point.y - DensityUtil.dp2px(40) : point.y * 2 / 3;
        dialog = new CustomDialog.Builder(activity, "aw_dialog_agreement", AgreementDialog.class.getName())
                .setWidth(width)
                .setHeight(height)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_agree"), this::onAgreeClick)
                .create();
        dialog.show();
        ImageView logo = dialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        // With no logo resource configured, the image view is removed from the layout instead of
        // being left blank.
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            logo.setVisibility(View.GONE);
        } else
            logo.setImageDrawable(ContextCompat.getDrawable(activity,
                    ResourceUtil.getDrawableId(activity, Constants.LOGO_RES)));
        WebView webView = dialog.findViewById(ResourceUtil.getId(activity, "webView"));
        WebViewConfigUtil.setWebViewConfig(webView);
        webView.loadUrl(url);
        LogTool.e("url:" + url);
    }

    private void onAgreeClick(View view) {
        dismissDialog();
    }

    public final void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }
}
