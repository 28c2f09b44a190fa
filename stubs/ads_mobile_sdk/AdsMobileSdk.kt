// Stand-in for the Google Mobile Ads SDK internals (ads_mobile_sdk): only members this app calls; nothing is fetched.
package ads_mobile_sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Supplier

enum class av2 { APP_OPEN }

/** SDK component: T2 gives the shared load runner; c is the component handed to qd0. */
class sb0 {
    private val r = rf1()
    @JvmField val T2 = Supplier<Any?> { r }
    @JvmField val c: Any = this
}

object ru0 {
    private val s = sb0()
    fun a(): Any = s
}

/** Per-request graph: i provides the loader of the request. */
class qd0(c: Any?, request: AdRequest, r2: AdRequest, format: av2, b1: Boolean, b2: Boolean) {
    @JvmField val i = Supplier<Any?> { xn2(request) }
}

/** Loads the ad of a request; a blank ad unit id is refused. */
class xn2(private val r: AdRequest) {
    fun a(): AppOpenAd {
        require(r.a.isNotBlank()) { "Invalid ad unit id" }
        return AppOpenAd(r.a)
    }
}

/** A load job: loader a, callback b, executor c for the callback (null = calling thread). */
class wg(@JvmField val a: xn2, @JvmField val b: AdLoadCallback<AppOpenAd>, @JvmField val c: Executor?)

/** Runs load jobs and reports each result to the job's callback. */
class rf1 {
    fun a(w: wg) {
        val d = Runnable {
            val ad = try { w.a.a() } catch (e: IllegalArgumentException) {
                w.b.onAdFailedToLoad(LoadAdError(1, e.message ?: "")); return@Runnable
            }
            w.b.onAdLoaded(ad)
        }
        w.c?.execute(d) ?: d.run()
    }
}

/** Network state: a the context, b whether a default network is up (kept by d32). */
class e32(@JvmField val a: Context) { @Volatile @JvmField var b = false }

class d32(private val e: e32) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) { e.b = true }
    override fun onLost(network: Network) { e.b = false }
}

/** Banner container b (spacer e), overlay parent c, released flag d. */
class ew1(@JvmField val b: ViewGroup, @JvmField val c: ViewGroup?) {
    @JvmField val d = AtomicBoolean()
    @JvmField var e: View? = null
}

object ao3 {
    fun a(c: Context, l: FrameLayout, text: String) = l.addView(TextView(c).also { it.text = text })
}

fun interface DelayedRunner { fun a(r: Runnable, delayMs: Long) }

/** Controller: a() runs its action; e runs things later. */
class wl3(@JvmField val e: DelayedRunner, private val r: Runnable) { fun a() = r.run() }

/** Runs controller a after e ms (TaskDispatcher kind 3). */
class mk2(@JvmField val a: WeakReference<wl3>, @JvmField val e: Long)

class yn3(private val r: Runnable) { fun d() = r.run() }

/** Upload payload; a.r() is its body. */
class xk2(@JvmField val a: Body) { fun interface Body { fun r(): String } }

class tn3(@JvmField val a: Int, m: String? = null) : Exception(m)
class i43(@JvmField val a: Int) : Exception("Upload failed: $a")

/** Metrics sink: keeps every (code, ms, error, extra) in a. */
class qm1 {
    @JvmField val a = mutableListOf<List<Any?>>()
    fun a(code: Int, ms: Long, e: Throwable?, x: Any?) { a.add(listOf(code, ms, e, x)) }
}

/** Error reporter over the qm1 in a. */
class z6(@JvmField val a: Any) { fun a(code: Int, ms: Long, e: Throwable?) = (a as qm1).a(code, ms, e, null) }

/** Uploader: c reports, a(payload) builds the body, a(body) sends it with s. */
class Uploader(@JvmField val c: z6, private val s: (String) -> Unit) {
    fun a(p: xk2) = p.a.r()
    fun a(body: String) = s(body)
}

/** Upload task of a; f gets the id of the last upload. */
class g43(@JvmField val a: Uploader) { @JvmField val f = AtomicReference<String>() }

class sf3(@JvmField val a: Int)

/** Keeps the priority each thread was set to. */
object xu0 {
    @JvmField val b = ThreadLocal<sf3>()
    fun a(p: sf3) = b.set(p)
}

/** Work runner: c runs attempts of the work. */
class wt0(@JvmField val c: Executor, private val w: Callable<*>) { fun a(): Any? = w.call() }

/** One attempt of runner a after d ms, completing future b with the work's result or failure. */
class vv3(private val a: wt0, private val b: SettableFuture<*>, c: Int, private val d: Long, e: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (d > 0) Thread.sleep(d)
        try { (b as SettableFuture<Any?>).set(a.a()) } catch (x: Exception) { b.setException(x) }
    }
}

fun interface bi3 { fun a(m: MutableMap<String, Any?>) }

/** Parameter collector: f.a contributes entries, b is the last map handed to a. */
class k43(@JvmField val f: Params) {
    @JvmField var b: Map<String, Any?>? = null
    fun a(m: HashMap<String, Any?>) { b = m }
    class Params(@JvmField val a: Set<bi3>)
}

/** Code 9 run(): schedule every stored context; 12 then(): keep the App Check token; 13 onFailure(): retry in 30 s. */
class xu3(@JvmField val a: Any?, @JvmField val b: Int) : Runnable, SuccessContinuation<Any?, Any?>, OnFailureListener {
    override fun run() {
        val t = a as WorkInitializer
        for (ctx in t.a) t.c.a(ctx, 1)
    }

    override fun then(value: Any?): Task<Any?> {
        (a as DefaultFirebaseAppCheck).token = value as AppCheckTokenResult
        return Tasks.forResult(value)
    }

    override fun onFailure(e: Exception) = (a as DefaultTokenRefresher).c(30)
}
