// Stand-in for Vungle SDK ad loading (com.vungle.ads.internal.load): only members this app calls.
package com.vungle.ads.internal.load

import com.vungle.ads.internal.downloader.l_2 as Download
import com.vungle.ads.internal.model.j3
import com.vungle.ads.internal.network.o
import java.io.File

/** Ad loader: a downloaded files, b the failure, c finished. */
class i {
    @JvmField val a = mutableListOf<File>()
    @JvmField var b: Throwable? = null
    @JvmField var c = false
    companion object { fun i(l: i) { l.c = true } }
}

/** Asset job: a files done. */
class c_2 {
    @JvmField var a = 0
    companion object {
        fun a(f: File, c: c_2, r: Download, l: i) { c.a++; l.a.add(f) }
        fun a(r: Download, l: i, c: c_2, e: com.vungle.ads.internal.downloader.c_2) { l.b = e }
    }
}

fun interface l_2 { fun a(ad: j3, r: o) }

object k { fun a(l: l_2, ad: j3, r: o) = l.a(ad, r) }
