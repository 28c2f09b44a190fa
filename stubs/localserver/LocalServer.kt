// Stand-in for the app's remote servers (remote config, settings, IP echo, VPN config, speed-test upload): one small HTTP server on 127.0.0.1.
package localserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

object LocalServer {
    private val files = mapOf("/remote-config" to "remote_config.json", "/firestore/com.valtavo.lib/settings" to "settings.json", "/config" to "vpn_config.txt")
    private var url: String? = null

    /** Starts the server once (port: system property local.server.port, else 18080) and returns its base url. */
    @JvmStatic @Synchronized fun start(): String = url ?: run {
        val port = System.getProperty("local.server.port")?.toInt() ?: 18080
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { x ->
            val path = x.requestURI.path
            val body = if (path == "/ip") x.remoteAddress.address.hostAddress.toByteArray()
                else files[path]?.let { LocalServer::class.java.getResourceAsStream("/localserver/$it")?.use { s -> s.readBytes() } }
            x.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { x.responseBody.write(it) }
            x.close()
        }
        // The speed test's upload: the body is read and dropped.
        server.createContext("/upload") { x -> x.requestBody.readBytes(); x.sendResponseHeaders(200, -1); x.close() }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        // Threads inherit daemon status, so starting from a daemon thread makes the dispatcher a daemon too.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        "http://127.0.0.1:$port".also { url = it }
    }
}
