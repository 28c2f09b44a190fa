// Stand-in for Vungle SDK models (com.vungle.ads.internal.model): only members this app calls.
package com.vungle.ads.internal.model

/** Advertisement with id a. */
class j3(@JvmField val a: String)
