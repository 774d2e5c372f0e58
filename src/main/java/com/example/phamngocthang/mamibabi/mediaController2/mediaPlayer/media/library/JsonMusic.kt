package com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.library

/**
 * One catalog entry of an album as the music service receives it; duration is in seconds.
 */
class JsonMusic {
    var id: String = ""
    var title: String = ""
    var album: String = ""
    var artist: String = ""
    var genre: String = ""
    var source: String = ""
    var image: String = ""
    var trackNumber: Int = 0
    var totalTrackCount: Int = 0
    var duration: Long = -1
    var site: String = ""
}
