// Stand-in for androidx.activity.result: only members this app calls, plus a plain launcher registry.
package androidx.activity.result

import android.app.Activity
import android.content.Intent
import kotlin.random.Random

fun interface ActivityResultCallback<O> {
	fun onActivityResult(result: O)
}

/** launch(input) hands the input to f. */
class ActivityResultLauncher<I>(private val f: (I) -> Unit) {
	fun launch(input: I) = f(input)
}

/** Holds the result callbacks of the launchers it made, by request code. */
class ActivityResultRegistry {
	private val m = HashMap<Int, (Int, Intent?) -> Unit>()

	/** launch(x) starts intent(x) with start for a result; a null intent (nothing to ask) delivers RESULT_OK at once. */
	fun <I, O> b(start: (Intent, Int) -> Unit, intent: (I) -> Intent?, parse: (Int, Intent?) -> O, cb: ActivityResultCallback<O>): ActivityResultLauncher<I> {
		val code = a()
		val d = { r: Int, x: Intent? -> cb.onActivityResult(parse(r, x)) }
		m[code] = d
		return ActivityResultLauncher { intent(it)?.let { i -> start(i, code) } ?: d(Activity.RESULT_OK, null) }
	}

	/** Delivers a result to the launcher that used request code q; false when none did. */
	fun c(q: Int, r: Int, x: Intent?) = m[q]?.invoke(r, x) != null

	companion object {
		/** A new request code above the 16-bit range apps use themselves. */
		@JvmStatic fun a() = Random.nextInt(Int.MAX_VALUE - 0xFFFF) + 0x10000
	}
}
