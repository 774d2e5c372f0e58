/*
 * Top-level playlist reply, turned to and from JSON text by a new Gson on each call.
 */
package com.example.phamngocthang.mamibabi.network.model.playlist

import com.google.gson.Gson
import com.google.gson.JsonParseException

class PlaylistResponse {

    val data: Data? = null

    /**
     * Gson's default settings leave null fields out of the written text.
     */
    fun writeToString(): String = Gson().toJson(this)

    companion object {
        /**
         * An empty or unreadable string gives null.
         */
        fun readFromString(value: String): PlaylistResponse? = try {
            Gson().fromJson(value, PlaylistResponse::class.java)
        } catch (ex: JsonParseException) {
            null
        }
    }
}
