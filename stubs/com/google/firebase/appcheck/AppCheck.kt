// Stand-in for Firebase App Check (com.google.firebase.appcheck): only members this app calls.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task

/** a() is the error (null on success), b() the token. */
class AppCheckTokenResult(private val token: String, private val error: Exception?) {
    fun a() = error
    fun b() = token
}

/** a() fetches a new token result. */
fun interface AppCheckProvider {
    fun a(): Task<Any?>
}
