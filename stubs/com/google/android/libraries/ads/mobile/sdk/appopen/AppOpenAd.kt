// Stand-in for the Google Mobile Ads SDK app open ad (com.google.android.libraries.ads.mobile.sdk.appopen): only members this app calls.
package com.google.android.libraries.ads.mobile.sdk.appopen

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

interface AppOpenAdEventCallback {
    fun onAdShowedFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {}
}

/** An ad of unit a. Its screen is a stand-in: show() reports shown, then posts the dismissal to the main looper. */
class AppOpenAd(@JvmField val a: String) {
    @JvmField var adEventCallback: AppOpenAdEventCallback? = null

    fun show(activity: Activity) {
        val cb = adEventCallback
        if (activity.isFinishing || activity.isDestroyed) {
            cb?.onAdFailedToShowFullScreenContent(FullScreenContentError(1, "Activity can't show the ad"))
            return
        }
        cb?.onAdShowedFullScreenContent()
        Handler(Looper.getMainLooper()).post { cb?.onAdDismissedFullScreenContent() }
    }
}
