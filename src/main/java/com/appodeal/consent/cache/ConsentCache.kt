/*
 * Keeps consent JSON strings by key in private shared preferences named consent; initialize must
 * run first, since preferences is lateinit.
 */
package com.appodeal.consent.cache

import android.content.Context
import android.content.SharedPreferences

internal class ConsentCache {
    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE)
    }

    fun save(key: String, json: String) {
        // commit writes synchronously before returning.
        preferences.edit().putString(key, json).commit()
    }

    fun getAll() = preferences.all
}
