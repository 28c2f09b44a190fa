/*
 * Kind 0 returns the saved package name, or null when none is saved, after starting a remote
 * config fetch with the activity. Kind 1 launches request 4405 and always returns null.
 */
package com.valtavo.lib.feature.splash;

import kotlin.jvm.functions.Function0;

// Kind 0 yields the saved package name (fetching remote config when none is saved); kind 1 launches request 4405.
public final class SplashLazyValue implements Function0 {
    public final int kind;
    public final SplashActivity activity;

    public SplashLazyValue(SplashActivity a, int kind) { this.kind = kind; this.activity = a; }

    @Override
    public Object invoke() {
        SplashActivity a = activity;
        switch (kind) {
            case 0: {
                String packageName = a.repository.getSavedPackageName();
                if (packageName.isEmpty()) {
                    a.remoteConfigHelper.fetch(a);
                }
                // An empty name is turned into null, so callers never receive an empty string.
                return packageName.isEmpty() ? null : packageName;
            }
            default: { // 1
                a.launchRequest(4405);
                return null;
            }
        }
    }
}
