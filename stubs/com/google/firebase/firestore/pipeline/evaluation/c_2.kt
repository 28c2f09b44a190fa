// Stand-in for a Firestore pipeline evaluation message (com.google.firebase.firestore.pipeline.evaluation): only members this app calls.
package com.google.firebase.firestore.pipeline.evaluation

/** Lazy message for a failed evaluation step [a]. */
class c_2(@JvmField val a: Int) : () -> String {
    override fun invoke() = "Required value was null (evaluation $a)."
}
