// Stand-in for androidx.fragment.app.strictmode: only members this app calls.
package androidx.fragment.app.strictmode

import android.app.Fragment
import android.util.Log

/** A strict-mode violation by fragment a. */
open class Violation(@JvmField val a: Fragment?, message: String?) : RuntimeException(message)

object FragmentStrictMode {
	/** b: the listener told of each violation. */
	class Policy(@JvmField val b: ((Violation) -> Unit)?)

	/** Penalty death: logs the violation found in fragment class name and throws it. */
	@JvmStatic fun a(name: String, v: Violation) {
		Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", v)
		throw v
	}

	/** Hands the violation to the policy's listener. */
	@JvmStatic fun b(p: Policy, v: Violation) {
		p.b?.invoke(v)
	}
}
