// Stand-in for androidx.media3.common.util: only members this app calls.
package androidx.media3.common.util

import android.content.Context
import android.net.ConnectivityManager
import java.util.concurrent.CopyOnWriteArraySet

class NetworkTypeObserver(private val context: Context) {
	/** The current network type: 0 unknown, 1 offline, 2 Wi-Fi, 6 cellular, 7 Ethernet, 8 other. */
	fun c(): Int {
		val n = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo ?: return 1
		return if (!n.isConnected) 1 else when (n.type) {
			ConnectivityManager.TYPE_WIFI -> 2
			ConnectivityManager.TYPE_MOBILE -> 6
			ConnectivityManager.TYPE_ETHERNET -> 7
			else -> 8
		}
	}
}

/** b: the listeners; d() releases the set, after which a(event) reaches nobody. */
class ListenerSet<T> {
	@JvmField val b = CopyOnWriteArraySet<T>()

	fun a(event: (T) -> Unit) = b.forEach(event)

	fun d() = b.clear()
}
