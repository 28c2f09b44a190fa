// Stand-in for the data transport runtime (com.google.android.datatransport.runtime): only members this app calls.
package com.google.android.datatransport.runtime

import java.util.concurrent.Executor

/** a: transport name, b: payload. */
class EventInternal(@JvmField val a: String, @JvmField val b: ByteArray)

/** b() is the backend name. */
class TransportContext(private val backend: String) {
    fun b() = backend
}

/** a decorates an event before it is stored. */
fun interface TransportBackend {
    fun a(event: EventInternal): EventInternal
}

class SafeLoggingExecutor(private val e: Executor) {
    fun b(r: Runnable) = e.execute(r)
}
