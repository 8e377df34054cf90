/*
 * Reuses the customer-service dialog and swaps only its title, after the base class has built it
 * and filled the contact rows.
 */
package app.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 忘记密码: the way back is the customer service, so its contacts show under this title.
 */
public class ForgetPasswordDialog extends ServiceDialog {

    public static void show() {
        new ForgetPasswordDialog().show(NorviTor.mActivity);
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        // dialog stays null when the activity was already destroyed.
        if (dialog == null) return;
        TextView title = dialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        title.setText(ResourceUtil.getString("aw_forget_pw_title"));
    }
}
