// Stand-in for Material Components' carousel (com.google.android.material.carousel): only members this app calls.
package com.google.android.material.carousel

import android.view.View

/** Lays out the carousel items of [host]. */
class CarouselLayoutManager(@JvmField val host: View) {
    /** Recomputes the keylines by laying the host out again. */
    fun s1() = host.requestLayout()
}
