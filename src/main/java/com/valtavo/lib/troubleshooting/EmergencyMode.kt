// Emergency mode: a backup tunnel over the stored emergency config (through the shadowsocks core) plus the
// connection diagnostic.
package com.valtavo.lib.troubleshooting

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.valtavo.lib.R
import com.valtavo.lib.data.Repository
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class EmergencyMode {
	enum class State { DISCONNECTED, CONNECTING, CONNECTED, CONNECTED_STEALTH, FAILED }

	@Volatile @JvmField var state = State.DISCONNECTED
	private val main = Handler(Looper.getMainLooper())

	fun isActive() = state == State.CONNECTED || state == State.CONNECTED_STEALTH

	/**
	 * Saves [profile], switches the core to it and starts it; reports CONNECTING now, then CONNECTED once the
	 * core reports connected, else FAILED (CONNECTED_STEALTH is for obfuscated tunnels).
	 */
	fun connect(profile: Profile, cb: EmergencyModeCallback) {
		set(State.CONNECTING, cb)
		Core.i(ProfileManager.a(profile).a)
		Core.startService()
		main.post { set(if (Core.isConnected()) State.CONNECTED else State.FAILED, cb) }
	}

	internal fun set(s: State, cb: EmergencyModeCallback) { state = s; cb.onStateChanged(s) }
}

class EmergencyHelper(private val context: Context) {
	@JvmField val emergencyMode = EmergencyMode()
	/** Set from the VPN permission result (setPermissionDenied). */
	var permissionDenied = false

	/** Brings up the stored emergency config; without one, or without the VPN permission, FAILED is reported. */
	fun connect(cb: EmergencyModeCallback) {
		val profile = Profile.a(Repository(context).getEmergencyConfig(), null).firstOrNull()
		if (permissionDenied || profile == null) emergencyMode.set(EmergencyMode.State.FAILED, cb) else emergencyMode.connect(profile, cb)
	}

	/** Checks the service host (the local_server_url setting) off the main thread. */
	fun diagnose(l: ConnectionDiagnosticListener) {
		val url = context.getString(R.string.local_server_url) + "/ip"
		thread(isDaemon = true) {
			val err = try {
				(URL(url).openConnection() as HttpURLConnection).run { connectTimeout = 5000; readTimeout = 5000; responseCode != HttpURLConnection.HTTP_OK }
			} catch (e: Exception) { true }
			Handler(Looper.getMainLooper()).post { l.onDiagnosticFinished(err) }
		}
	}
}
