package com.example.phamngocthang.mamibabi.mediaController2.utils

import android.content.Context

object Utils {
    /**
     * "mm:ss" or "h:mm:ss" to milliseconds; null or unreadable text gives 0.
     */
    fun formatTimeToDuration(time: String?): Int {
        val parts = time?.split(":")?.map { it.trim().toIntOrNull() ?: return 0 } ?: return 0
        if (parts.size !in 2..3) return 0
        return parts.fold(0) { total, part -> total * 60 + part } * 1000
    }

    /**
     * Milliseconds to "mm:ss".
     */
    fun formatDuration(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Keeps the chosen sleep timer in seconds in the app's preferences; -1 clears it.
     */
    fun setSleepTimer(context: Context, seconds: Int) {
        with(context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()) {
            if (seconds < 0) remove("sleepTimer") else putInt("sleepTimer", seconds)
            apply()
        }
    }
}
