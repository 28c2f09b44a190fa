// Stand-in for Firebase core (com.google.firebase): only members this app calls, plus the local-server fetch the Firebase stand-ins share.
package com.google.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.net.HttpURLConnection
import java.net.URL
import localserver.LocalServer
import org.json.JSONObject

interface FirebaseAppLifecycleListener

/** GETs [path] from the local server on a background thread; the task gets [parse] of the body (null on 404). */
internal fun <T> fetch(path: String, parse: (String?) -> T): Task<T> {
    val t = TaskCompletionSource<T>()
    Thread {
        try {
            val c = URL(LocalServer.start() + path).openConnection() as HttpURLConnection
            t.setResult(parse(if (c.responseCode == 404) null else c.inputStream.use { it.reader().readText() }))
        } catch (e: Exception) {
            t.setException(e)
        }
    }.apply { isDaemon = true }.start()
    return t.task
}

internal fun jsonMap(text: String): Map<String, Any?> = JSONObject(text).let { j -> j.keys().asSequence().associateWith { j.get(it) } }
