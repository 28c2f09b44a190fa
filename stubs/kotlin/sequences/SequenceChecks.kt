// Stand-in for a minified null check that kotlin.sequences.MinusSequence calls: only members this app calls.
package kotlin.sequences

import com.google.firebase.firestore.pipeline.evaluation.c_2

/** Returns [value], or throws NullPointerException with [message]'s text when it is null. */
fun e(value: Any?, message: c_2): Any = value ?: throw NullPointerException(message())
