// Stand-in for the ads SDK's network layer; `server` stands in for the consent server.
package com.appodeal.ads.network

import org.json.JSONObject

sealed class HttpClient {
    var server: (path: String, body: String) -> String = { _, body ->
        JSONObject().put("consent", JSONObject(body).getJSONObject("consent")).toString()
    }

    object File : HttpClient()

    enum class Method { POST }
}

class NetworkResult(val json: JSONObject?)

enum class NetworkResponseHandler { ParseToJson }

fun HttpClient.enqueue(
    method: HttpClient.Method,
    path: String,
    body: ByteArray,
    connectTimeout: Long,
    readTimeout: Long,
    handler: NetworkResponseHandler,
) = runCatching { NetworkResult(server(path, String(body)).ifEmpty { null }?.let { JSONObject(it) }) }
