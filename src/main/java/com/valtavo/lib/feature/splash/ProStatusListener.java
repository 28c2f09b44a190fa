/*
 * Moves billing's pro-status callback onto the activity's UI thread, forwarding the retry flag,
 * product triple and error unchanged to a ProStatusRunnable.
 */
package com.valtavo.lib.feature.splash;

import com.services.BillingClientHelper;

import kotlin.Triple;

public final class ProStatusListener implements BillingClientHelper.ProListener {
    public final SplashActivity activity;
    public ProStatusListener(SplashActivity a) { this.activity = a; }
    @Override public void onProStatus(boolean retry, Triple triple, Throwable th) {
        SplashActivity a = activity;
        a.runOnUiThread(new ProStatusRunnable(a, triple, th, retry));
    }
}
