/*
 * The app's VPN service: holds one WireGuard tunnel, brought up when started and down when destroyed,
 * and publishes the running instance for status checks.
 */
package com.wg

import android.content.Intent
import android.net.VpnService
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel

class WireGuardVpnService : VpnService() {

	@JvmField val tunnel = Tunnel("wg0")

	override fun onCreate() {
		super.onCreate()
		instance = this
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		GoBackend.setState(tunnel, Tunnel.State.UP)
		return START_STICKY
	}

	override fun onDestroy() {
		GoBackend.setState(tunnel, Tunnel.State.DOWN)
		instance = null
		super.onDestroy()
	}

	companion object {
		@JvmField var instance: WireGuardVpnService? = null
	}
}
