/*
 * Drives real playback through the view model and the shared MusicServiceConnection, with Host
 * binding MusicService and serving the album. loadAlbum fetches the configured album and waits for
 * both the reply and the connection. The assertions then read the playback state and the playing
 * media id from the connection. Time passes only when the main looper is idled, so track ends and
 * timers are reached with idleFor, while Host.idleUntil polls for replies that arrive
 * asynchronously.
 */
package com.example.phamngocthang.mamibabi

import android.content.ComponentName
import android.os.Looper.getMainLooper
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR
import android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING

import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.CountdownListener

import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.MusicService
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MainViewModel
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.library.JsonMusic
import com.example.phamngocthang.mamibabi.mediaController2.utils.InjectionUtil
import com.example.phamngocthang.mamibabi.network.model.playlist.Data

import host.Host

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var connection: MusicServiceConnection
    private lateinit var viewModel: MainViewModel

    /**
     * Both getters are read again on each access, so every idleUntil check sees the connection's
     * newest values; they are null until the session has reported any.
     */
    private val state get() = connection.playbackState.value?.state
    private val playingId get() = connection.nowPlaying.value?.getString(METADATA_KEY_MEDIA_ID)

    @Before
    fun loadAlbum() {
        Host.install(app)
        viewModel = InjectionUtil.provideMainActivityViewModel(app).create(MainViewModel::class.java)
        connection = MusicServiceConnection.getInstance(app, ComponentName(app, MusicService::class.java))
        viewModel.setUrl(app.getString(R.string.album_url))
        // Later steps use the album's track ids and the connected controller, so setup waits for
        // both.
        Host.idleUntil { viewModel.playlistResponse.value != null && connection.isConnected.value == true }
    }

    @Test
    fun playMediaIdPlaysThenPausesThenResumes() {
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PLAYING }
        assertEquals("02_Loi_ru", playingId)
        // Calling playMediaId with the id that is already playing pauses it, and a further call
        // resumes the same track.
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PAUSED }
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PLAYING }
        assertEquals("02_Loi_ru", playingId)
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due in that span,
     * so no real time is spent waiting.
     */
    private fun idleFor(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun albumIsLoadedFromServer() {
        assertEquals("Nhạc thai giáo mẫu", viewModel.rootMediaId.value)
        assertEquals(listOf("00:30", "00:40", "00:50"), viewModel.playlistResponse.value?.data?.tracks?.map { it?.duration })
    }

    @Test
    fun skipsAndSeekChangeTrackAndPosition() {
        viewModel.playMediaId("01_Binh_minh")
        Host.idleUntil { state == STATE_PLAYING }
        viewModel.skipToNext()
        Host.idleUntil { playingId == "02_Loi_ru" && state == STATE_PLAYING }
        viewModel.skipToPrevious()
        Host.idleUntil { playingId == "01_Binh_minh" && state == STATE_PLAYING }
        // The first track lasts 30 s (its row reads 00:30), so a seek to 29000 ms leaves one
        // second, and the two seconds idled below run past its end.
        viewModel.seekTo(29000)
        Host.idleUntil { connection.playbackState.value?.position == 29000L }
        // The finished track moves on to the next.
        idleFor(2)
        Host.idleUntil { playingId == "02_Loi_ru" && state == STATE_PLAYING }
    }

    /**
     * JUnit makes a new instance for each test, so both fields start empty.
     */
    private val countdown = mutableListOf<Long>()
    private var finished = 0

    private fun listen() {
        // Assigning the connection's single listener replaces any earlier one.
        connection.countdownListener = object : CountdownListener {
            override fun onUpdate(value: Long) {
                countdown += value
            }

            override fun onFinished() {
                finished++
            }
        }
    }

    @Test
    fun sleepTimerPlaysFromStartCountsDownAndPauses() {
        listen()
        // A timer set while nothing plays starts the album from its first track.
        viewModel.pauseAfter(3000)
        Host.idleUntil { state == STATE_PLAYING }
        assertEquals("01_Binh_minh", playingId)
        idleFor(3)
        // Ticks arrive each second with the time left, 3000, 2000 and 1000 ms, then one
        // onFinished, and playback is paused.
        assertEquals(listOf(3000L, 2000L, 1000L), countdown)
        assertEquals(STATE_PAUSED, state)
        assertEquals(1, finished)
    }

    @Test
    fun negativeSleepTimerCancelsTheRunningOne() {
        listen()
        viewModel.playMediaId("01_Binh_minh")
        Host.idleUntil { state == STATE_PLAYING }
        viewModel.pauseAfter(2000)
        viewModel.pauseAfter(-1000)
        // Five seconds is well past the 2000 ms that the first timer needed.
        idleFor(5)
        assertEquals(STATE_PLAYING, state)
        // onFinished is expected once for each pauseAfter call, yet playback keeps playing, so
        // ending the countdown this way does not pause.
        assertEquals(2, finished)
    }

    /**
     * Waits for a new reply object by identity (!==), so reloading even the same URL is noticed.
     */
    private fun openAlbum(url: String) {
        val before = viewModel.playlistResponse.value
        viewModel.setUrl(url)
        Host.idleUntil { viewModel.playlistResponse.value !== before }
    }

    @Test
    fun sameAlbumKeepsQueueAndAnotherReloadsIt() {
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PLAYING }
        // Reopening the album that is already loaded leaves the queue alone: the same track is
        // still playing a second later.
        openAlbum(app.getString(R.string.album_url))
        idleFor(1)
        assertEquals(STATE_PLAYING, state)
        assertEquals("02_Loi_ru", playingId)
        // The same album under a different URL, here with a query added, counts as another album
        // and resets playback to STATE_NONE.
        openAlbum(app.getString(R.string.album_url) + "?again")
        Host.idleUntil { state == STATE_NONE }
    }

    @Test
    fun failedStreamRaisesNetworkFailure() {
        // Loads a one-track catalogue pointing at files/sample/gone.wav, with an empty Data;
        // playing it is expected to end in networkFailure true and STATE_ERROR.
        connection.loadSource(listOf(JsonMusic().apply {
            id = "gone"
            source = app.getString(R.string.base_url) + "files/sample/gone.wav"
        }), Data())
        viewModel.playMediaId("gone")
        Host.idleUntil { connection.networkFailure.value == true }
        assertEquals(STATE_ERROR, state)
    }
}
