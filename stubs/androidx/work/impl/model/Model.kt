// Stand-in for androidx.work.impl.model: only members this app calls.
package androidx.work.impl.model

import android.content.SharedPreferences

/** Work a (id), generation b, its task c, d: finished or cancelled. */
class WorkSpec(@JvmField val a: String, @JvmField val b: Int = 0, @JvmField val c: Runnable? = null) {
	@JvmField var d = false
}

data class WorkGenerationalId(@JvmField val a: String, @JvmField val b: Int)

/** Key a and value b (null removes it). */
class Preference(@JvmField val a: String, @JvmField val b: Long?)

object WorkSpecKt {
	@JvmStatic fun a(s: WorkSpec) = WorkGenerationalId(s.a, s.b)
}

object b_2 {
	/** Writes the boolean under key. */
	@JvmStatic fun o(p: SharedPreferences, key: String, value: Boolean) = p.edit().putBoolean(key, value).apply()
}
