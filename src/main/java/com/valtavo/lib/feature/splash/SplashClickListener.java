/*
 * Handles a click by setting the activity's continueClicked flag first and then calling
 * onContinueClicked, so the flag is already true when that method runs.
 */
package com.valtavo.lib.feature.splash;

import android.view.View;

public final class SplashClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public SplashClickListener(SplashActivity a) { this.activity = a; }
    @Override public void onClick(View v) {
        SplashActivity a = activity;
        a.continueClicked = true;
        a.onContinueClicked();
    }
}
