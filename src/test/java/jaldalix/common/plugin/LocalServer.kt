/*
 * Gives tests a real HTTP endpoint on a free loopback port, so a request travels the whole
 * RetrofitUtils interceptor chain. The server records each request's headers and answers 200 with
 * no body.
 */
package jaldalix.common.plugin

import com.bytedance.retrofit2.client.Header
import com.bytedance.ttnet.utils.RetrofitUtils
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A server on 127.0.0.1 that keeps each request's headers; requests to it go through the network library's chain. */
class LocalServer : AutoCloseable {
    /**
     * The handler runs on the server's thread while the test reads the list, hence a thread-safe
     * list.
     */
    private val received = CopyOnWriteArrayList<Headers>()
    /**
     * Port 0 lets the OS pick a free port, and url is built from the port that was actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received += exchange.requestHeaders
            // A length of -1 tells HttpExchange that no response body follows.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/p"

    /** Sends a GET to this server's path plus [query] through RetrofitUtils and answers the headers that arrived. */
    fun get(query: String = "", vararg headers: Header): Headers {
        // execute is synchronous, so the handler has already recorded the headers when it returns,
        // and last() is the request just sent.
        RetrofitUtils.getSsRetrofit(url + query).create(HttpApi::class.java).getRequest(url + query, headers.toList()).execute()
        return received.last()
    }

    override fun close() = server.stop(0)

    companion object {
        /** The network library's interceptors outlive a test: start with none. */
        fun clearInterceptors() =
            (RetrofitUtils::class.java.getDeclaredField("INTERCEPTORS").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }
}
