// Stand-in for androidx.media3.exoplayer.analytics (and a transport task sharing the minified name n_2): only members this app calls.
package androidx.media3.exoplayer.analytics

import android.os.SystemClock
import androidx.media3.common.util.ListenerSet
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler

fun interface AnalyticsListener {
	fun onPlayerReleased(eventTime: Long)
}

/** Tells a listener the player was released at t. */
class g(private val t: Long) : (AnalyticsListener) -> Unit {
	override fun invoke(l: AnalyticsListener) = l.onPlayerReleased(t)
}

/** e: the last time of each event id; f: the listeners. */
class DefaultAnalyticsCollector {
	@JvmField val e = HashMap<Int, Long>()
	@JvmField val f = ListenerSet<AnalyticsListener>()

	/** Now, as an event time. */
	fun v() = SystemClock.elapsedRealtime()

	/** Records event id at t and sends it to every listener. */
	fun G(t: Long, id: Int, event: (AnalyticsListener) -> Unit) {
		e[id] = t
		f.a(event)
	}
}

/** Stores the event for its context and schedules its upload (first attempt). */
class n_2(private val s: DefaultScheduler, private val c: TransportContext, private val ev: EventInternal, code: Int) : Runnable {
	override fun run() {
		s.d.add(c to ev)
		s.b.a(c, 1)
	}
}
