/*
 * Tests the album data path under Robolectric, which supplies the application context. They cover
 * saving a parsed reply, reading it back and clearing it, turning the reply into catalogue
 * entries, and converting duration text to milliseconds and back. One two-track album, parsed from
 * inline JSON, feeds the first two tests.
 */
package com.example.phamngocthang.mamibabi

import com.example.phamngocthang.mamibabi.mediaController2.utils.Utils
import com.example.phamngocthang.mamibabi.network.model.playlist.PlaylistResponse
import com.wellabex.samplemusicplayer.utils.SongProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AlbumDataTest {
    private val album = PlaylistResponse.readFromString(
        """{"data": {"album_title": "Ru", "album_desc": "d", "album_photo": "http://h/c.png", "tracks": [
        {"id": "a", "title": "A", "duration": "03:01", "filename": "http://h/a.wav"},
        {"id": "b", "title": "B", "duration": "1:00:05", "filename": "http://h/b.wav"}]}}"""
    )!!

    @Test
    fun savedDataRoundTripsAndClears() {
        val app = RuntimeEnvironment.getApplication()
        // No album is expected to be saved yet in this test's application, so the read before the
        // write gives null.
        assertNull(SongProvider.getSavedData(app))
        SongProvider.writeSavedData(app, album)
        val saved = SongProvider.getSavedData(app)!!
        assertEquals("Ru", saved.data?.albumTitle)
        assertEquals(listOf("a", "b"), saved.data?.tracks?.map { it?.id })
        SongProvider.clearSavedData(app)
        assertNull(SongProvider.getSavedData(app))
        assertNull(PlaylistResponse.readFromString("{not json"))
    }

    @Test
    fun transformMakesCatalogEntries() {
        val music = SongProvider.transform(album)
        assertEquals(listOf("a", "b"), music.map { it.id })
        assertEquals(listOf("A", "B"), music.map { it.title })
        // Durations come out in whole seconds: 03:01 gives 3*60+1 = 181, and 1:00:05 gives 3600+5
        // = 3605.
        assertEquals(listOf(181L, 3605L), music.map { it.duration })
        // Track numbers follow list order from 0, and every entry's totalTrackCount is the list
        // size.
        assertEquals(listOf(0, 1), music.map { it.trackNumber })
        assertEquals(listOf("http://h/a.wav", "http://h/b.wav"), music.map { it.source })
        assertTrue(music.all { it.album == "Ru" && it.image == "http://h/c.png" && it.totalTrackCount == 2 })
        // A null reply gives an empty list rather than throwing.
        assertTrue(SongProvider.transform(null).isEmpty())
    }

    @Test
    fun durationTextsConvert() {
        // Milliseconds: 03:01 gives (3*60+1)*1000 = 181000, and 1:02:03 gives (3600+120+3)*1000 =
        // 3723000.
        assertEquals(181000, Utils.formatTimeToDuration("03:01"))
        assertEquals(3723000, Utils.formatTimeToDuration("1:02:03"))
        assertEquals(0, Utils.formatTimeToDuration(null))
        // Text without colon-separated numbers gives 0, the same as null, even when it is a plain
        // count of seconds.
        assertEquals(0, Utils.formatTimeToDuration("3 phút"))
        assertEquals(0, Utils.formatTimeToDuration("181"))
        // Leftover milliseconds are dropped, not rounded: 181999 is 181 whole seconds, shown as
        // 03:01.
        assertEquals("03:01", Utils.formatDuration(181999))
        // Minutes are not folded into hours: 3660000 ms is 61 minutes, shown as 61:00.
        assertEquals("61:00", Utils.formatDuration(3660000))
    }
}
