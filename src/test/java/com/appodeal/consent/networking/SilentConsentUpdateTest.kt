/*
 * Runs SilentConsentUpdate against the stubbed HttpClient.File server: the request must reach
 * consent_manager/update with the app key and cached consents, returned consents must overwrite or
 * add cache entries, and a reply without consent must fail with InternalError.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.network.HttpClient
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.ConsentCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SilentConsentUpdateTest {
    @Test
    fun savesEveryReturnedConsent() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Seeding iab makes the body contain {"iab":{"v":1}}.
        val cache = ConsentCache().apply { initialize(context); save("iab", """{"v":1}""") }
        val update = SilentConsentUpdate(cache, context, ConsentUpdateRequestParameters("app key"))
        HttpClient.File.server = { path, body ->
            assertEquals("consent_manager/update", path)
            assertTrue("app key" in body && """{"iab":{"v":1}}""" in body)
            """{"consent":{"iab":{"v":2},"gdpr":{}}}"""
        }

        update.update().getOrThrow()
        // iab is overwritten and gdpr added, both stored as compact JSON strings.
        assertEquals(mapOf("iab" to """{"v":2}""", "gdpr" to "{}"), cache.getAll())

        // File is a singleton, so this server replaces the earlier one.
        HttpClient.File.server = { _, _ -> "{}" }
        // The empty reply has no consent key, so the update fails instead of saving.
        assertTrue(update.update().exceptionOrNull() is ConsentManagerError.InternalError)
    }
}
