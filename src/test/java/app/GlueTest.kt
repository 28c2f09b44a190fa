/*
 * Robolectric tests drive the numbered dispatch classes (DispatchRunnable, CallbackDispatcher,
 * TaskDispatcher, TaskRunner) one kind index at a time. Each test checks the effect of each branch
 * on the library objects it is given. Further tests cover work completion in Processor, transport
 * scheduling, the Firebase and dashboard factory kinds, the values returned by m(i), and the
 * ad-load parsing of n1. Every case goes through go or eq: the shared seen list is cleared, the
 * runnable is run on the test thread, and then either what rec and the spies recorded in seen or
 * the objects' fields are asserted. The kind index is the first constructor argument of
 * DispatchRunnable and the last one for the other dispatch classes.
 */
package app

import ads_mobile_sdk.*
import android.app.*
import android.content.*
import android.content.pm.*
import android.graphics.*
import android.graphics.drawable.*
import android.net.ConnectivityManager
import android.os.*
import android.view.*
import android.widget.*
import androidx.activity.m
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.*
import androidx.lifecycle.*
import androidx.media3.common.*
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.*
import androidx.media3.exoplayer.analytics.*
import androidx.media3.exoplayer.audio.*
import androidx.media3.exoplayer.drm.*
import androidx.media3.exoplayer.source.*
import androidx.media3.exoplayer.video.*
import androidx.room.*
import androidx.webkit.*
import androidx.work.*
import androidx.work.impl.*
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.*
import androidx.work.impl.constraints.trackers.*
import androidx.work.impl.model.*
import androidx.work.multiprocess.*
import app.dispatch.*
import app.dispatch2.*
import com.github.shadowsocks.*
import com.github.shadowsocks.utils.*
import com.google.android.datatransport.*
import com.google.android.datatransport.runtime.*
import com.google.android.datatransport.runtime.scheduling.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.*
import com.google.android.material.carousel.*
import com.google.common.util.concurrent.*
import com.google.firebase.abt.component.*
import com.google.firebase.appcheck.*
import com.google.firebase.appcheck.internal.*
import com.google.firebase.components.*
import com.google.firebase.firestore.core.*
import com.google.firebase.installations.*
import com.google.firebase.remoteconfig.internal.*
import com.google.firebase.sessions.*
import com.inmobi.ads.*
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode.*
import com.inmobi.media.*
import com.inmobi.media.core.config.models.*
import com.inmobi.sdk.*
import com.inmobi.unifiedId.*
import com.vungle.ads.*
import com.vungle.ads.internal.*
import com.vungle.ads.internal.model.j3
import com.vungle.ads.internal.network.o
import com.vungle.ads.internal.protos.Sdk.SDKError.Reason
import com.vungle.ads.internal.ui.x_2
import java.io.*
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.net.*
import java.util.*
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import kotlin.sequences.MinusSequence
import kotlinx.coroutines.*
import kotlinx.serialization.KSerializer
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import app.dispatch2.CallbackDispatcher as CD
import com.google.firebase.functions.b_2 as Fb
import com.valtavo.lib.feature.dashboard.CallbackDispatcher as DashCD
import com.vungle.ads.internal.downloader.c_2 as DlError
import com.vungle.ads.internal.downloader.l_2 as Download
import com.vungle.ads.internal.load.i as Loader

