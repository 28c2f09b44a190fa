// Stand-in for Vungle SDK measurement (com.vungle.ads.internal.omsdk): only members this app calls.
package com.vungle.ads.internal.omsdk

/** Measurement session; a(x) starts it. */
class c_2 {
    @JvmField var a = false
    companion object { fun a(x: c_2) { x.a = true } }
}
