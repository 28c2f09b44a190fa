// Checks that a protocol's tunnel carries traffic: connect, let the tunnel settle, then an IP check
// (TaskRunner 4) whose answer goes to the callback.
package com.valtavo.lib.feature.vpndiagnostics

import android.os.Handler
import android.os.Looper
import app.dispatch2.TaskRunner
import com.github.shadowsocks.Core
import com.valtavo.lib.util.Protocol

enum class DiagnosticsProgressPhase { CONNECT, STABILIZE_TUNNEL, IP_CHECK }

class VpnProtocolChecker(@JvmField val ipChecker: IpCheckerHelper, @JvmField val progressConfig: ProgressConfig?) {
	class ProgressConfig(@JvmField val reporter: Reporter)

	class Reporter(private val listener: (DiagnosticsProgressPhase, Float) -> Unit) {
		@JvmField var pendingTask: Runnable? = null
		fun report(phase: DiagnosticsProgressPhase, progress: Float) = listener(phase, progress)
	}

	fun connectAndCheck(protocol: Protocol, text: String?, callback: (Protocol, Boolean, String?) -> Unit) {
		progressConfig?.reporter?.report(DiagnosticsProgressPhase.CONNECT, 0f)
		Core.startService()
		progressConfig?.reporter?.report(DiagnosticsProgressPhase.CONNECT, 1f)
		val task = TaskRunner(this, protocol, text, callback, 4)
		progressConfig?.reporter?.let {
			it.pendingTask = task
			it.report(DiagnosticsProgressPhase.STABILIZE_TUNNEL, 0f)
		}
		Handler(Looper.getMainLooper()).postDelayed(task, 1000)
	}
}

/** The IP check's answer for connectAndCheck: the protocol works when an IP came back. */
class ConnectAndCheckCallback(
	private val checker: VpnProtocolChecker,
	private val protocol: Protocol,
	private val text: String?,
	private val callback: kotlin.jvm.functions.Function3<Protocol, Boolean, String?, Unit>
) : IpCheckerHelper.IpCheckCallback {
	override fun onResult(ip: String?, error: String?) {
		checker.progressConfig?.reporter?.report(DiagnosticsProgressPhase.IP_CHECK, 1f)
		callback.invoke(protocol, ip != null, ip ?: error ?: text)
	}
}
