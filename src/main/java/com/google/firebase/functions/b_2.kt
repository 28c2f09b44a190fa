/*
 * Routes many unrelated callback interfaces through one class, and the integer a picks the branch
 * inside each callback. then turns a token or fetch result into a finished task, b builds
 * registrar components, apply turns a session event into UTF-8 bytes, and construct creates an empty
 * collection. accept and onFailure log or forward errors, and onActivityResult shows a toast when
 * it gets true. Instances share no state besides a, and a callback changes behaviour only for the
 * codes it checks.
 */
package com.google.firebase.functions

import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback

import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseAppLifecycleListener
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.valtavo.lib.App
import com.valtavo.lib.dialog.ErrorProDialog

import io.reactivex.functions.Consumer

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

/**
 * Shared callback implementation; [a] selects the behaviour of each callback.
 */
class b_2(@JvmField val a: Int) :
    SuccessContinuation<Any?, Any?>,
    ComponentFactory<Any?>,
    Transformer<Any?, Any?>,
    FirebaseAppLifecycleListener,
    ObjectConstructor<Any?>,
    App.OnNativeAdLoadedListener,
    Consumer<Any?>,
    io.reactivex.rxjava3.functions.Consumer<Any?>,
    OnSuccessListener<Any?>,
    OnFailureListener,
    OnCompleteListener<Any?>,
    ActivityResultCallback<Any?>,
    ErrorProDialog.ContactSupportListener {

    /**
     * The owner argument is dropped and only a is kept, so two instances with the same code behave
     * alike whatever owner they were built with.
     */
    constructor(owner: Any?, a: Int) : this(a)

    /**
     * Code 0 expects an AppCheckTokenResult and completes at once with its b value. Every other
     * code treats the input as a FetchResponse and completes with null, so the wrong input type
     * for the code throws a ClassCastException.
     */
    override fun then(value: Any?): Task<Any?> {
        when (a) {
            0 -> {
                val result: AppCheckTokenResult = value as AppCheckTokenResult
                return Tasks.forResult(result.b())
            }
            else -> {
                val response = value as ConfigFetchHandler.FetchResponse
                return Tasks.forResult(null)
            }
        }
    }

    /**
     * Code 1 selects the installations registrar and 5 the sessions registrar's b. Any other code,
     * such as 0, falls through to the sessions registrar's a.
     */
    override fun b(container: ComponentContainer): Any? {
        return when (a) {
            1 -> FirebaseInstallationsRegistrar.a(container)
            5 -> FirebaseSessionsRegistrar.b(container)
            else -> FirebaseSessionsRegistrar.a(container)
        }
    }

    override fun apply(event: Any?): Any? {
        val sessionEvent = event as SessionEvent
        val string: String = SessionEvents.b.b(sessionEvent)
        return string.toByteArray(Charsets.UTF_8)
    }

    /**
     * Each call returns a new empty container. For example, code 9 gives a TreeMap, while 15 or
     * any unlisted code gives an ArrayDeque.
     */
    override fun construct(): Any? {
        return when (a) {
            7 -> LinkedTreeMap<Any, Any?>(true)
            8 -> LinkedHashMap<Any?, Any?>()
            9 -> TreeMap<Any, Any?>()
            10 -> ConcurrentHashMap<Any, Any>()
            11 -> ConcurrentSkipListMap<Any, Any>()
            12 -> ArrayList<Any?>()
            13 -> LinkedHashSet<Any?>()
            14 -> TreeSet<Any>()
            else -> ArrayDeque<Any>()
        }
    }

    /**
     * Only code 17 passes the error on to App.handleError; other codes drop the error.
     */
    override fun accept(throwable: Any?) {
        val error = throwable as Throwable
        when (a) {
            17 -> App.handleError(error)
        }
    }

    /**
     * A false result does nothing, and a BadTokenException thrown while showing the toast is
     * swallowed.
     */
    override fun onActivityResult(result: Any?) {
        if (result as Boolean) {
            try {
                Toast.makeText(App.appContext, 2132018219, Toast.LENGTH_LONG).show()
            } catch (ignored: WindowManager.BadTokenException) {
            }
        }
    }

    override fun onSuccess(`object`: Any?) {
        val unused = `object` as Void?
    }

    override fun onContact() {}

    override fun onComplete(task: Task<Any?>) {
    }

    /**
     * Codes 20 and 21 log under NearbyAPIHelper with the stack trace. Code 24 and every other code
     * log under DashboardFragment with only the localized message.
     */
    override fun onFailure(e: Exception) {
        when (a) {
            20 -> Log.e("NearbyAPIHelper", "Failed to send message.", e)
            21 -> Log.e("NearbyAPIHelper", "Connection request failed.", e)
            24 -> Log.e("DashboardFragment", "openReview: " + e.localizedMessage)
            else -> Log.e("DashboardFragment", "launchReviewFlow: " + e.localizedMessage)
        }
    }
}
