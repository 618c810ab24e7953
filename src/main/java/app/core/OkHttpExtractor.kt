/*
 * Implements NewPipe extractor's Downloader on top of OkHttp. execute turns an extractor request
 * into an OkHttp request, runs it synchronously, and builds an extractor response that also
 * carries the final URL after redirects. Every in-flight call sits in a concurrent set from start
 * to finish, so cancelAll can cancel requests blocked on other threads.
 */
package app.core

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request as ExtractorRequest
import org.schabi.newpipe.extractor.downloader.Response as ExtractorResponse

class OkHttpExtractor : Downloader() {

    companion object

    val client = OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .build()

    val activeCalls = Collections.newSetFromMap(
        ConcurrentHashMap<Call, Boolean>()
    )

    override fun execute(request: ExtractorRequest): ExtractorResponse? {

        // The fixed browser User-Agent is set first, so a User-Agent among the request's own
        // headers overwrites it.
        val reqBuilder = Request.Builder()
            .url(request.url())
            .header("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/124.0 Safari/537.36")

        for ((k, values) in request.headers()) {
            // header() replaces any earlier value, so for a key with several values only the last
            // one is sent.
            for (v in values) reqBuilder.header(k, v)
        }

        when (request.httpMethod().uppercase()) {
            "GET"  -> reqBuilder.get()
            "HEAD" -> reqBuilder.head()
            "POST" -> {
                // Content-Type is found only by this exact key; if it is absent or does not parse,
                // the body has no media type, and a null payload is sent as an empty body.
                val mediaType = request.headers()["Content-Type"]?.firstOrNull()?.toMediaTypeOrNull()
                reqBuilder.post(
                    request.dataToSend()?.toRequestBody(mediaType) ?: ByteArray(0).toRequestBody()
                )
            }
            else -> throw IllegalArgumentException("Unsupported extractor request method: " + request.httpMethod())
        }

        val call = client.newCall(reqBuilder.build())
        activeCalls.add(call)
        return try {
            call.execute().use { response ->
                ExtractorResponse(
                    response.code,
                    response.message,
                    response.headers.toMultimap(),
                    response.body?.string().orEmpty(),
                    response.request.url.toString()
                )
            }
        } finally {
            // Removing in finally keeps the set from growing when execute throws or the call is
            // cancelled.
            activeCalls.remove(call)
        }
    }

    fun cancelAll() {
        activeCalls.forEach { it.cancel() }
    }
}
