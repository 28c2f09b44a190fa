/*
 * Keeps at most one app open ad for the process and shows it when the app returns to the
 * foreground. The init block registers for activity callbacks and process lifecycle, so
 * currentActivity follows the latest started or resumed activity and onStart decides whether to
 * show. loadAd requests an ad when none is cached or the orientation has changed. In
 * showAdIfAvailable, every path that doesn't show the ad, along with dismissal and a failed show,
 * calls the navigation callback and reloads. The shared isAdShowing flag freezes currentActivity
 * while an ad is on screen.
 */
package com.valtavo.lib

import ads_mobile_sdk.av2
import ads_mobile_sdk.qd0
import ads_mobile_sdk.rf1
import ads_mobile_sdk.ru0
import ads_mobile_sdk.sb0
import ads_mobile_sdk.wg
import ads_mobile_sdk.xn2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.feature.naviagation.NavigationDismissCallback
import com.valtavo.lib.util.AdsLogger

/**
 * Manages loading and showing of app open ads.
 * This class is responsible for all ad lifecycle management including
 * load, show, and dismiss events.
 *
 * @property app Application reference
 */
open class AppOpenManager(@JvmField val app: App) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    fun interface AdDismissListener {
        fun onAdDismissed()
    }

    interface DismissListener

    /**
     * Cleared after dismissal or a failed show, so the next loadAd fetches a replacement.
     */
    @JvmField
    var appOpenAd: AppOpenAd? = null

    @JvmField
    var currentActivity: Activity? = null

    /**
     * -1 matches no Configuration orientation value, so it never equals the orientation computed
     * in loadAd.
     */
    @JvmField
    var cachedOrientation = -1

    companion object {
        /**
         * Tracks if an app open ad is currently showing.
         */
        @JvmField
        var isAdShowing = false

        @JvmStatic
        fun notifyDismissed(listener: AdDismissListener?) = listener?.onAdDismissed() ?: Unit
    }

    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Request an AppOpenAd.
     */
    fun loadAd() {
        val adUnitId = app.getString(2132017225)
        // The lambda handed to isAdsSdkReady calls loadAd again, so this method can be re-entered
        // through that check.
        if (!GoogleMobileAdsConsentManager.canRequestAds() || !App.isAdsSdkReady { loadAd() }) return

        val context: Context? = currentActivity
        // With no tracked activity the request assumes portrait. For example, a landscape activity
        // seen later differs from a portrait cached orientation and triggers a reload.
        val orientation =
            if (context == null) Configuration.ORIENTATION_PORTRAIT else context.resources.configuration.orientation
        if (appOpenAd == null || cachedOrientation != orientation) {
            val request = AdRequest.Builder(adUnitId).d()

            val loadCallback = AppOpenLoadCallback(this@AppOpenManager, orientation, adUnitId)
            val loader = (ru0.a() as sb0).T2.get() as rf1
            val component = (ru0.a() as sb0).c
            val adLoader = qd0(component, request, request, av2.APP_OPEN, false, false).i.get() as xn2
            // Results go to the AppOpenLoadCallback, which gets this manager, the orientation and
            // the unit id; loadAd never assigns appOpenAd itself.
            loader.a(wg(adLoader, loadCallback, null))
        }
    }

    /**
     * Show app open ads if available.
     *
     * @param activityParam The activity parameter (may be stale)
     */
    fun showAdIfAvailable(activityParam: Activity?, dismissCallback: NavigationDismissCallback?) {
        val adUnitId = app.getString(2132017225)
        var activity = activityParam
        // A finishing or destroyed activity can't host the ad, so the tracked currentActivity is
        // tried next. If that one is unusable too, the show is abandoned below.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            activity = currentActivity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                activity = null
            }
        }

        if (!GoogleMobileAdsConsentManager.canRequestAds()) {
            notifyDismissed(dismissCallback)
            loadAd()
            return
        }

        if (activity == null) {
            notifyDismissed(dismissCallback)
            loadAd()
            return
        }

        val ad = appOpenAd
        if (isAdShowing || ad == null) {
            notifyDismissed(dismissCallback)
            loadAd()
            return
        }

        // Recorded before show is called, so the time is set even when show throws.
        App.lastAppOpenShowTime = System.currentTimeMillis()

        // Set the event listener
        ad.adEventCallback = AdsLogger.createAdEventListener(adUnitId,
            object : AdDismissListener {
                override fun onAdDismissed() {
                    appOpenAd = null
                    isAdShowing = false
                    notifyDismissed(dismissCallback)
                    loadAd()
                }
            })

        // Set before show so that the start and resume callbacks caused by the ad's own screen
        // don't replace currentActivity.
        isAdShowing = true
        try {
            ad.show(activity)
        } catch (e: RuntimeException) {
            // Same cleanup as on dismissal, so the callback still runs and isAdShowing isn't left
            // stuck at true.
            appOpenAd = null
            isAdShowing = false
            notifyDismissed(dismissCallback)
            loadAd()
        }
    }

    final override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Only the first created activity is taken here; later ones are picked up on start or
        // resume.
        if (currentActivity == null) {
            currentActivity = activity
        }
    }

    final override fun onActivityDestroyed(activity: Activity) {
        // Uses an identity check, so destroying some other activity keeps the tracked one.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    final override fun onActivityPaused(activity: Activity) {}

    final override fun onActivityResumed(activity: Activity) {
        if (!isAdShowing) {
            currentActivity = activity
        }
    }

    final override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    final override fun onActivityStarted(activity: Activity) {
        if (!isAdShowing) {
            currentActivity = activity
        }
    }

    final override fun onActivityStopped(activity: Activity) {}

    /**
     * Runs on the process lifecycle's start. Only a NavigationActivity whose shouldShowAppOpenAd
     * returns true gets an ad, and no dismiss callback is passed.
     */
    final override fun onStart(owner: LifecycleOwner) {
        val activity = currentActivity
        if (activity is NavigationActivity && activity.shouldShowAppOpenAd()) {
            showAdIfAvailable(activity, null)
        }
    }
}
