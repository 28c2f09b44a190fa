// Stand-in for the WorkManager library (androidx.work): only members this app calls.
package androidx.work

import android.net.Network
import android.util.Log

/** a: the most work handed to the schedulers at once. */
class Configuration(@JvmField val a: Int = 20)

/** a: the lowest log level written. */
class Logger(@JvmField val a: Int = Log.INFO) {
	companion object {
		private val l = Logger()

		@JvmStatic fun c() = l
	}
}

class WorkerParameters {
	/** What the system handed a job: its network. */
	class RuntimeExtras(@JvmField val network: Network? = null)
}

/** a runs r after delayMs. */
fun interface RunnableScheduler {
	fun a(delayMs: Long, r: Runnable)
}
