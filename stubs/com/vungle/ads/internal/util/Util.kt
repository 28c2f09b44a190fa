// Stand-in for Vungle SDK utilities (com.vungle.ads.internal.util): only members this app calls.
package com.vungle.ads.internal.util

import java.io.InputStream
import java.io.ObjectInputStream

fun interface m { fun a(obj: InputStream?): ObjectInputStream }

object n_2 { fun a(s: InputStream?) = ObjectInputStream(s) }

/** Log metadata: a the placement. */
class s_2(@JvmField val a: String? = null)
