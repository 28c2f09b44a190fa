// Stand-in for Vungle SDK UI (com.vungle.ads.internal.ui): only members this app calls.
package com.vungle.ads.internal.ui

/** a: whether the ad view is ready. */
class x_2 {
    @JvmField var a = false
    companion object { fun a(ready: Boolean, x: x_2) { x.a = ready } }
}
