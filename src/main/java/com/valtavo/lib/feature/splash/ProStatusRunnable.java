/*
 * Applies a pro-status result on the UI thread. It records that billing answered and keeps any new
 * product triple. Then it either finishes BILLING or shows an error dialog, and the key_pro_issue
 * preference lets a pro user get through one failed check.
 */
package com.valtavo.lib.feature.splash;

import com.valtavo.lib.App;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.feature.dashboard.CallbackDispatcher;

import kotlin.Triple;

public final class ProStatusRunnable implements Runnable {
    public final SplashActivity activity;
    public final Triple triple;
    public final Throwable error;
    public final boolean fromRetry;
    public ProStatusRunnable(SplashActivity a, Triple t, Throwable e, boolean r) {
        this.activity = a; this.triple = t; this.error = e; this.fromRetry = r; }
    @Override public void run() {
        SplashActivity a = activity;
        if (a.isFinishing()) return;
        // Set first, so the SplashDelayedTask kind 1 timeout no longer forces BILLING.
        a.billingResponded = true;
        Triple bitTriple = triple;
        if (bitTriple != null) App.proDetails = bitTriple;
        boolean proIssue = a.repository.getProStatus() == 1;
        boolean staleProIssue = a.settingPreferences.preferences.getBoolean("key_pro_issue", false);
        if (error == null) {
            App.billingFailed = false;
            // On success the status becomes 1 only when the retry flag is set, and key_pro_issue
            // is cleared so a later failure gets the grace path again.
            a.repository.setProStatus(fromRetry ? 1 : 0);
            a.settingPreferences.preferences.edit().putBoolean("key_pro_issue", false).commit();
            a.onStepFinished(SplashActivity.PreparingSteps.BILLING, null);
            return;
        }
        App.billingFailed = true;
        // Grace path: with status 1 and the flag false, the first failure keeps status 1 and
        // continues. The next failure finds the flag true and reaches the dialog.
        if (proIssue && !staleProIssue) {
            a.repository.setProStatus(1);
            a.settingPreferences.preferences.edit().putBoolean("key_pro_issue", true).commit();
            a.onStepFinished(SplashActivity.PreparingSteps.BILLING, null);
            return;
        }
        Throwable throwable = error;
        // The dialog is shown at most once per activity. Later failures return without finishing
        // BILLING, which is left to the free-version choice or SplashDelayedTask kind 2.
        if (a.proErrorDialogShown) {
            return;
        }
        a.proErrorDialogShown = true;
        try {
            ErrorProDialog errorProDialog = new ErrorProDialog(a, a.settingPreferences, 3);
            errorProDialog.setFreeVersionListener(new FreeVersionCallback(a, throwable));
            errorProDialog.setContactSupportListener(new CallbackDispatcher(15));
            if (a.isFinishing()) return;
            errorProDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
