// Stand-in for Vungle SDK asset downloader (com.vungle.ads.internal.downloader): only members this app calls; nothing is fetched.
package com.vungle.ads.internal.downloader

import java.io.File

/** A download of url a into file b. */
class l_2(@JvmField val a: String, @JvmField val b: File)

class c_2(m: String) : Exception(m)

interface e {
    fun a(r: l_2, f: File)
    fun b(r: l_2, err: c_2)
}

/** Downloader: a request succeeds when its file is already present; a keeps delivered requests. */
class i {
    @JvmField val a = mutableListOf<l_2>()
    companion object {
        fun a(d: i, r: l_2, l: e) {
            d.a.add(r)
            if (r.b.exists()) l.a(r, r.b) else l.b(r, c_2("Missing ${r.b}"))
        }
    }
}
