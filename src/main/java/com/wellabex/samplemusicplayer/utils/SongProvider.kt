/*
 * Persists a PlaylistResponse as text in the private "data" preferences file and turns one into a
 * flat list of JsonMusic tracks for the player. writeSavedData, getSavedData and clearSavedData
 * all share the "savedData" key, so a read returns content only after a write that has not since
 * been cleared. transform takes the result of getSavedData or any other PlaylistResponse and
 * copies album-level and per-track fields into each entry. getOnlineSongs returns a fixed list
 * built without any saved data.
 */
package com.wellabex.samplemusicplayer.utils

import android.content.Context
import android.provider.MediaStore
import com.example.phamngocthang.mamibabi.mediaController2.Song
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.library.JsonMusic
import com.example.phamngocthang.mamibabi.mediaController2.utils.Utils
import com.example.phamngocthang.mamibabi.network.model.playlist.PlaylistResponse

object SongProvider {
    private const val TITLE = 0
    private const val TRACK = 1
    private const val YEAR = 2
    private const val DURATION = 3
    private const val PATH = 4
    private const val ALBUM = 5
    private const val ARTIST_ID = 6
    private const val ARTIST = 7

    private val BASE_PROJECTION = arrayOf(
        MediaStore.Audio.Media.TITLE, // 0
        MediaStore.Audio.Media.TRACK, // 1
        MediaStore.Audio.Media.YEAR, // 2
        MediaStore.Audio.Media.DURATION, // 3
        MediaStore.Audio.Media.DATA, // 4
        MediaStore.Audio.Media.ALBUM, // 5
        MediaStore.Audio.Media.ARTIST_ID,// 6
        MediaStore.Audio.Media.ARTIST // 7


    )

    private val mAllDeviceSongs = ArrayList<Song>()


    /**
     * Reads the string under "savedData" and parses it with readFromString; when the key is
     * missing, the default passed to getString is what gets parsed.
     */
    fun getSavedData(ctx : Context): PlaylistResponse? {
        val sharedPref = ctx.getSharedPreferences("data",Context.MODE_PRIVATE)
        val strData = sharedPref.getString("savedData","")
        return if (strData != null){
            PlaylistResponse.readFromString(strData)
        }else
            null
    }


    /**
     * Replaces any earlier saved playlist, because putString overwrites the single "savedData"
     * key; apply writes to disk in the background.
     */
    fun writeSavedData(ctx: Context,savedData : PlaylistResponse){
        val sharedPref = ctx.getSharedPreferences("data", Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            putString("savedData", savedData.writeToString())
            apply()
        }
    }

    /**
     * Only the "savedData" key is removed, leaving the preferences file itself in place, so later
     * reads fall back to the default.
     */
    fun clearSavedData(ctx: Context){
        val sharedPref = ctx.getSharedPreferences("data", Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            remove("savedData")
            apply()
        }
    }


    /**
     * A null response or one with no track list gives an empty list; otherwise each entry in
     * tracks, including null ones, yields exactly one JsonMusic.
     */
    fun transform(input: PlaylistResponse?) : List<JsonMusic>{
        if (input == null) return emptyList()

        val list = mutableListOf<JsonMusic>()
        // Counts every element of tracks, null items included, so totalTrackCount matches the
        // number of entries produced.
        val size = input.data?.tracks?.size ?: 0
        input.data?.tracks?.forEachIndexed { index, trackItem ->
            list.add(JsonMusic().apply {
                artist = ""
                // Null track items or null fields become empty strings rather than nulls.
                id =  trackItem?.id ?: ""
                album =  input.data?.albumTitle ?: ""
                genre =  "NONE"
                // Integer division by 1000 drops the remainder, e.g. a converted value of 181500
                // becomes 181.
                duration = (Utils.formatTimeToDuration(trackItem?.duration).toLong()) / 1000
                image =  input.data?.albumPhoto ?: ""
                site =  "NONE"
                source = trackItem?.filename ?: ""
                title = trackItem?.title ?: ""
                totalTrackCount = size
                // Numbering is zero-based, so three tracks get 0, 1 and 2 with totalTrackCount 3.
                trackNumber = index
            })
        }
        return list
    }

    /**
     * Returns ten identical entries with the same title, remote path and 181000 duration, built
     * fresh on each call.
     */
    fun getOnlineSongs() : List<Song>{
        return mutableListOf<Song>().apply {
           add(Song(album = "album", artist = "artist",
               artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
               title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
            add(Song(album = "album", artist = "artist",
                artistId = 0, duration = 181000, path = "https://media.example/audio/01-22-nhac-thai-giao-phong-cach-lang-man-vol-1/Childhood_Nostalgia.mp3",
                title = "track 1", track = 0, year = 2009))
        }
    }


}
