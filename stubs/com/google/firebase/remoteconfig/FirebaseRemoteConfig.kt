// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): values are fetched from the local server.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.fetch
import com.google.firebase.jsonMap
import com.google.firebase.remoteconfig.internal.ConfigContainer

class FirebaseRemoteConfig private constructor() {
    @Volatile private var active = ConfigContainer(emptyMap())

    /** Fetches /remote-config off the main thread and activates it; true when the active values changed. */
    fun fetchAndActivate(): Task<Boolean> = fetch("/remote-config") {
        val fetched = ConfigContainer(jsonMap(it!!).mapValues { e -> e.value.toString() })
        (fetched.a != active.a).also { active = fetched }
    }

    fun getString(key: String) = active.a[key] ?: ""
    fun getAll(): Map<String, String> = HashMap(active.a)

    companion object {
        private val instance = FirebaseRemoteConfig()
        @JvmStatic fun getInstance() = instance
    }
}
