// Stand-in for Firebase App Check (com.google.firebase.appcheck): only members this app calls.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task

/** b() is the token. */
class AppCheckTokenResult(private val token: String) {
    fun b() = token
}

/** a() fetches a new token result. */
fun interface AppCheckProvider {
    fun a(): Task<Any?>
}
