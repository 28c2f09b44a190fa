// Stand-in for Cloud Firestore (com.google.firebase.firestore): documents are read from the local server.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.fetch
import com.google.firebase.jsonMap
import java.net.URLEncoder

class FirebaseFirestore private constructor() {
    fun collection(path: String) = CollectionReference(path)

    companion object {
        private val instance = FirebaseFirestore()
        @JvmStatic fun getInstance() = instance
    }
}

class CollectionReference(private val path: String) {
    fun document(id: String) = DocumentReference("$path/" + URLEncoder.encode(id, "UTF-8"))
}

class DocumentReference(private val path: String) {
    /** GET /firestore/<collection>/<id> off the main thread; a document the local server does not hold doesn't exist. */
    fun get(): Task<DocumentSnapshot> = fetch("/firestore/$path") { DocumentSnapshot(it?.let(::jsonMap)) }
}

class DocumentSnapshot(private val d: Map<String, Any?>?) {
    fun exists() = d != null
    fun getLong(key: String) = (d?.get(key) as? Number)?.toLong()
}

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> {
    fun a(value: T?, error: FirebaseFirestoreException?)
}
