/*
 * Sends debug and error messages to Android's log under one shared tag.
 */
package com.example.phamngocthang.mamibabi.util

import android.util.Log

object LogUtil {
    private const val TAG = "Mamibabi"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
