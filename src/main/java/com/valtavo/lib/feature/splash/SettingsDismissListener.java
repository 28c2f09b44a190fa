/*
 * Reports the SETTING step finished without an error whenever the attached dialog is dismissed,
 * however it was closed.
 */
package com.valtavo.lib.feature.splash;

import android.content.DialogInterface;

public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final SplashActivity activity;
    public SettingsDismissListener(SplashActivity a) { this.activity = a; }
    @Override public void onDismiss(DialogInterface dialog) {
        SplashActivity a = activity;
        a.onStepFinished(SplashActivity.PreparingSteps.SETTING, null);
    }
}
