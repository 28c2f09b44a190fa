// Stand-in for the WorkManager library (androidx.work.impl): only members this app calls, over an in-memory store.
package androidx.work.impl

import androidx.work.Configuration
import androidx.work.WorkerParameters
import androidx.work.impl.model.Preference
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import app.dispatch2.CallbackDispatcher
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/** a: work specs by id, b: preferences by key. */
class WorkDatabase {
	@JvmField val a = ConcurrentHashMap<String, WorkSpec>()
	@JvmField val b = ConcurrentHashMap<String, Long>()

	inner class Specs {
		/** Ids of the work not yet finished or cancelled. */
		fun A() = a.values.filter { !it.d }.map { it.a }
	}

	inner class Prefs {
		fun a(p: Preference) {
			if (p.b == null) b.remove(p.a) else b[p.a] = p.b
		}
	}

	fun A() = Specs()
	fun v() = Prefs()
}

/** Names a run of the work with that id. */
class StartStopToken(@JvmField val a: WorkGenerationalId)

interface Scheduler {
	/** Cancels the work with that id. */
	fun a(id: String)

	fun b(specs: List<WorkSpec>)
}

object Schedulers {
	/** Hands the unfinished work (at most c.a) to every scheduler. */
	@JvmStatic fun b(c: Configuration, db: WorkDatabase, s: List<Scheduler>) {
		val w = db.a.values.filter { !it.d }.take(c.a)
		if (w.isNotEmpty()) s.forEach { it.b(w) }
	}
}

/** Tells whether finished work needs rescheduling. */
fun interface ExecutionListener {
	fun c(id: WorkGenerationalId, needsReschedule: Boolean)
}

/** Runs a spec's work; c completes with whether to reschedule, d is the stop reason. */
class WorkerWrapper(@JvmField val a: WorkSpec, @JvmField val b: WorkerParameters.RuntimeExtras?) : Runnable {
	@JvmField val c: SettableFuture<Boolean> = SettableFuture.create()
	@JvmField var d = 0

	override fun run() {
		if (c.isDone) return
		runCatching { a.c?.run() }
		a.d = true
		c.set(false)
	}
}

/** f: running work by id under lock k; j: told when each ends. */
class Processor(private val db: WorkDatabase, private val x: Executor) {
	@JvmField val k = Any()
	@JvmField val f = HashMap<String, WorkerWrapper>()
	@JvmField val j = CopyOnWriteArrayList<ExecutionListener>()

	fun d(id: String) = f[id]
	fun c(id: String) = f.remove(id)

	/** Starts the token's work unless it is missing or already running. */
	fun h(t: StartStopToken, e: WorkerParameters.RuntimeExtras?): Boolean {
		val w = WorkerWrapper(db.a[t.a.a] ?: return false, e)
		synchronized(k) {
			if (t.a.a in f) return false
			f[t.a.a] = w
		}
		w.c.addListener(CallbackDispatcher(this, w.c, w, 7), x)
		x.execute(w)
		return true
	}

	/** Stops the work with that id; it is rescheduled unless cancelled. */
	fun a(id: String, reason: Int) = synchronized(k) { f[id] }?.run {
		d = reason
		c.set(!a.d)
	} ?: false
}

class WorkLauncherImpl(@JvmField val a: Processor) {
	/** Stops the token's work for that reason. */
	fun a(t: StartStopToken, reason: Int) = a.a(t.a.a, reason)
}

class WorkManagerImpl(@JvmField val database: WorkDatabase, x: Executor, @JvmField val schedulers: List<Scheduler>) {
	@JvmField val processor = Processor(database, x)
}
