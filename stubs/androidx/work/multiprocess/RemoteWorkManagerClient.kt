// Stand-in for androidx.work.multiprocess.RemoteWorkManagerClient: only members this app calls.
package androidx.work.multiprocess

import androidx.work.RunnableScheduler
import com.google.common.util.concurrent.ListenableFuture

/** e: the session with the remote service; g runs f after h ms to end an idle session. */
class RemoteWorkManagerClient(@JvmField val g: RunnableScheduler, @JvmField val h: Long) {
	@JvmField var e: ListenableFuture<*>? = null
	@JvmField val f = Runnable { b() }

	/** Drops the session. */
	fun b() {
		e = null
	}
}
