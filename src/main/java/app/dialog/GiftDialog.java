/*
 * Shows the real-name gift: the code and the picture both come from Constants, which
 * NorviTor.applyConfig fills from the config's name_auth section.
 */
package app.dialog;

import android.app.Activity;
import android.widget.TextView;

import app.widget.CustomDialog;

import com.aw.bumptech.glide.Glide;
import com.beldano.sdk.Constants;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * 实名礼包: the config's gift code and picture.
 */
public class GiftDialog {
    public CustomDialog dialog;

    public static void show() {
        new GiftDialog().showDialog(NorviTor.mActivity);
    }

    public final void showDialog(Activity activity) {
        if (ContextUtil.isDestroy(activity)) return;
        dialog = new CustomDialog.Builder(activity, "aw_dialog_gift", GiftDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_close"), view -> dialog.dismiss())
                .setOnClickListener(ResourceUtil.getId(activity, "tv_copy"), view -> {
                    // Copying leaves the dialog open and confirms with a toast.
                    Kits.App.copyClipboard(activity, Constants.GIFT_CODE);
                    ToastUtil.toast(ResourceUtil.getString("aw_clipboard_is_copy"));
                })
                .create();
        dialog.show();
        TextView code = dialog.findViewById(ResourceUtil.getId(activity, "tv_gift_code"));
        // Without a name_auth section in the config, applyConfig leaves GIFT_CODE as it was, so
        // this shows that earlier value.
        code.setText(Constants.GIFT_CODE);
        // Glide loads the picture into iv_gift asynchronously, so the dialog can appear before the
        // image does.
        Glide.with(activity).load(Constants.GIFT_IMG_URL).into(dialog.findViewById(ResourceUtil.getId(activity, "iv_gift")));
    }
}
