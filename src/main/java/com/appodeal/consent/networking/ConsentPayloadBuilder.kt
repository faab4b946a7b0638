/*
 * Builds the JSON parts of a consent update request: the app key with the package name, and every
 * cached consent parsed back into an object.
 */
package com.appodeal.consent.networking

import android.content.Context
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.ConsentCache
import org.json.JSONObject

internal object ConsentPayloadBuilder {
    fun buildApp(context: Context, parameters: ConsentUpdateRequestParameters) =
        JSONObject().put("app_key", parameters.appKey).put("package", context.packageName)

    fun buildConsent(cacheStore: ConsentCache) =
        JSONObject(cacheStore.getAll().mapValues { JSONObject(it.value as String) })
}
