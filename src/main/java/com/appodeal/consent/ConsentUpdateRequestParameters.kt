/*
 * Carries the app key, which ConsentPayloadBuilder writes into the request as app_key.
 */
package com.appodeal.consent

class ConsentUpdateRequestParameters(val appKey: String)
