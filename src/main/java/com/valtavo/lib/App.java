/*
 * The application: keeps the app-wide context and flags, installs the Rx error handler, starts the
 * shadowsocks core and the app-open ad manager, and tracks when the ads SDK is ready.
 */
package com.valtavo.lib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.github.shadowsocks.Core;
import com.google.firebase.functions.b_2;

import io.reactivex.plugins.RxJavaPlugins;

import kotlin.Triple;

public class App extends Application {
	public static final String TAG = "App";
	public static Context appContext;
	public static boolean billingFailed, fallbackMode, hasError;
	public static Triple proDetails;
	public static Triple<String, String, String> inAppParams = new Triple<>("", "", "");
	public static String subscriptionPrice;
	public static long lastAppOpenShowTime;
	private static boolean adsReady;
	private static Runnable onAdsInitialized, pendingReady;

	public AppOpenManager appOpenAdManager;

	public interface OnNativeAdLoadedListener {}

	@Override public void onCreate() {
		super.onCreate();
		appContext = this;
		RxJavaPlugins.setErrorHandler(new b_2(17));
		ProcessLifecycleOwner.init(this);
		Core.init(this);
		appOpenAdManager = new AppOpenManager(this);
	}

	/** Errors nobody else handled (undelivered Rx errors) are logged and flagged. */
	public static void handleError(Throwable t) {
		hasError = true;
		Log.e(TAG, "Unhandled error", t);
	}

	/** Starts the ads SDK stand-in: marks it ready, then runs the waiting callbacks on the main looper. */
	public static void initAds(Context context) {
		adsReady = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			Runnable initialized = onAdsInitialized, ready = pendingReady;
			onAdsInitialized = null; pendingReady = null;
			if (initialized != null) initialized.run();
			if (ready != null) ready.run();
		});
	}

	public static void setOnAdsInitialized(Runnable r) { onAdsInitialized = r; }

	/** Whether the SDK is ready; if not, onReady runs once it is. */
	public static boolean isAdsSdkReady(Runnable onReady) {
		if (!adsReady) pendingReady = onReady;
		return adsReady;
	}
}
