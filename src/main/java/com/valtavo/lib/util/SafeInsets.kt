// Insets a screen must keep clear: system bars and display cutout, plus the keyboard when asked.
package com.valtavo.lib.util

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

object SafeInsets {
	@JvmStatic fun of(insets: WindowInsetsCompat, withIme: Boolean): Insets = insets.getInsets(
		WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or
			if (withIme) WindowInsetsCompat.Type.ime() else 0)
}
