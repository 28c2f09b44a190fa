// Stand-in for androidx.core.view over the framework's WindowInsets: only members this app calls.
package androidx.core.view

import android.view.View
import android.view.WindowInsets
import androidx.core.graphics.Insets

class WindowInsetsCompat(private val w: WindowInsets) {
	fun toWindowInsets() = w

	/** The insets of the given WindowInsets.Type mask. */
	fun getInsets(typeMask: Int) = w.getInsets(typeMask).let { Insets(it.left, it.top, it.right, it.bottom) }

	object Type {
		@JvmStatic fun systemBars() = WindowInsets.Type.systemBars()
		@JvmStatic fun displayCutout() = WindowInsets.Type.displayCutout()
		@JvmStatic fun ime() = WindowInsets.Type.ime()
	}
}

fun interface OnApplyWindowInsetsListener {
	fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat
}

object ViewCompat {
	/** Hands the view's window insets to l (null clears it); l's answer is what the view applies. */
	@JvmStatic fun setOnApplyWindowInsetsListener(v: View, l: OnApplyWindowInsetsListener?) = v.setOnApplyWindowInsetsListener(
		l?.let { View.OnApplyWindowInsetsListener { x, i -> it.onApplyWindowInsets(x, WindowInsetsCompat(i)).toWindowInsets() } })
}
