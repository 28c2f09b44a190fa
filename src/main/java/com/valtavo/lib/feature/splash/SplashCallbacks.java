/*
 * Gathers many splash callbacks in one object, and the int kind picks the behaviour where an
 * interface method is shared. Each callback casts the held reference and calls back into
 * SplashActivity. The callbacks report steps through onStepFinished, run the settings load and its
 * single retry through loadSettings and settingsRetried, and write to the repository and
 * SharedPreferences. The consent and dialog callbacks post SplashDelayedTask instances, which
 * finish steps or act later.
 */
package com.valtavo.lib.feature.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.services.RemoteConfigHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.analytics.FirebaseAnalyticsHelper;
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.dialog.ManualActivationDialog;
import com.valtavo.lib.dialog.ManualActivationDialogTV;
import com.valtavo.lib.troubleshooting.EmergencyMode;
import com.valtavo.lib.troubleshooting.EmergencyModeCallback;
import com.valtavo.lib.util.SafeInsets;

import io.reactivex.functions.Consumer;

// Callbacks for SplashActivity in one class, selected by `kind`. All cases delegate into the activity.
public final class SplashCallbacks implements Consumer,
        RemoteConfigHelper.RemoteConfigHelperCompleteListener,
        RemoteConfigHelper.RemoteConfigHelperFailureListener,
        GoogleMobileAdsConsentManager.OnConsentGatheringFinishedListener,
        ActivityResultCallback,
        ManualActivationDialogTV.ManualListener,
        ManualActivationDialog.ManualListener,
        ManualActivationDialog.CloseListener,
        EmergencyModeCallback,
        OnApplyWindowInsetsListener {

    public final int kind;
    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement. onApplyWindowInsets
     * casts it to View and every other callback casts it to SplashActivity, so a holder built with
     * the other type throws ClassCastException when called.
     */
    public final KeyEvent.Callback activity;

    public SplashCallbacks(KeyEvent.Callback activity, int kind) {
        this.kind = kind; this.activity = activity; }

    @Override
    public void accept(Object o) {
        SplashActivity a = (SplashActivity) activity;
        switch (kind) {
            case 0: {
                // Kind 0 handles a failed image load: it shows a toast and passes the error on as
                // the IMAGE step's error.
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
                Toast.makeText(App.appContext, a.getString(R.string.sponsored_app_error, a.getString(R.string.ad_promo_banner_url)), Toast.LENGTH_SHORT).show();
                a.onStepFinished(SplashActivity.PreparingSteps.IMAGE, throwable);
                return;
            }
            case 5: {
                AdSettings settings = (AdSettings) o;
                // A successful load clears settingsRetried, so a later failure is again allowed
                // one retry.
                a.settingsRetried = false;
                a.onAdSettingsLoaded(settings, true);
                return;
            }
            case 6: {
                Throwable t = (Throwable) o;
                Log.e("SplashActivity", "getSettings Firestore error (retried=" + a.settingsRetried + ")", t);
                Throwable cause = t;
                while (cause != null) {
                    String msg = cause.getMessage();
                    // Walks the whole cause chain. The first test lowercases msg before the other
                    // tests read it, so matching ignores case. An App Check, Play Integrity or
                    // rate-limit message anywhere in the chain goes straight to onSettingsFailed
                    // without a retry.
                    if (msg != null && (msg = msg.toLowerCase()).contains("app check")
                            || (msg != null && msg.contains("firebaseappcheck"))
                            || (msg != null && msg.contains("too many attempts"))
                            || (msg != null && msg.contains("play integrity"))) {
                        Log.e("FirebaseFallback", "App Check fail — not retrying");
                        a.onSettingsFailed();
                        return;
                    }
                    cause = cause.getCause();
                }
                // At most one retry: the first ordinary failure sets the flag and calls
                // loadSettings again. A second failure finds the flag still true, because only
                // kind 5 clears it, and falls back.
                if (!a.settingsRetried) {
                    a.settingsRetried = true;
                    a.loadSettings(); // retry
                } else {
                    a.onSettingsFailed(); // already retried, fallback
                }
                return;
            }
            case 7: {
                Integer integer = (Integer) o;
                // The count is stored only when it is positive, so null or zero keeps the earlier
                // value; commit writes synchronously.
                if (integer != null && integer > 0) {
                    android.content.SharedPreferences.Editor edit = a.settingPreferences.preferences.edit();
                    edit.putInt("key_servers_count", integer);
                    edit.commit();
                }
                return;
            }
            default: {
                Boolean needSync = (Boolean) o;
                // The check time is stamped on every result, but only false clears the stored
                // activation key and refreshes settings.
                a.settingPreferences.preferences.edit().putLong("key_shortcode_check_time", System.currentTimeMillis()).apply();
                if (!needSync) {
                    a.repository.clearActivationKey();
                    a.refreshSettings();
                }
                return;
            }
        }
    }

    @Override
    public void onConsentGatheringFinished() {
        SplashActivity a = (SplashActivity) activity;
        // When ads may be requested, ads are initialised and kind 7 is registered to schedule the
        // app-open ad once init completes. Kind 0 then finishes ADS 5 seconds later whether or not
        // init is done. Without consent, ADS finishes at once.
        if (GoogleMobileAdsConsentManager.canRequestAds()) {
            App.initAds(a);
            App.setOnAdsInitialized(new SplashDelayedTask(a, 7));
            new Handler(Looper.getMainLooper()).postDelayed(new SplashDelayedTask(a, 0), 5000L);
            return;
        }
        a.onStepFinished(SplashActivity.PreparingSteps.ADS, null);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        View root = (View) activity;
        // Only top and bottom padding follow the insets, and the view keeps its own left and right
        // padding. The insets are returned as received, so child views still get them.
        Insets insets = SafeInsets.of(windowInsetsCompat, false);
        if (root != null) {
            root.setPadding(
                    root.getPaddingLeft(),
                    insets.top,
                    root.getPaddingRight(),
                    insets.bottom
            );
        }
        return windowInsetsCompat;
    }

    public void onStateChanged(EmergencyMode.State state) {
        SplashActivity a = (SplashActivity) activity;
        // Only CONNECTED or CONNECTED_STEALTH acts; every other state is ignored.
        if (state != EmergencyMode.State.CONNECTED && state != EmergencyMode.State.CONNECTED_STEALTH) {
            return;
        }

        // Connected through emergency mode: point the API at the emergency host and reload settings.
        a.repository.setBaseUrl(
                "https://api.service.example/api/");
        a.loadSettings();
        // Resets retryCount, which SplashDelayedTask kind 6 increments and FreeVersionCallback
        // compares with 1, so the new route counts from zero.
        a.retryCount = 0;
    }

    @Override
    public void keyActivated(String str) {
        SplashActivity a = (SplashActivity) activity;
        // Both kinds run the same steps: log manual_activated with success 1, reset retryCount,
        // store the entered key, then refresh settings.
        switch (kind) {
            case 8: {
                Bundle bundle = new Bundle();
                bundle.putLong("success", 1L);
                FirebaseAnalyticsHelper.logEvent(bundle, "manual_activated");
                a.retryCount = 0;
                a.repository.setActivationKey(str);
                a.refreshSettings();
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putLong("success", 1L);
                FirebaseAnalyticsHelper.logEvent(bundle, "manual_activated");
                a.retryCount = 0;
                a.repository.setActivationKey(str);
                a.refreshSettings();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Object o) {
        SplashActivity a = (SplashActivity) activity;
        Boolean granted = (Boolean) o;
        // A refused permission is recorded on emergencyHelper as denied, and a grant passes false.
        a.emergencyHelper.setPermissionDenied(!granted);
    }

    @Override
    public void onClose() {
        SplashActivity a = (SplashActivity) activity;
        // One second after the dialog closes, SplashDelayedTask kind 5 launches request 123.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashDelayedTask(a, 5), 1000L);
    }

    @Override
    public void onFailure(Throwable th) {
        SplashActivity a = (SplashActivity) activity;
        // A remote config failure still finishes CONFIG, carrying the error.
        a.onStepFinished(SplashActivity.PreparingSteps.CONFIG, th);
    }

    @Override
    public void onComplete(String str, Throwable th) {
        SplashActivity a = (SplashActivity) activity;
        // An empty config string is not written to the repository.
        if (!str.isEmpty()) a.repository.saveConfig(str);
        // Also store the emergency config from remote config when one is present.
        String localFallback = a.remoteConfigHelper.remoteConfig == null ? "" : a.remoteConfigHelper.remoteConfig.getString("emergency_config");
        if (!localFallback.isEmpty()) {
            a.repository.saveEmergencyConfig(localFallback);
        }
        // CONFIG is reported finished on every completion, with th passed through as the step's
        // error.
        a.onStepFinished(SplashActivity.PreparingSteps.CONFIG, th);
    }
}
