// Stand-in for androidx.media3.exoplayer.audio: only members this app calls.
package androidx.media3.exoplayer.audio

import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation

interface AudioRendererEventListener {
	/** The named decoder was released. */
	fun d(decoderName: String)

	/** The input format changed. */
	fun i(format: Format, evaluation: DecoderReuseEvaluation)

	/** b: the listener events go to, on handler a. */
	class EventDispatcher(@JvmField val a: Handler?, @JvmField val b: AudioRendererEventListener)
}

interface AudioSink {
	fun interface Listener {
		/** An audio track was set up with config. */
		fun a(config: AudioTrackConfig)
	}

	class AudioTrackConfig(@JvmField val encoding: Int, @JvmField val sampleRate: Int, @JvmField val channelConfig: Int)
}
