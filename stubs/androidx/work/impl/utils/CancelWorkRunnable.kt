// Stand-in for androidx.work.impl.utils.CancelWorkRunnable: only members this app calls.
package androidx.work.impl.utils

import androidx.work.impl.WorkManagerImpl

object CancelWorkRunnable {
	/** Marks the work cancelled, stops it and removes it from every scheduler. */
	@JvmStatic fun a(w: WorkManagerImpl, id: String) {
		w.database.a[id]?.d = true
		w.processor.a(id, 1)
		w.schedulers.forEach { it.a(id) }
	}
}
