// Stand-in for androidx.core.content.res.ResourcesCompat: only members this app calls.
package androidx.core.content.res

import android.graphics.Typeface

object ResourcesCompat {
	abstract class FontCallback {
		abstract fun onFontRetrieved(typeface: Typeface)

		/** Hands a loaded font to onFontRetrieved. */
		fun c(typeface: Typeface) = onFontRetrieved(typeface)
	}
}
