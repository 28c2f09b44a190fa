// Stand-in for androidx.media3.exoplayer.upstream.b_2: the bandwidth meter's network-type listener.
package androidx.media3.exoplayer.upstream

fun interface b_2 {
	fun a(networkType: Int)
}
