/*
 * Load callback of one app open request: a loaded ad is cached in the manager together with the
 * orientation it was requested for; a failure is logged and leaves the manager without an ad.
 */
package com.valtavo.lib

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class AppOpenLoadCallback(
    private val manager: AppOpenManager,
    private val orientation: Int,
    private val adUnitId: String
) : AdLoadCallback<AppOpenAd> {

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.cachedOrientation = orientation
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.w(App.TAG, "App open ad $adUnitId failed to load: ${adError.code} ${adError.message}")
    }
}
