// Stand-in for androidx.room: only members this app calls.
package androidx.room

import app.dispatch.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** a: the tables it watches. */
class InvalidationTracker(vararg tables: String) {
	@JvmField val a = tables.toSet()
}

/** Runs the tasks given to execute one after another on e. */
class TransactionExecutor(private val e: Executor) : Executor {
	private val q = ArrayDeque<Runnable>()
	private var cur: Runnable? = null

	@Synchronized override fun execute(r: Runnable) {
		q.add(DispatchRunnable(15, r, this))
		if (cur == null) a()
	}

	/** Starts the next queued task, if any. */
	@Synchronized fun a() {
		cur = q.poll()?.also(e::execute)
	}
}
