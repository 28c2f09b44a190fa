// Stand-in for Firebase Installations (com.google.firebase.installations): only members this app calls.
package com.google.firebase.installations

import android.content.Context
import com.google.firebase.components.ComponentContainer

class FirebaseInstallations(@JvmField val context: Context)

object FirebaseInstallationsRegistrar {
    fun a(c: ComponentContainer) = FirebaseInstallations(c.get(Context::class.java))
}
