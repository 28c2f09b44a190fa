/*
 * Most kinds are timeouts that force a preparation step finished when its normal callback has not
 * come; the rest are small deferred actions. They share the activity's preparedSteps map, where a
 * present key means a step is done. Kind 2 fills every missing key with false and then calls
 * checkPreparation, and several kinds do nothing once the activity is finishing or stopped.
 */
package com.valtavo.lib.feature.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.lib.App;
import com.valtavo.lib.injection.NetworkModule;

import de.blinkt.openvpn.core.BuildConfig;

import java.util.HashMap;

// Delayed and timeout tasks of the splash screen, selected by `kind`.
public final class SplashDelayedTask implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashDelayedTask(SplashActivity a, int kind) {
        this.kind = kind; this.activity = a; }

    @Override
    public void run() {
        SplashActivity a = activity;
        switch (kind) {
            case 0: {
                // ADS timeout, posted 5 seconds after ad init starts; it finishes ADS even if init
                // is still running.
                a.onStepFinished(SplashActivity.PreparingSteps.ADS, null);
                return;
            }
            case 1: {
                // Billing timeout: it acts only if no pro-status result has arrived and BILLING is
                // not yet recorded. It then marks billing failed and finishes the step without an
                // error.
                if (!a.isFinishing() && !a.billingResponded && !a.preparedSteps.containsKey(SplashActivity.PreparingSteps.BILLING)) {
                    App.billingFailed = true;
                    a.repository.getProStatus();
                    a.onStepFinished(SplashActivity.PreparingSteps.BILLING, null);
                    return;
                }
                return;
            }
            case 2: {
                HashMap<SplashActivity.PreparingSteps, Boolean> finishedSteps = a.preparedSteps;
                if (!a.isFinishing() && !a.preparationFinished) {
                    // Without window focus, it posts preparationTimeout again 5 seconds later
                    // instead of forcing any step.
                    if (!a.hasWindowFocus()) {
                        a.handler.postDelayed(a.preparationTimeout, 5000);
                        return;
                    }
                    // Each missing step is recorded as false. For example, with only CONFIG and
                    // ADS done, IMAGE, BILLING and SETTING are added, so checkPreparation then
                    // sees all five keys.
                    if (!finishedSteps.containsKey(SplashActivity.PreparingSteps.IMAGE)) {
                        // A forced IMAGE step still sets up NetworkModule: with BuildConfig.a when
                        // the ad settings' google value is 1, otherwise with the defaults.
                        if (a.settingPreferences.getAdSettings().getGoogle() == 1) {
                            NetworkModule.setup(a, BuildConfig.a);
                        } else {
                            NetworkModule.setupDefault(a);
                        }
                        finishedSteps.put(SplashActivity.PreparingSteps.IMAGE, false);
                    }
                    if (!finishedSteps.containsKey(SplashActivity.PreparingSteps.BILLING)) {
                        App.billingFailed = true;
                        a.repository.getProStatus();
                        finishedSteps.put(SplashActivity.PreparingSteps.BILLING, false);
                    }
                    if (!finishedSteps.containsKey(SplashActivity.PreparingSteps.SETTING)) {
                        finishedSteps.put(SplashActivity.PreparingSteps.SETTING, false);
                    }
                    if (!finishedSteps.containsKey(SplashActivity.PreparingSteps.ADS)) {
                        finishedSteps.put(SplashActivity.PreparingSteps.ADS, false);
                    }
                    if (!finishedSteps.containsKey(SplashActivity.PreparingSteps.CONFIG)) {
                        finishedSteps.put(SplashActivity.PreparingSteps.CONFIG, false);
                    }
                    a.checkPreparation();
                    return;
                }
                return;
            }
            case 3: {
                SharedPreferences preferences = a.getSharedPreferences("flexVPNPreferences", Context.MODE_PRIVATE);
                // Manual activation is shown only when the awaiting-manual-config flag is set and
                // emergency mode is not active.
                if (preferences.getBoolean("keyEmergencyAwaitingManualConfig", false) && !a.emergencyHelper.emergencyMode.isActive()) {
                    a.showManualActivation();
                    return;
                }
                return;
            }
            case 4: {
                a.checkPreparation();
                return;
            }
            case 5: {
                // Posted 1 second after SplashCallbacks.onClose.
                a.launchRequest(123);
                return;
            }
            case 6: {
                // FreeVersionCallback needs retryCount of at least 1 before it offers the
                // diagnostic retry.
                a.retryCount++;
                return;
            }
            case 7: {
                // Registered as the ads-initialized callback: it waits 500 ms and then runs the
                // default kind, which may show the app-open ad.
                new Handler(Looper.getMainLooper()).postDelayed(new SplashDelayedTask(a, 9), 500L);
                return;
            }
            case 8: {
                // Settings fail here only while the activity is active and fallback mode is on.
                if (!a.isFinishing() && !a.stopped && App.fallbackMode) {
                    a.onSettingsFailed();
                    return;
                }
                return;
            }
            default: {
                // The app-open ad is shown only when pro status is 0 and strtAd is 1; an exception
                // while showing it is logged, not thrown.
                if (a.repository.getProStatus() != 0 || a.settingPreferences.getAdSettings().getStrtAd() != 1) {
                    a.repository.getProStatus();
                    return;
                }
                try {
                    ((App) a.getApplication()).appOpenAdManager.showAdIfAvailable(a, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
