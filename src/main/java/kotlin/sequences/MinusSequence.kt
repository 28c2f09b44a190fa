/*
 * Implements a Sequence of nullable elements that can never be iterated, because requesting its
 * iterator always fails.
 */
package kotlin.sequences

import com.google.firebase.firestore.pipeline.evaluation.c_2

class MinusSequence : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> {
        e(null, c_2(11))
        // No iterator is ever produced; the call always ends in a NullPointerException.
        throw NullPointerException()
    }
}
