// Stand-in for Firebase's data transport registration (com.google.firebase.datatransport): only members this app calls.
package com.google.firebase.datatransport

import android.content.Context
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.runtime.TransportContext
import com.google.firebase.components.ComponentContainer

/** Transport factories for the app's context, one per backend. */
object TransportRegistrar {
    private fun f(c: ComponentContainer, backend: String) = TransportFactory(c.get(Context::class.java), TransportContext(backend))
    fun a(c: ComponentContainer) = f(c, "cct")
    fun b(c: ComponentContainer) = f(c, "legacy")
    fun c(c: ComponentContainer) = f(c, "default")
}
