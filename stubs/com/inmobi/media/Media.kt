// Stand-in for InMobi SDK internals (com.inmobi.media): only members this app calls; nothing is fetched.
package com.inmobi.media

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.ads.network.common.model.AdResponse
import com.inmobi.media.core.config.models.AdConfig
import org.json.JSONObject
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

fun interface EventLogger { fun a(tag: String, msg: String) }

/** Ad load unit; fields record what it was told: c response, d parse progress, e error infos, f/g/h failure. */
class n1(@JvmField val i: EventLogger?) {
    @JvmField var c: AdResponse? = null
    @JvmField var d: X? = null
    @JvmField val e = mutableListOf<Map<String, Any?>>()
    @JvmField var f: InMobiAdRequestStatus? = null
    @JvmField var g = false
    @JvmField var h = 0
    @JvmField var j: Pair<Ej, String>? = null

    fun a(r: AdResponse) { c = r }
    fun b(m: Map<String, Any?>) { e.add(m) }
    fun b(s: InMobiAdRequestStatus, flag: Boolean, code: Int) { f = s; g = flag; h = code }
    fun b(s: InMobiAdRequestStatus, code: Int) = b(s, false, code)

    companion object {
        fun a(n: n1, x: X) { n.d = x }
        fun a(n: n1, f0: kotlin.jvm.functions.Function0<*>, f1: kotlin.jvm.functions.Function1<String?, Unit>) = f1.invoke(f0.invoke()?.toString())
        fun a(n: n1, e: Ej, s: String) { n.j = e to s }
    }
}

/** Parse progress: a bytes read. */
class X(@JvmField val a: Int)

abstract class T0 { abstract fun a(b: (X) -> Unit): Any }

/** Decodes raw bytes d (charset c) into an AdResponse; empty data is a no-fill Z, bad JSON throws. */
class a_2(private val d: ByteArray, private val c: Charset, private val l: EventLogger?) : T0() {
    override fun a(b: (X) -> Unit): Any {
        if (d.isEmpty()) throw Z(InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL), vk(mapOf("errorCode" to 204)))
        b(X(d.size))
        l?.a("a_2", "read ${d.size} bytes")
        return AdResponse(JSONObject(String(d, c)))
    }
}

object l {
    @JvmField val a: Charset = Charsets.UTF_8
    const val e = "n1"
    const val f = "Ad response received"
}

object e0 { fun a(tag: String, msg: String, r: AdResponse, log: EventLogger) = log.a(tag, "$msg: $r") }

class Z(@JvmField val a: InMobiAdRequestStatus, @JvmField val b: Any?) : Exception(a.statusCode.name)
class vk(@JvmField val a: Map<String, Any?>)
class j3(@JvmField val a: Throwable)

/** Error reporter: c keeps the reported events. */
object Ba {
    @JvmField val c = mutableListOf<j3>()
    fun a(e: j3) { c.add(e) }
    fun b() = c.toList()
}

/** Deferred actions: a(x) runs x.b. */
class Aq(@JvmField val b: Runnable) { companion object { fun a(x: Aq) = x.b.run() } }
class C0(@JvmField val b: Runnable) { companion object { fun a(x: C0) = x.b.run() } }

class Ej(@JvmField val a: String) {
    companion object {
        fun A() = Executors.newSingleThreadExecutor()
        fun C() = ConcurrentHashMap<String, Ej>()
        fun f() = mutableListOf<Ej>()
    }
}

/** Holds the values handed to it. */
class ub {
    @JvmField var a: String? = null
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: Ej? = null

    companion object {
        fun a(t: ub, x: String?, y: String?, z: String?) { t.a = x; t.b = y; t.c = z }
        fun a(e: Ej, t: ub, s: String) { t.d = e; t.a = s }
    }
}

class Oj
class i1
class Jq(@JvmField val a: View)

/** Ad event sink: a the last event, b its params. */
class Pm {
    @JvmField var a: Oj? = null
    @JvmField var b: Map<String, String>? = null

    companion object {
        fun a(p: Pm, o: Oj, m: Map<String, String>) { p.a = o; p.b = m }
        fun a(n: n1, p: Pm, s: InMobiAdRequestStatus) = n.b(s, 0)
    }
}

/** Renderer: a(z, parent, j) adds j's view to parent. */
class Z3 {
    @JvmField var a: Jq? = null
    companion object { fun a(z: Z3, parent: ViewGroup, j: Jq) { z.a = j; parent.addView(j.a) } }
}

object an {
    fun b(l: com.inmobi.unifiedId.InMobiUnifiedIdInterface, r: JSONObject, e: Error) = l.onFetchCompleted(r, e)
}

fun interface hl { fun a(v: ImageView) }

/** Sets the bitmap in p.second on the view, then tells h. */
object el {
    fun a(h: hl, v: ImageView, p: Pair<*, *>) { v.setImageBitmap(p.second as Bitmap?); h.a(v) }
}

/** Holds what it was handed: a the item, b the context. */
class ib {
    @JvmField var a: Any? = null
    @JvmField var b: Context? = null

    companion object {
        fun a(t: ib, x: i1, c: Context) { t.a = x; t.b = c }
        fun a(t: ib, x: Ej, c: Context) { t.a = x; t.b = c }
    }
}

/** Web asset cache: a its config, b its directory. */
class qq {
    @JvmField var a: AdConfig.WebAssetCacheConfig? = null
    @JvmField var b: File? = null
    companion object {
        fun a(c: AdConfig.WebAssetCacheConfig, q: qq, ctx: Context) { q.a = c; q.b = File(ctx.cacheDir, "webasset").also { it.mkdirs() } }
    }
}

object G0 {
    fun a() = AtomicInteger()
    fun b() = AtomicBoolean()
}

object If {
    fun a() = HashMap<String, Any?>()
    fun e() = ArrayDeque<Any?>()
    fun d() = Any()
}
