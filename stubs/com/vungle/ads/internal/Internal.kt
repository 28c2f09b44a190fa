// Stand-in for Vungle SDK internals (com.vungle.ads.internal): only members this app calls.
package com.vungle.ads.internal

import android.content.Context
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.util.s_2

/** Initializer: a app id, b context, d initialised; c runs once initialised. */
class t2(@JvmField val c: Runnable) {
    @JvmField var a: String? = null
    @JvmField var b: Context? = null
    @JvmField var d = false

    companion object {
        fun a(t: t2) { t.d = true; t.c.run() }
        /** Initialises t for app id with the context, after forcing the lazy dependency l. */
        fun a(t: t2, ctx: Context, appId: String, l: Lazy<*>) { t.b = ctx; t.a = appId; l.value; a(t) }
    }
}

/** Hands the token produced by the lazy to the callback, or the error making it. */
object w2 {
    fun a(cb: BidTokenCallback, l: Lazy<*>) = try { cb.onBidTokenCollected(l.value.toString()) } catch (e: Exception) { cb.onBidTokenError(e.toString()) }
}

/** Keeps every reported SDK error in a. */
object AnalyticsClient {
    @JvmField val a = mutableListOf<Triple<Sdk.SDKError.Reason, String, s_2>>()
    fun b(r: Sdk.SDKError.Reason, msg: String, m: s_2) { a.add(Triple(r, msg, m)) }
}
