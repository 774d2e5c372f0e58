/*
 * Declares a Retrofit GET that takes its whole address per call and answers with a
 * PlaylistResponse.
 */
package com.example.phamngocthang.mamibabi.network

import com.example.phamngocthang.mamibabi.network.model.playlist.PlaylistResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface APIEndPoint {
    @GET
    fun getAudioAlbum(@Url url: String): Call<PlaylistResponse>
}
