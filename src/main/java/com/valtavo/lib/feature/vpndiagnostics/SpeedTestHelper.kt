// Measures the download speed against the config server, then the upload speed by sending the same
// bytes back to it (POST /upload), on a worker thread; results come back on the main thread
// (CallbackDispatcher 15, or TaskRunner 3 on failure).
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Handler
import android.os.Looper
import app.dispatch2.CallbackDispatcher
import app.dispatch2.TaskRunner
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

class SpeedTestHelper {
	@JvmField var worker: Thread? = null
	@JvmField var isRunning = false

	interface SpeedTestCallback {
		fun onResult(upload: Int, download: Int)
		fun onError(message: String)
	}

	/** Speeds are in kbit/s (bits per millisecond). */
	fun start(url: String, callback: SpeedTestCallback) {
		if (isRunning) return
		isRunning = true
		val stopped = Ref.BooleanRef()
		val main = Handler(Looper.getMainLooper())
		worker = Thread {
			try {
				val start = System.nanoTime()
				val bytes = URL(url).readBytes()
				fun speed(since: Long) = Ref.DoubleRef().apply { element = bytes.size * 8.0 / ((System.nanoTime() - since) / 1e6) }
				val download = speed(start)
				val upStart = System.nanoTime()
				(URL(URL(url), "/upload").openConnection() as HttpURLConnection).run {
					doOutput = true
					outputStream.use { it.write(bytes) }
					inputStream.close()
				}
				isRunning = false
				main.post(CallbackDispatcher(callback, speed(upStart), download, 15))
			} catch (e: Exception) {
				main.post(TaskRunner(stopped, this, callback, e.message))
			}
		}.apply { start() }
	}
}
