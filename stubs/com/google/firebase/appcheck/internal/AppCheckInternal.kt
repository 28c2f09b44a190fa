// Stand-in for Firebase App Check internals (com.google.firebase.appcheck.internal): only members this app calls.
package com.google.firebase.appcheck.internal

import app.dispatch2.TaskDispatcher
import com.google.firebase.appcheck.AppCheckProvider
import com.google.firebase.appcheck.AppCheckTokenResult
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** l fetches tokens, g runs the success step; token is the last token stored. */
class DefaultFirebaseAppCheck(@JvmField val l: AppCheckProvider, @JvmField val g: Executor) {
    @Volatile @JvmField var token: AppCheckTokenResult? = null
}

class DefaultTokenRefresher(@JvmField val a: DefaultFirebaseAppCheck, @JvmField val b: ScheduledExecutorService) {
    /** Schedules a token refresh (TaskDispatcher kind 14) in [delaySeconds]. */
    fun c(delaySeconds: Long) {
        b.schedule(TaskDispatcher(this, 14), delaySeconds, TimeUnit.SECONDS)
    }
}
