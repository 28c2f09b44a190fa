// Stand-in for Google's data transport API (com.google.android.datatransport): only members this app calls.
package com.google.android.datatransport

import android.content.Context
import com.google.android.datatransport.runtime.TransportContext

fun interface Transformer<T, U> {
    fun apply(t: T): U
}

/** c gets null when the event was scheduled, else the error. */
fun interface TransportScheduleCallback {
    fun c(error: Exception?)
}

class TransportFactory(@JvmField val context: Context, @JvmField val transportContext: TransportContext)
