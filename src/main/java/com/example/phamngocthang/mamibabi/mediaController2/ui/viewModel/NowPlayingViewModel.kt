/*
 * Turns the connection's playback state and metadata into what the now-playing screen shows:
 * metadata for the current track, the play or pause label, and a moving position. Both observers
 * call update, which reads the latest value of each source, so either change refreshes both
 * outputs. mediaPosition polls every 100 ms only between onActive and onInactive, projecting
 * forward from the last reported state. onCleared removes the two observers registered with
 * observeForever.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection

/**
 * How often mediaPosition is recomputed while it has active observers.
 */
private const val POSITION_UPDATE_INTERVAL_MILLIS = 100L

/**
 * What is playing, the play/pause button's text and the playback position.
 */
class NowPlayingViewModel(
    app: Application,
    private val musicServiceConnection: MusicServiceConnection
) : AndroidViewModel(app) {

    data class NowPlayingMetadata(
        val id: String,
        val title: String?,
        val subtitle: String?,
        val durationLong: Long?,
        val playbackState: PlaybackStateCompat?
    ) {
        companion object {
            /**
             * Milliseconds to "m:ss".
             */
            fun timestampToMSS(context: Context, position: Long): String {
                // Integer division drops the milliseconds; for example, 125999 gives 125 s, shown
                // with minutes 2 and seconds 5.
                val totalSeconds = position / 1000
                return context.getString(R.string.duration_format, totalSeconds / 60, totalSeconds % 60)
            }
        }
    }

    val mediaMetadata = MutableLiveData<NowPlayingMetadata>()
    /**
     * Holds a string resource ID, R.string.pause or R.string.play, not the text itself.
     */
    val mediaButtonRes = MutableLiveData<Int>()

    /**
     * Main-looper handler for the position polling loop.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The playback position, refreshed while observed.
     */
    val mediaPosition: LiveData<Long> = object : MutableLiveData<Long>(0L) {
        private val refresh = object : Runnable {
            override fun run() {
                val position = currentPosition(musicServiceConnection.playbackState.value)
                // Assigns only on change, so observers are not woken every 100 ms while paused.
                if (value != position) value = position
                // Reposts itself, so the loop runs until onInactive removes it.
                handler.postDelayed(this, POSITION_UPDATE_INTERVAL_MILLIS)
            }
        }

        // Computes a position as soon as the first observer arrives, rather than after one
        // interval.
        override fun onActive() = refresh.run()

        override fun onInactive() = handler.removeCallbacks(refresh)
    }

    private val playbackStateObserver = Observer<PlaybackStateCompat> { update() }
    private val mediaMetadataObserver = Observer<MediaMetadataCompat> { update() }

    init {
        musicServiceConnection.playbackState.observeForever(playbackStateObserver)
        musicServiceConnection.nowPlaying.observeForever(mediaMetadataObserver)
    }

    private fun update() {
        val state = musicServiceConnection.playbackState.value
        val metadata = musicServiceConnection.nowPlaying.value
        val id = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // Skips NOTHING_PLAYING and any metadata without an ID, so mediaMetadata keeps the last
        // real track.
        if (metadata != null && !id.isNullOrEmpty()) {
            mediaMetadata.value = NowPlayingMetadata(
                id,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                state
            )
        }
        val playing = state?.state == PlaybackStateCompat.STATE_PLAYING ||
                state?.state == PlaybackStateCompat.STATE_BUFFERING
        mediaButtonRes.value = if (playing) R.string.pause else R.string.play
    }

    private fun currentPosition(state: PlaybackStateCompat?): Long {
        if (state == null) return 0L
        // Paused, buffering or stopped positions are used as reported.
        if (state.state != PlaybackStateCompat.STATE_PLAYING) return state.position
        // While playing, the position is projected from the last update; for example, 10000
        // reported 1500 ms ago at speed 1 gives 11500.
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        return state.position + (elapsed * state.playbackSpeed).toLong()
    }

    override fun onCleared() {
        musicServiceConnection.playbackState.removeObserver(playbackStateObserver)
        musicServiceConnection.nowPlaying.removeObserver(mediaMetadataObserver)
    }

    class Factory(
        private val app: Application,
        private val musicServiceConnection: MusicServiceConnection
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The unchecked cast expects callers to ask for NowPlayingViewModel.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            NowPlayingViewModel(app, musicServiceConnection) as T
    }
}
