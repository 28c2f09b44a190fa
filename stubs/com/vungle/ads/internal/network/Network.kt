// Stand-in for Vungle SDK networking (com.vungle.ads.internal.network): only members this app calls.
package com.vungle.ads.internal.network

/** Response with status code a. */
class o(@JvmField val a: Int)
