// Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk.common): only members this app calls.
package com.google.android.libraries.ads.mobile.sdk.common

/** A request for ad unit a. */
class AdRequest(@JvmField val a: String) {
    class Builder(private val id: String) { fun d() = AdRequest(id) }
}

open class AdError(@JvmField val code: Int, @JvmField val message: String)
class LoadAdError(code: Int, message: String) : AdError(code, message)
class FullScreenContentError(code: Int, message: String) : AdError(code, message)

interface AdLoadCallback<T> {
    fun onAdLoaded(ad: T) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}
