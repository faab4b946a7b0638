/*
 * Pushes the locally cached consent to the server and refreshes the cache from the reply, all
 * inside one suspend call that reports failure through Result instead of throwing. The cache is
 * initialized before the payload is built from it, and disk work runs on the IO dispatcher. Any
 * network, parsing or storage exception becomes a failed Result.
 */
package com.appodeal.consent.networking

import android.content.Context
import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.NetworkResponseHandler
import com.appodeal.ads.network.enqueue
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.ConsentCache
import com.appodeal.consent.logger.ConsentLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class SilentConsentUpdate(
    private val cacheStore: ConsentCache,
    private val context: Context,
    private val parameters: ConsentUpdateRequestParameters,
) {
    // Sends the cached consent to the server and stores every consent string it returns.
    suspend fun update(): Result<Unit> {
        return runCatching {
            // Must run before buildConsent, which reads from this cache.
            withContext(Dispatchers.IO) { cacheStore.initialize(context) }

            val requestJson = JSONObject().apply {
                put("app", ConsentPayloadBuilder.buildApp(context, parameters))
                put("consent", ConsentPayloadBuilder.buildConsent(cacheStore))
                put("ver", "4.4.0")
            }
            val bodyBytes = requestJson.toString().toByteArray()
            ConsentLogger.log("[SilentUpdate] - Request body size: ${bodyBytes.size} bytes")
            // getOrThrow turns a network failure into an exception that runCatching captures.
            val networkResult = HttpClient.File.enqueue(
                HttpClient.Method.POST,
                "consent_manager/update",
                bodyBytes,
                5000L,
                20000L,
                NetworkResponseHandler.ParseToJson,
            ).getOrThrow()
            // A null parsed body or a missing "consent" object both end here as InternalError.
            val consentJson = networkResult.json?.optJSONObject("consent")
                ?: throw ConsentManagerError.InternalError("Empty consent in /update response")
            ConsentLogger.log("[SilentUpdate] - Received ${consentJson.length()} consent keys")
            // Every value must be a JSON object; for example, {"a":{}, "b":"x"} throws on "b"
            // before anything is saved.
            val consentPairs: List<Pair<String, String>> = consentJson.keys().asSequence()
                .map { key -> key to consentJson.getJSONObject(key).toString() }
                .toList()

            // Saves run one at a time, so a failure partway through leaves the earlier keys
            // already stored.
            for ((key, json) in consentPairs) {
                withContext(Dispatchers.IO) { cacheStore.save(key, json) }
            }

            ConsentLogger.log("[SilentUpdate] - Consent strings updated successfully")
        }
    }
}
