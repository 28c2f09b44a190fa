// Stand-in for androidx.media3.common: only members this app calls.
package androidx.media3.common

class Format(@JvmField val id: String?, @JvmField val sampleMimeType: String?)

class VideoSize(@JvmField val width: Int, @JvmField val height: Int)
