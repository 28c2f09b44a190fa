// Stand-in for androidx.activity: only members this app calls.
package androidx.activity

import android.view.inputmethod.InputMethodManager

object ImmLeaksCleaner {
	/** The InputMethodManager fields that hold a finished activity's views, made accessible; null when the runtime lacks them. */
	@JvmStatic fun a(): Any? = try {
		listOf("mH", "mServedView", "mNextServedView").map { InputMethodManager::class.java.getDeclaredField(it).apply { isAccessible = true } }
	} catch (e: Exception) {
		null
	}
}
