/*
 * Immutable value for one song: its album, artist, path, duration, track number and year.
 */
package com.example.phamngocthang.mamibabi.mediaController2

data class Song(
    val album: String,
    val artist: String,
    val artistId: Int,
    val duration: Int,
    val path: String,
    val title: String,
    val track: Int,
    val year: Int
)
