// Stand-in for Firebase A/B testing registration (com.google.firebase.abt.component): only members this app calls.
package com.google.firebase.abt.component

import android.content.Context
import com.google.firebase.components.ComponentContainer

class AbtComponent(@JvmField val context: Context)

object AbtRegistrar {
    fun a(c: ComponentContainer) = AbtComponent(c.get(Context::class.java))
}
