// Measures the download speed against the config server on a worker thread; results come back on
// the main thread (CallbackDispatcher 15, or TaskRunner 3 on failure).
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Handler
import android.os.Looper
import app.dispatch2.CallbackDispatcher
import app.dispatch2.TaskRunner
import java.net.URL
import kotlin.jvm.internal.Ref

class SpeedTestHelper {
	@JvmField var worker: Thread? = null
	@JvmField var isRunning = false

	interface SpeedTestCallback {
		fun onResult(upload: Int, download: Int)
		fun onError(message: String)
	}

	/** Speeds are in kbit/s; the upload is not measured here and reports 0. */
	fun start(url: String, callback: SpeedTestCallback) {
		if (isRunning) return
		isRunning = true
		val stopped = Ref.BooleanRef()
		val main = Handler(Looper.getMainLooper())
		worker = Thread {
			try {
				val start = System.nanoTime()
				val bytes = URL(url).readBytes().size
				val download = Ref.DoubleRef().apply { element = bytes * 8.0 / ((System.nanoTime() - start) / 1e6) }
				isRunning = false
				main.post(CallbackDispatcher(callback, Ref.DoubleRef(), download as Any?, 15))
			} catch (e: Exception) {
				main.post(TaskRunner(stopped, this, callback, e.message))
			}
		}.apply { start() }
	}
}
