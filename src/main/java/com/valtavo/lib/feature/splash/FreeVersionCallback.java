/*
 * Serves two listeners with one payload whose type depends on the use. The diagnostic callback
 * reads it as a retry Runnable, and the pro error dialog's free-version choice reads it as the
 * billing Throwable.
 */
package com.valtavo.lib.feature.splash;

import com.valtavo.lib.App;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.troubleshooting.ConnectionDiagnosticListener;

public final class FreeVersionCallback implements ErrorProDialog.FreeVersionListener, ConnectionDiagnosticListener {
    public final SplashActivity activity;
    public final Object payload;
    public FreeVersionCallback(SplashActivity a, Object payload) {
        this.activity = a; this.payload = payload; }

    @Override
    public void onDiagnosticFinished(boolean diagnosticHasError) {
        Runnable retryRunnable = (Runnable) payload;
        SplashActivity a = activity;
        a.diagnosticDone = true;
        if (!a.stopped && !App.fallbackMode) {
            // While the activity is active and not in fallback mode, two cases show the
            // no-connection screen: no diagnostic error, or no cached servers. An error with
            // servers offers the retry only once retryCount is at least 1; otherwise nothing is
            // shown.
            if (!diagnosticHasError || a.serverCache.servers.size() <= 0) {
                a.showNoConnection();
            } else if (a.retryCount >= 1) {
                a.showDiagnosticRetry(retryRunnable);
            }
        }
    }

    @Override
    public void onFree() {
        Throwable th = (Throwable) payload;
        SplashActivity a = activity;
        // Choosing the free version finishes BILLING with the billing error attached.
        a.onStepFinished(SplashActivity.PreparingSteps.BILLING, th);
    }
}
