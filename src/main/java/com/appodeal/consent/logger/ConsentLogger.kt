/*
 * Writes debug messages to logcat under the ConsentManager tag.
 */
package com.appodeal.consent.logger

import android.util.Log

internal object ConsentLogger {
    fun log(message: String) { Log.d("ConsentManager", message) }
}
