/*
 * An RxJava Action that hands the application-wide context and BuildConfig.a to
 * NetworkModule.setup, so it holds no reference to any screen.
 */
package com.valtavo.lib.feature.splash;

import com.valtavo.lib.App;
import com.valtavo.lib.injection.NetworkModule;

import de.blinkt.openvpn.core.BuildConfig;

import io.reactivex.functions.Action;

/** Sets up the network module with BuildConfig.a. */
public final class NetworkInitAction implements Action {
    @Override public void run() throws Exception {
        NetworkModule.setup(App.appContext, BuildConfig.a);
    }
}
