// Stand-in for Firestore's async listener (com.google.firebase.firestore.core): only members this app calls.
package com.google.firebase.firestore.core

import app.dispatch2.CallbackDispatcher
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import java.util.concurrent.Executor

/** Hands events to listener b on executor e unless muted (c). */
class AsyncEventListener<T>(private val e: Executor, @JvmField val b: EventListener<T>) : EventListener<T> {
    @Volatile @JvmField var c = false

    override fun a(value: T?, error: FirebaseFirestoreException?) = e.execute(CallbackDispatcher(this, value, error as Any?, 10))
}
