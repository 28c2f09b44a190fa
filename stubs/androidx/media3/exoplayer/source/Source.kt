// Stand-in for androidx.media3.exoplayer.source: only members this app calls.
package androidx.media3.exoplayer.source

import androidx.media3.common.Format

class MediaLoadData(@JvmField val dataType: Int, @JvmField val trackFormat: Format?)

fun interface MediaSourceEventListener {
	/** The downstream format of media period b of window a changed. */
	fun P(windowIndex: Int, mediaPeriodId: Any?, data: MediaLoadData)

	class EventDispatcher(@JvmField val a: Int, @JvmField val b: Any?)
}
