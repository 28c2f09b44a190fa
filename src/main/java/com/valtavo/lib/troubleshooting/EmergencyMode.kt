// Emergency mode: a backup tunnel (stand-in: it only changes state) plus the connection diagnostic.
package com.valtavo.lib.troubleshooting

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valtavo.lib.R
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class EmergencyMode {
	enum class State { DISCONNECTED, CONNECTING, CONNECTED, CONNECTED_STEALTH, FAILED }

	@Volatile @JvmField var state = State.DISCONNECTED
	private val main = Handler(Looper.getMainLooper())

	fun isActive() = state == State.CONNECTED || state == State.CONNECTED_STEALTH

	/** Reports CONNECTING now and CONNECTED once the tunnel is up (CONNECTED_STEALTH is for obfuscated tunnels). */
	fun connect(cb: EmergencyModeCallback) {
		set(State.CONNECTING, cb)
		main.post { set(State.CONNECTED, cb) }
	}

	internal fun set(s: State, cb: EmergencyModeCallback) { state = s; cb.onStateChanged(s) }
}

class EmergencyHelper(private val context: Context) {
	@JvmField val emergencyMode = EmergencyMode()
	/** Set from the VPN permission result (setPermissionDenied). */
	var permissionDenied = false

	/** Without the VPN permission the tunnel cannot start and FAILED is reported. */
	fun connect(cb: EmergencyModeCallback) =
		if (permissionDenied) emergencyMode.set(EmergencyMode.State.FAILED, cb) else emergencyMode.connect(cb)

	/** Checks the service host (the local_server_url setting) off the main thread. */
	fun diagnose(l: ConnectionDiagnosticListener) {
		val url = context.getString(R.string.local_server_url) + "/ip"
		thread(isDaemon = true) {
			val err = try {
				(URL(url).openConnection() as HttpURLConnection).run { connectTimeout = 5000; readTimeout = 5000; responseCode != 200 }
			} catch (e: Exception) { true }
			Handler(Looper.getMainLooper()).post { l.onDiagnosticFinished(err) }
		}
	}
}
