// Stand-in for androidx.media3.exoplayer.DecoderReuseEvaluation: whether a decoder is kept across a format change.
package androidx.media3.exoplayer

import androidx.media3.common.Format

class DecoderReuseEvaluation(@JvmField val decoderName: String, @JvmField val oldFormat: Format?, @JvmField val newFormat: Format, @JvmField val result: Int)
