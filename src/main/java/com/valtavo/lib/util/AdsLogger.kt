/*
 * Builds the ad event callbacks: each event is logged with the ad unit id, and dismissal or a
 * failed show hands over to the dismiss listener so the manager can clean up.
 */
package com.valtavo.lib.util

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.valtavo.lib.AppOpenManager

object AdsLogger {
    private const val TAG = "AdsLogger"

    @JvmStatic
    fun createAdEventListener(adUnitId: String, listener: AppOpenManager.AdDismissListener): AppOpenAdEventCallback =
        object : AppOpenAdEventCallback {
            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "$adUnitId shown")
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "$adUnitId dismissed")
                listener.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                Log.w(TAG, "$adUnitId failed to show: ${error.message}")
                listener.onAdDismissed()
            }
        }
}
