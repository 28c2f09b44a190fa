// Stand-in for androidx.work.impl.constraints.trackers: only members this app calls.
package androidx.work.impl.constraints.trackers

import android.os.Handler
import android.os.Looper
import androidx.work.impl.constraints.ConstraintListener
import app.dispatch.DispatchRunnable

/** e: the constraint's current state; a: the listeners told on the main thread when c(state) changes it. */
open class ConstraintTracker(@JvmField var e: Any?) {
	@JvmField val a = LinkedHashSet<ConstraintListener>()

	fun c(state: Any?) {
		if (state == e) return
		e = state
		Handler(Looper.getMainLooper()).post(DispatchRunnable(18, a.toList(), this))
	}
}
