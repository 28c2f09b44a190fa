/* Receives the VPN tunnel state with a message. */
package com.wg

import com.wireguard.android.backend.Tunnel

interface VpnStatusCallback {
	fun onStateChanged(state: Tunnel.State, message: String)
}
