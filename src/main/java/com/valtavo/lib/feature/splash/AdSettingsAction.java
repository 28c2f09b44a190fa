/*
 * Marks the IMAGE step finished. When showAd is set, it then either shows the splash ad or
 * finishes SETTING as well, so preparation can go on without an ad.
 */
package com.valtavo.lib.feature.splash;

import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.data.pojo.AdSettings;

import io.reactivex.functions.Action;

public final class AdSettingsAction implements Action {
    public final SplashActivity activity;
    public final boolean showAd;
    public AdSettingsAction(SplashActivity a, boolean showAd) {
        this.activity = a; this.showAd = showAd; }
    @Override public void run() throws Exception {
        SplashActivity a = activity;
        // A finishing activity gets no step reports at all.
        if (a.isFinishing()) return;
        a.onStepFinished(SplashActivity.PreparingSteps.IMAGE, null);
        if (showAd) {
            AdSettings settings = a.settingPreferences.getAdSettings();
            // Missing settings, ads disabled by those settings, or another ad already on
            // screen all skip the splash ad.
            if (settings == null || !a.isAdEnabled(settings) || AppOpenManager.isAdShowing) {
                a.onStepFinished(SplashActivity.PreparingSteps.SETTING, null);
                return;
            }
            a.showSplashAd();
        }
    }
}
