// Stand-in for androidx.media3.exoplayer.drm: only members this app calls.
package androidx.media3.exoplayer.drm

fun interface DrmSessionEventListener {
	/** A DRM session failed for the media period b of window a. */
	fun I(windowIndex: Int, mediaPeriodId: Any?, error: Exception)

	class EventDispatcher(@JvmField val a: Int, @JvmField val b: Any?)
}
