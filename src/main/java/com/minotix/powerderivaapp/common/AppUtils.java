/*
 * Helper that makes an activity full screen with no title bar.
 */
package com.minotix.powerderivaapp.common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class AppUtils {

    public static void setFullScreenActivity(final Activity activity) {
        // Android requires window features to be requested before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
