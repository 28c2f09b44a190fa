// Stand-in for the WireGuard tunnel library (com.wireguard.android.backend): a tunnel whose state a backend switches.
package com.wireguard.android.backend

open class Tunnel(@JvmField val name: String) {
	enum class State { DOWN, TOGGLE, UP }

	var state: State? = null
		private set

	open fun onStateChange(newState: State) { state = newState }
}

object GoBackend {
	/** Brings [tunnel] to [state] (TOGGLE flips it) and returns the new state. */
	@JvmStatic fun setState(tunnel: Tunnel, state: Tunnel.State): Tunnel.State {
		val s = if (state != Tunnel.State.TOGGLE) state
			else if (tunnel.state == Tunnel.State.UP) Tunnel.State.DOWN else Tunnel.State.UP
		tunnel.onStateChange(s)
		return s
	}
}