// Library glue branches reach their stand-ins.
@RunWith(RobolectricTestRunner::class)
class GlueTest {
	/**
	 * The Robolectric application, used as the Context for views, services and component
	 * containers.
	 */
	private val ctx: Application = RuntimeEnvironment.getApplication()
	/**
	 * Shared record of every rec call and spy invocation. go and eq clear it first, so an
	 * assertion only sees the calls made by its own run.
	 */
	private val seen = mutableListOf<Any?>()
	private fun rec(vararg x: Any?) { seen.addAll(x) }
	private val mark = Runnable { rec("ran") }
	/**
	 * True only when mark ran exactly once and nothing else was recorded. One extra call or a
	 * second run of mark fails it.
	 */
	private fun ran() = seen == listOf("ran")
	private fun go(r: Runnable, ok: () -> Boolean) { seen.clear(); r.run(); assertTrue(ok()) }
	/**
	 * Compares the whole seen list, in order, with want. For example, eq(r, fmt, eval) passes only
	 * when seen is exactly [fmt, eval].
	 */
	private fun eq(r: Runnable, vararg want: Any?) { seen.clear(); r.run(); assertEquals(want.toList(), seen) }
	/**
	 * Passes only when running r throws a NullPointerException. No exception, or any other type,
	 * fails it.
	 */
	private fun npe(r: Runnable) = assertTrue(runCatching { r.run() }.exceptionOrNull() is NullPointerException)
	// Records the arguments of every call on interface T.
	private inline fun <reified T> spy() = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, a -> rec(*a); null } as T
	/**
	 * These media3 dispatchers get a null handler and a spy listener. The tests below expect the
	 * forwarded event's arguments to be in seen as soon as run() returns.
	 */
	private val ad = AudioRendererEventListener.EventDispatcher(null, spy())
	private val vd = VideoRendererEventListener.EventDispatcher(null, spy())
	private val sched = spy<Scheduler>()
	private val ex = Exception("x")
	/**
	 * Runs each task on the calling thread, which keeps executor-based branches synchronous so
	 * their effects can be asserted right after run().
	 */
	private val direct = Executor { it.run() }

	@Test fun dispatchRunnable() {
		fun d(k: Int, a: Any?, b: Any?) = DispatchRunnable(k, a, b)
		val v = Violation(null, "v")
		eq(d(0, FragmentStrictMode.Policy { rec(it) }, v), v)
		// Kind 1 is expected to throw the very Violation it was given, which assertSame checks
		// against the caught exception.
		assertSame(v, runCatching { d(1, "F", v).run() }.exceptionOrNull())
		eq(d(2, spy<BidTokenCallback>(), lazy { "tok" }), "tok")
		val fl = FrameLayout(ctx)
		// Kind 3 must add a child group to the FrameLayout whose first child is a TextView showing
		// "wm".
		go(d(3, ew1(fl, fl), "wm")) { ((fl.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text == "wm" }
		val q = qm1()
		val g = g43(Uploader(z6(q)) { rec(it) })
		// Kind 4 must record 3000 as the first value of q and store the string given here in g.f.
		go(d(4, g, xk2 { "body" })) { q.a[0][0] == 3000 && g.f.get() == "2.945319811.body" }
		go(d(5, 10, mark)) { ran() && xu0.b.get().a == 10 }
		val fut = SettableFuture.create<Any>()
		go(d(6, wt0(direct) { "w" }, fut)) { fut.get() == "w" }
		val tf = Typeface.DEFAULT
		eq(d(7, object : ResourcesCompat.FontCallback() { override fun onFontRetrieved(t: Typeface) = rec(t) }, tf), tf)
		npe(d(8, DispatchQueue(), mark))
		val obs = NetworkTypeObserver(ctx)
		// The lambda is expected to receive whatever obs.c() returns, not the observer itself.
		eq(d(9, obs, androidx.media3.exoplayer.upstream.b_2 { rec(it) }), obs.c())
		val cfg = AudioSink.AudioTrackConfig(0, 0, 0)
		eq(d(11, AudioSink.Listener { rec(it) }, cfg), cfg)
		val size = VideoSize(1, 2)
		// Kinds 10, 12, 13 and 14 share one check: kind 10 goes through the audio dispatcher and
		// the rest through the video one. Each one must hand its payload to the spy unchanged.
		for ((k, x) in listOf(10 to "dec", 12 to size, 13 to ex, 14 to "dec")) eq(d(k, if (k == 10) ad else vd, x), x)
		val queued = mutableListOf<Runnable>()
		val te = TransactionExecutor { queued += it }.apply { execute(mark); execute(mark) }
		// te queues its two executed marks without running them. So kind 15 must run mark
		// directly, and the queue still holds both entries afterwards.
		go(d(15, mark, te)) { ran() && queued.size == 2 }
		val res = WebViewStartUpResult(5)
		eq(d(16, WebViewCompat.WebViewStartUpCallback { rec(it) }, res), res)
		val db = WorkDatabase().apply { listOf("w1", "w2").forEach { a[it] = WorkSpec(it) } }
		val wm = WorkManagerImpl(db, { }, listOf(sched))
		val tok = StartStopToken(WorkGenerationalId("w1", 0))
		// Starting w1 through the processor creates the wrapper that kind 17 then acts on.
		wm.processor.h(tok, null)
		val w = wm.processor.d("w1")!!
		// After kind 17 runs with the TimeLimiter and the token, the wrapper's d must be 3 and its
		// c flag must be set.
		go(d(17, TimeLimiter(WorkLauncherImpl(wm.processor)), tok)) { w.d == 3 && w.c.get() }
		eq(d(18, listOf(ConstraintListener { rec(it) }, ConstraintListener { rec(it) }), ConstraintTracker("on")), "on", "on")
		// Kind 19 must set d on every WorkSpec in the database and write the
		// "last_cancel_all_time_ms" entry.
		go(d(19, db, wm)) { db.a.values.all { it.d } && db.b.containsKey("last_cancel_all_time_ms") }
		val id = UUID.randomUUID()
		db.a["$id"] = WorkSpec("$id")
		// Kind 20 with one UUID must reach the spy scheduler with just that id's string and set d
		// on that spec only.
		go(d(20, wm, id)) { seen == listOf("$id") && db.a["$id"]!!.d }
		val rc = RemoteWorkManagerClient({ _, _ -> }, 0).apply { e = fut }
		// A failed future given to kind 21 must clear rc.e.
		go(d(21, rc, Futures.immediateFailedFuture<Any>(ex))) { rc.e == null }
		val svc = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
		// Kind 22 must mark the job as finished on the built JobInfoSchedulerService.
		go(d(22, svc, android.app.job.JobParameters.CREATOR.createFromParcel(Parcel.obtain()))) { shadowOf(svc).getIsJobFinished() }
	}

	@Test fun callbackDispatcher() {
		fun c(k: Int, a: Any?, b: Any?, x: Any?) = CD(a, b, x, k)
		// The first argument becomes the receiver of ok, so bare names such as a, b or f in the
		// predicates are that object's fields.
		fun <T> o(k: Int, a: T, b: Any?, x: Any?, ok: T.() -> Boolean) = go(c(k, a, b, x)) { a.ok() }
		val meta = com.vungle.ads.internal.util.s_2()
		go(c(0, Reason.UNKNOWN_ERROR, "m", meta)) { AnalyticsClient.a.last() == Triple(Reason.UNKNOWN_ERROR, "m", meta) }
		val map = HashMap<String, Any?>()
		// The assertion expects "f" to end as "q" rather than the "z" the bi3 lambda writes, and
		// expects "ctx" to be added. The map is the same instance as field b.
		o(1, k43(k43.Params(setOf(bi3 { it["x"] = 1; it["f"] = "z" }))), map, ctx) { b === map && map == mapOf("x" to 1, "f" to "q", "ctx" to ctx) }
		val fmt = Format("f", "audio/mp4a")
		val eval = DecoderReuseEvaluation("dec", null, fmt, 0)
		eq(c(2, ad, fmt, eval), fmt, eval)
		eq(c(3, DrmSessionEventListener.EventDispatcher(1, "p"), spy<DrmSessionEventListener>(), ex), 1, "p", ex)
		val load = MediaLoadData(1, fmt)
		eq(c(4, MediaSourceEventListener.EventDispatcher(2, "q"), spy<MediaSourceEventListener>(), load), 2, "q", load)
		eq(c(5, vd, fmt, eval), fmt, eval)
		go(c(6, WebViewStartUpConfig(true), WebViewCompat.WebViewStartUpCallback { rec(it) }, ctx)) {
			// Kind 6 posts its result to the main looper. Nothing is recorded until the looper is
			// idled, and then exactly one WebViewStartUpResult is.
			seen.isEmpty() && shadowOf(Looper.getMainLooper()).idle().let { seen.single() is WebViewStartUpResult }
		}
		val p = Processor(WorkDatabase().apply { a["s"] = WorkSpec("s", 0, mark) }, direct)
		go(c(8, WorkLauncherImpl(p), StartStopToken(WorkGenerationalId("s", 0)), WorkerParameters.RuntimeExtras())) { ran() }
		val dl = com.vungle.ads.internal.downloader.i()
		val req = Download("u", File("no"))
		// File("no") does not exist. Kind 9 must still queue the request in dl.a and pass the spy,
		// as its second argument, a DlError whose message is "Missing no".
		go(c(9, dl, req, spy<com.vungle.ads.internal.downloader.e>())) { dl.a == listOf(req) && (seen[1] as DlError).message == "Missing no" }
		val al = AsyncEventListener<Any>(direct, spy())
		eq(c(10, al, "v", null), "v", null)
		val cc = ConfigContainer(mapOf())
		eq(c(11, spy<BiConsumer<*, *>>(), "k", cc), "k", cc)
		val ad3 = j3("ad")
		val resp = o(200)
		eq(c(18, spy<com.vungle.ads.internal.load.l_2>(), ad3, resp), ad3, resp)
		val oj = Oj()
		val m = mapOf("a" to "b")
		o(19, Pm(), oj, m) { a === oj && b == m }
		val n = n1(null)
		val st = InMobiAdRequestStatus(NO_FILL)
		o(20, n, Pm(), st) { f === st }
		val jq = Jq(View(ctx))
		val fl = FrameLayout(ctx)
		o(21, Z3(), fl, jq) { a === jq && fl.getChildAt(0) === jq.a }
		val js = JSONObject()
		val err = Error()
		eq(c(22, spy<InMobiUnifiedIdInterface>(), js, err), js, err)
		val img = ImageView(ctx)
		val bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
		// The callback must receive only the ImageView, and the view's drawable must wrap the same
		// Bitmap that was passed in the pair.
		go(c(23, hl { rec(it) }, img, 0 to bmp)) { seen == listOf(img) && (img.drawable as BitmapDrawable).bitmap === bmp }
		val i1 = i1()
		o(24, ib(), i1, ctx) { a === i1 && b === ctx }
		val ej = Ej("e")
		o(25, ib(), ej, ctx) { a === ej }
		// The Int 5 from the first lambda must reach the second lambda as the string "5".
		eq(c(26, n, { 5 }, { s: String? -> rec(s) }), "5")
		o(27, n, "s", ej) { j == ej to "s" }
		val qq = qq()
		// Kind 28 must register this config in qq.a and leave qq.b as an existing directory.
		o(28, AdConfig.WebAssetCacheConfig(), qq, ctx) { qq.a === this && qq.b!!.isDirectory }
		val ub = ub()
		o(29, ej, "s", ub) { ub.d === this && ub.a == "s" }
	}

	/**
	 * later collects the processor's executor tasks, so the test decides when each one runs. The
	 * first start-and-drain records (id, false) and removes the wrapper. The second start runs
	 * only its first task; the wrapper is then swapped for newer and the rest is drained. That
	 * completion still records (id, false) but leaves newer in place.
	 */
	@Test fun workCompletionRemovesOnlyItsOwnWrapper() {
		val db = WorkDatabase().apply { a["s"] = WorkSpec("s", 2) }
		val later = mutableListOf<Runnable>()
		val drain = Runnable { while (later.isNotEmpty()) later.removeAt(0).run() }
		val p = Processor(db) { later += it }.apply { j += spy<ExecutionListener>() }
		val id = WorkGenerationalId("s", 2)
		p.h(StartStopToken(id), null)
		eq(drain, id, false)
		assertNull(p.d("s"))
		p.h(StartStopToken(id), null)
		later.removeAt(0).run()
		val newer = WorkerWrapper(db.a["s"]!!, null)
		p.f["s"] = newer
		eq(drain, id, false)
		assertSame(newer, p.d("s"))
		// CallbackDispatcher kind 7, given a failed future and the current wrapper, must record
		// (id, true) and remove that wrapper.
		eq(CD(p, Futures.immediateFailedFuture<Boolean>(ex), newer, 7), id, true)
		assertNull(p.d("s"))
	}

	@Test fun taskDispatcher() {
		fun <T> o(k: Int, x: T, ok: T.() -> Boolean) = go(TaskDispatcher(x, k)) { x.ok() }
		o(0, t2(mark)) { d && ran() }
		o(1, e32(ctx)) { shadowOf(a.getSystemService(ConnectivityManager::class.java)).networkCallbacks.any { it is d32 } }
		val fl = FrameLayout(ctx)
		// The predicate runs kind 2 a second time, and the FrameLayout must still hold exactly one
		// child, the e view.
		o(2, ew1(fl, null)) { TaskDispatcher(this, 2).run(); fl.childCount == 1 && fl.getChildAt(0) === e }
		val ctrl = wl3({ r, ms -> rec(ms); r.run() }, mark)
		// Kind 5 further down reuses ctrl; here kind 3 must pass a delay of 500 to the scheduler
		// lambda before mark runs.
		o(3, mk2(WeakReference(ctrl), 500)) { seen == listOf(500L, "ran") }
		o(4, object : HttpURLConnection(URL("http://127.0.0.1/")) {
			override fun disconnect() = rec("off")
			override fun usingProxy() = false
			override fun connect() {}
		}) { seen == listOf("off") }
		// Each of these kinds must simply run the mark it was built with, exactly once.
		for ((k, x) in listOf(5 to ctrl, 6 to yn3(mark), 26 to com.vungle.ads.internal.ui.view.g(mark), 27 to InMobiAudio(mark), 28 to Aq(mark), 29 to C0(mark))) o(k, x) { ran() }
		// Starting from ON_RESUME with both flags false, kind 7 must set c and d and move the
		// lifecycle state back to CREATED.
		o(7, ProcessLifecycleOwner().apply { c = false; d = false; f.f(Lifecycle.Event.ON_RESUME) }) { c && d && f.currentState == Lifecycle.State.CREATED }
		// The listener must receive the entry at e[1028], and the listener collection must be
		// empty afterwards.
		o(8, DefaultAnalyticsCollector().apply { f.b += AnalyticsListener { rec(it) } }) { seen == listOf(e[1028]) && f.b.isEmpty() }
		o(9, Job()) { isCancelled }
		// Kind 10 must schedule with the client's delay of 5 and clear the pending future e.
		o(10, RemoteWorkManagerClient({ ms, r -> rec(ms); r.run() }, 5).apply { e = SettableFuture.create<Any>() }) { seen == listOf(5L) && e == null }
		val tc = TransportContext("cct")
		// The spy must receive the transport context and then 1, and nothing else.
		o(11, WorkInitializer(SafeLoggingExecutor(direct), listOf(tc), spy())) { seen == listOf(tc, 1) }
		o(12, MaterialButton(ctx).apply {
			background = object : StateListDrawable() { override fun setState(s: IntArray) = super.setState(s).also { rec("state") } }
		}) { seen == listOf("state") }
		o(13, CarouselLayoutManager(View(ctx).apply { layout(0, 0, 1, 1) })) { host.isLayoutRequested }
		val check = DefaultFirebaseAppCheck({ Tasks.forResult<Any?>(AppCheckTokenResult("tok")) }, direct)
		// The refresher must fetch a token through the supplier and store it, so check.token reads
		// back "tok".
		o(14, DefaultTokenRefresher(check, Executors.newSingleThreadScheduledExecutor())) { check.token!!.b() == "tok" }
		o(21, Loader()) { c }
		o(23, com.vungle.ads.internal.omsdk.c_2()) { a }
		// Kind 24 must delete the temporary file.
		o(24, File.createTempFile("ses", null)) { !exists() }
		o(25, x_2()) { a }
	}

	@Test fun taskRunner() {
		fun r(k: Int, a: Any?, b: Any?, c: Any?, d: Any?) = TaskRunner(a, b, c, d, k)
		val t2 = t2(mark)
		// The lazy value must be computed before mark runs, and t2 must end up holding "app" and
		// ctx.
		go(r(0, t2, ctx, "app", lazy { rec("lazy") })) { seen == listOf("lazy", "ran") && t2.a == "app" && t2.b === ctx }
		val db = WorkDatabase().apply { a["s"] = WorkSpec("s") }
		// Kind 1 must hand the spy scheduler the id "s" followed by the list of every WorkSpec in
		// the database.
		eq(r(1, listOf(sched), WorkGenerationalId("s", 0), Configuration(), db), "s", db.a.values.toList())
		val job = com.vungle.ads.internal.load.c_2()
		val ld = Loader()
		val f = File("a")
		// Kind 5 must set job.a to 1 and add the file to the loader's list.
		go(r(5, f, job, Download("u", f), ld)) { job.a == 1 && ld.a == listOf(f) }
		val err = DlError("x")
		// Kind 6 must store the given DlError in the loader's b field.
		go(r(6, Download("u", f), ld, job, err)) { ld.b === err }
		val ub = ub()
		// The four-argument constructor takes no kind and must copy "1", "2" and "3" into ub in
		// that order.
		go(TaskRunner(ub, "1", "2", "3")) { ub.a == "1" && ub.b == "2" && ub.c == "3" }
		val js = JSONObject()
		// The spy callback must be called once with a null argument, and InMobiSdk must have its
		// flag b set and hold the JSON object as c.
		go(TaskRunner(ctx, "acct", js, spy())) { seen == listOf(null) && InMobiSdk.b && InMobiSdk.c === js }
	}

	@Test fun transportSchedulingReportsUnknownBackend() {
		// Only "cct" is registered. Its backend appends "+" to the event's first field, so a
		// scheduled "t" is stored as "t+".
		val s = DefaultScheduler(mapOf("cct" to TransportBackend { EventInternal(it.a + "+", it.b) }),
			SafeLoggingExecutor(direct), spy())
		fun send(b: String) = TaskRunner(s, TransportContext(b), spy<TransportScheduleCallback>(), EventInternal("t", byteArrayOf(1)), 7)
		// With a registered backend, the spy callback records three arguments: the second must be
		// 1 and the third null.
		go(send("cct")) { seen.size == 3 && seen[1] == 1 && seen[2] == null }
		assertEquals("t+", s.d.single().second.a)
		// An unregistered backend name must reach the callback as a single
		// IllegalArgumentException that names it.
		go(send("x")) { (seen.single() as IllegalArgumentException).message == "Transport backend 'x' is not registered" }
	}

	@Test fun firebaseAndDashboardCallbacks() {
		assertEquals("tok", Fb(0).then(AppCheckTokenResult("tok")).result)
		assertNull(Fb(3).then(ConfigFetchHandler.FetchResponse(null)).result)
		val cont = object : ComponentContainer { override fun <T> get(cls: Class<T>) = cls.cast(ctx) }
		assertSame(ctx, (Fb(1).create(cont) as FirebaseInstallations).context)
		assertSame(ctx, (Fb(0).create(cont) as FirebaseSessions).context)
		val ev = Fb(5).b(cont) as SessionEvent
		assertEquals(SessionEvents.b.b(ev), String(Fb(0).apply(ev) as ByteArray))
		// Kinds 7 to 15 of construct() must return nine different container types, in exactly the
		// listed order.
		assertEquals("LinkedTreeMap LinkedHashMap TreeMap ConcurrentHashMap ConcurrentSkipListMap ArrayList LinkedHashSet TreeSet ArrayDeque",
			(7..15).joinToString(" ") { Fb(it).construct()!!.javaClass.simpleName })
		Fb(0).accept(ex)
		assertSame(ctx, (DashCD(18).create(cont) as AbtComponent).context)
		// Kinds 24, 25 and 0 must build TransportFactory instances whose contexts are "default",
		// "legacy" and "cct" respectively.
		assertEquals(listOf("default", "legacy", "cct"), listOf(24, 25, 0).map { (DashCD(it).create(cont) as TransportFactory).transportContext.b() })
		val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject("hi") } }.toByteArray()
		// A string serialized with ObjectOutputStream must read back as "hi" through the stream
		// that DashCD(0).a returns.
		assertEquals("hi", DashCD(0).a(ByteArrayInputStream(bytes)).readObject())
		assertEquals(0, DashCD(0).get().size)
		assertEquals("Required value was null (evaluation 11).", assertThrows(NullPointerException::class.java) { MinusSequence().iterator() }.message)
	}

	@Test fun activityM() {
		val sig = Signature("0102")
		// Setting one signature here lets index 16 expect a three-element set that contains it.
		Core.h.value.signatures = arrayOf(sig)
		// There are 29 predicates, for indices 0 to 28. Because runCatching hands a thrown
		// exception to the predicate in place of a result, index 14 passes by throwing
		// ClassNotFoundException.
		val ok = listOf<(Any?) -> Boolean>({ it is List<*> && it.size == 3 }, { it as Int >= 0x10000 }, { it == Unit }, { it == true },
			{ "getThreadSession(" in "$it" }, { "beginTransaction(" in "$it" }, { it is ActivityManager }, { it is ClipboardManager },
			{ it is ConnectivityManager }, { it is NotificationManager }, { it is UserManager }, { it is PackageInfo },
			{ it is DeviceStorageApp }, { it == false }, { it is ClassNotFoundException },
			{ (it as KSerializer<*>).descriptor.getElementDescriptor(1).serialName == "ProcessData" }, { (it as Set<*>).size == 3 && sig in it },
			{ it == android.os.Process.myUserHandle().hashCode() }, { (it as Map<*, *>)[0] == CharDirectionality.LEFT_TO_RIGHT },
			{ it is Handler }, { it == Ba.c }, { it is ExecutorService }, { it is ConcurrentHashMap<*, *> },
			{ it is MutableList<*> }, { it is AtomicInteger }, { it is AtomicBoolean }, { it is HashMap<*, *> },
			{ it is kotlin.collections.ArrayDeque<*> }, { it!!.javaClass == Any::class.java })
		// The message "m $i" names the index whose predicate failed.
		ok.forEachIndexed { i, f -> assertTrue("m $i", f(runCatching { m(i).invoke() }.getOrElse { it })) }
	}

	/**
	 * Three payloads go through doAdLoadWork: valid JSON with id 7, an empty array, and text that
	 * is not JSON. Each one ends in a different status.
	 */
	@Test fun adLoadWorkPaths() = runBlocking {
		val log = EventLogger { _, m -> rec(m) }
		val ok = n1(log).apply { doAdLoadWork("""{"id":7}""".toByteArray()) }
		// For the valid payload, c must hold the parsed id 7, d.a must be 8, and the last logged
		// message must start with "Ad response received".
		assertTrue(ok.c!!.a.getInt("id") == 7 && ok.d!!.a == 8 && "${seen.last()}".startsWith("Ad response received"))
		val nf = n1(null).apply { doAdLoadWork(ByteArray(0)) }
		// The empty payload must report errorCode 204 as an Int with NO_FILL and set flag g.
		assertTrue(nf.e == listOf(mapOf("errorCode" to 204)) && nf.f!!.statusCode == NO_FILL && nf.g)
		val bad = n1(log).apply { doAdLoadWork("x".toByteArray()) }
		assertTrue(Ba.c.last().a is JSONException && "${seen.last()}".startsWith("doAdLoadWork: org.json.JSONException"))
		// Non-JSON input must add a JSONException to Ba.c, log it, report errorCode 2363 as a
		// Short with INTERNAL_ERROR, and leave g unset.
		assertTrue(bad.e == listOf(mapOf("errorCode" to 2363.toShort())) && bad.f!!.statusCode == INTERNAL_ERROR && !bad.g)
	}
}
