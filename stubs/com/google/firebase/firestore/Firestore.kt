// Stand-in for Cloud Firestore (com.google.firebase.firestore): documents are read from the local server.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.fetch
import com.google.firebase.jsonMap

class FirebaseFirestore private constructor() {
    fun collection(path: String) = CollectionReference()

    companion object {
        private val instance = FirebaseFirestore()
        @JvmStatic fun getInstance() = instance
    }
}

class CollectionReference {
    fun document(id: String) = DocumentReference(id)
}

class DocumentReference(private val id: String) {
    /** The local server holds one document, "settings" (GET /settings, off the main thread); others don't exist. */
    fun get(): Task<DocumentSnapshot> =
        if (id == "settings") fetch("/settings") { DocumentSnapshot(it?.let(::jsonMap)) } else Tasks.forResult(DocumentSnapshot(null))
}

class DocumentSnapshot(private val d: Map<String, Any?>?) {
    fun exists() = d != null
    fun getLong(key: String) = (d?.get(key) as? Number)?.toLong()
}

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> {
    fun a(value: T?, error: FirebaseFirestoreException?)
}
