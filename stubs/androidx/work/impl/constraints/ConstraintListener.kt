// Stand-in for androidx.work.impl.constraints: only members this app calls.
package androidx.work.impl.constraints

/** a receives a constraint's new state. */
fun interface ConstraintListener {
	fun a(state: Any?)
}
