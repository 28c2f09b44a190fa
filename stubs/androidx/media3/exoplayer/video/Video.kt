// Stand-in for androidx.media3.exoplayer.video: only members this app calls.
package androidx.media3.exoplayer.video

import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderReuseEvaluation

interface VideoRendererEventListener {
	fun onVideoSizeChanged(size: VideoSize)

	/** The video codec failed. */
	fun j(error: Exception)

	/** The named decoder was released. */
	fun b(decoderName: String)

	/** The input format changed. */
	fun q(format: Format, evaluation: DecoderReuseEvaluation)

	/** b: the listener events go to, on handler a. */
	class EventDispatcher(@JvmField val a: Handler?, @JvmField val b: VideoRendererEventListener)
}
