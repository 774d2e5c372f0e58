/*
 * Album part of a playlist reply, filled by Gson from snake-case JSON keys; a field stays null
 * when its key is absent.
 */
package com.example.phamngocthang.mamibabi.network.model.playlist

import com.google.gson.annotations.SerializedName

class Data {

    @SerializedName("album_title")
    val albumTitle: String? = null

    @SerializedName("album_desc")
    val albumDesc: String? = null

    @SerializedName("album_photo")
    val albumPhoto: String? = null

    val tracks: List<TracksItem?>? = null
}
