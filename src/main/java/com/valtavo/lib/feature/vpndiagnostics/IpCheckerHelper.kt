// Finds the public IP by asking the IP-echo endpoints in turn (DispatchRunnable 27), and delivers
// the answer or the last error on the main thread.
package com.valtavo.lib.feature.vpndiagnostics

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.dispatch.DispatchRunnable
import com.valtavo.lib.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class IpCheckerHelper(context: Context) {
	@JvmField val mainHandler = Handler(Looper.getMainLooper())

	init {
		if (endpoints.isEmpty()) endpoints = listOf(context.getString(R.string.local_server_url) + "/ip")
	}

	fun interface IpCheckCallback {
		fun onResult(ip: String?, error: String?)
	}

	/** Runs the endpoint loop off the main thread. */
	fun check(callback: IpCheckCallback) = Thread(DispatchRunnable(27, this, callback)).start()

	/** The endpoint's answer when it is an IP address, else null. */
	fun requestIp(endpoint: String): String? {
		val c = URL(endpoint).openConnection() as HttpURLConnection
		c.connectTimeout = 5000
		c.readTimeout = 5000
		try {
			if (c.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP " + c.responseCode)
			val text = c.inputStream.bufferedReader().readText().trim()
			return text.takeIf { IPV4.matches(it) || it.contains(':') && IPV6.matches(it) }
		} finally {
			c.disconnect()
		}
	}

	companion object {
		@JvmField var endpoints: List<String> = emptyList()
		private val IPV4 = Regex("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)")
		private val IPV6 = Regex("[0-9a-fA-F:.]+")
	}
}
