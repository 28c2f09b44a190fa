/*
 * Runnable whose payload type depends on kind: an Intent for kind 0 and a Runnable for any other
 * kind.
 */
package com.valtavo.lib.feature.splash;

import android.content.Intent;

import com.valtavo.lib.App;

// Case 0 starts the given activity and exits the process; the other case runs the payload unless stopped or in fallback mode.
public final class SplashTaskRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;
    public final Object payload;

    public SplashTaskRunnable(SplashActivity a, Object payload, int kind) {
        this.kind = kind; this.activity = a; this.payload = payload; }

    @Override
    public void run() {
        SplashActivity a = activity;
        switch (kind) {
            case 0: {
                Intent target = (Intent) payload;
                // Starts the target, finishes the splash, then ends the whole process with
                // System.exit(0), so nothing queued afterwards runs in this process.
                a.startActivity(target);
                a.finish();
                System.exit(0);
                return;
            }
            default: {
                Runnable pushRunnable = (Runnable) payload;
                // A delayed payload is dropped once the activity has stopped or fallback mode is
                // on.
                if (!a.stopped && !App.fallbackMode) {
                    pushRunnable.run();
                }
                return;
            }
        }
    }
}
