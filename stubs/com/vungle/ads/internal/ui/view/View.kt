// Stand-in for Vungle SDK views (com.vungle.ads.internal.ui.view): only members this app calls.
package com.vungle.ads.internal.ui.view

/** a(x) runs x's pending action b. */
class g(@JvmField val b: Runnable) { companion object { fun a(x: g) = x.b.run() } }
