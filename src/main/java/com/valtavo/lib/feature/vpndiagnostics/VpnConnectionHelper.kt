// Waits for a VPN connection's outcome: CallbackDispatcher 16 reports the engine's levels, the
// timeout fails it.
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.Core

class VpnConnectionHelper(@JvmField var resultCallback: ((Boolean, String?) -> Unit)?) {
	@JvmField var isFinished = false
	@JvmField var timeoutHandler: Handler? = Handler(Looper.getMainLooper())

	fun disconnect() = Core.stopService()
}
