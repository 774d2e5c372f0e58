package com.example.phamngocthang.mamibabi.network.model.playlist

class TracksItem {

    val id: String? = null

    val title: String? = null

    /**
     * The text shown in a row, such as "03:01".
     */
    val duration: String? = null

    /**
     * The audio URL that the player streams.
     */
    val filename: String? = null
}
