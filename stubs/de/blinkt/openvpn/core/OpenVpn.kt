// Stand-in for the OpenVPN library (de.blinkt.openvpn.core): build flag and a management thread holding its hold.
package de.blinkt.openvpn.core

object BuildConfig {
	/** Debug build flag. */
	@JvmField val a = false
}

class OpenVpnManagementThread {
	fun interface PausedStateCallback { fun c(): Boolean }

	@JvmField var k: PausedStateCallback? = null
	@JvmField var waitingForRelease = true

	/** Releases the management hold so the connection may proceed. */
	fun g() { waitingForRelease = false }
}
