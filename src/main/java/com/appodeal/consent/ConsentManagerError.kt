/*
 * Sealed exception hierarchy for consent manager failures; InternalError carries only a message.
 */
package com.appodeal.consent

sealed class ConsentManagerError(message: String) : Exception(message) {
    class InternalError(message: String) : ConsentManagerError(message)
}
