package com.example.phamngocthang.mamibabi

import android.content.ComponentName
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING

import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.MusicService
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MainViewModel
import com.example.phamngocthang.mamibabi.mediaController2.utils.InjectionUtil

import host.Host

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var connection: MusicServiceConnection
    private lateinit var viewModel: MainViewModel

    private val state get() = connection.playbackState.value?.state
    private val playingId get() = connection.nowPlaying.value?.getString(METADATA_KEY_MEDIA_ID)

    @Before
    fun loadAlbum() {
        Host.install(app)
        viewModel = InjectionUtil.provideMainActivityViewModel(app).create(MainViewModel::class.java)
        connection = MusicServiceConnection.getInstance(app, ComponentName(app, MusicService::class.java))
        viewModel.setUrl(app.getString(R.string.album_url))
        Host.idleUntil { viewModel.playlistResponse.value != null && connection.isConnected.value == true }
    }

    @Test
    fun playMediaIdPlaysThenPausesThenResumes() {
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PLAYING }
        assertEquals("02_Loi_ru", playingId)
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PAUSED }
        viewModel.playMediaId("02_Loi_ru")
        Host.idleUntil { state == STATE_PLAYING }
        assertEquals("02_Loi_ru", playingId)
    }
}
