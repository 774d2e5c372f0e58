/*
 * Connects the UI to the media service through a MediaBrowserCompat that starts connecting as soon
 * as the instance is built. It republishes the session's playback state and metadata as LiveData.
 * On connection it creates the MediaControllerCompat, so transportControls and the skip and seek
 * helpers work only after isConnected turns true. loadSource sends the album's tracks as JSON in a
 * custom action, and queues the latest one until the connection is made. pauseAfter sends the
 * sleep-timer request and relays its progress and result to whichever countdownListener is set at
 * that moment.
 */
package com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MutableLiveData

import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.ACTION_LOAD_SOURCE
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.ACTION_PAUSE_AFTER
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.EXTRA_ALBUM
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.EXTRA_CATALOG
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.EXTRA_MILLIS
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.library.JsonMusic
import com.example.phamngocthang.mamibabi.network.model.playlist.Data
import com.google.gson.Gson

const val TAG = "MusicServiceConnection"

/**
 * Told of the sleep timer: the remaining milliseconds every second, then its end.
 */
interface CountdownListener {
    /**
     * Receives the remaining milliseconds from each progress update's EXTRA_MILLIS; a missing
     * bundle gives 0.
     */
    fun onUpdate(value: Long)
    /**
     * Called on the request's result: when the timer runs out, and also when a later pauseAfter
     * replaces or cancels it.
     */
    fun onFinished()
}

/**
 * The app's one connection to MusicService: its browser, its session's controller and what they
 * report, as LiveData.
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {
    val isConnected = MutableLiveData(false)
    /**
     * True while the last reported state is STATE_ERROR. Any other state, including null, sets it
     * back to false.
     */
    val networkFailure = MutableLiveData(false)
    /**
     * Starts as EMPTY_PLAYBACK_STATE and is never set to null, so readers can use .state without a
     * null check.
     */
    val playbackState = MutableLiveData(EMPTY_PLAYBACK_STATE)
    val nowPlaying = MutableLiveData(NOTHING_PLAYING)

    /**
     * The album URL whose tracks the service holds.
     */
    var currentUrl: String? = null

    /**
     * Read at each timer callback rather than captured, so a listener set later receives the
     * running timer's updates; null drops them.
     */
    var countdownListener: CountdownListener? = null

    /**
     * Throws UninitializedPropertyAccessException if read before onConnected has set
     * mediaController.
     */
    val transportControls: MediaControllerCompat.TransportControls
        get() = mediaController.transportControls

    private lateinit var mediaController: MediaControllerCompat
    /**
     * Only the latest source is kept: a second loadSource before connection overwrites the first.
     */
    private var pendingSource: Bundle? = null

    /**
     * Connecting begins during construction. The callbacks arrive later, after mediaBrowser is
     * assigned and controllerCallback (declared below) is initialised.
     */
    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context, serviceComponent, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // The controller needs the session token, which exists only once connected.
                // Registering controllerCallback here routes later state and metadata changes into
                // the LiveData.
                mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                    registerCallback(controllerCallback)
                }
                isConnected.value = true
                // Sends a source queued by loadSource before connection, then clears it so it is
                // sent once.
                pendingSource?.let { sendSource(it) }
                pendingSource = null
            }

            override fun onConnectionSuspended() {
                // mediaController stays in place, but loadSource queues sources again until the
                // next onConnected.
                isConnected.value = false
            }

            override fun onConnectionFailed() {
                isConnected.value = false
            }
        }, null
    ).apply { connect() }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.value = state ?: EMPTY_PLAYBACK_STATE
            networkFailure.value = state?.state == PlaybackStateCompat.STATE_ERROR
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.value = metadata ?: NOTHING_PLAYING
        }
    }

    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) =
        mediaBrowser.subscribe(parentId, callback)

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) =
        mediaBrowser.unsubscribe(parentId, callback)

    /**
     * Hands the album's catalog to the service, once connected.
     */
    fun loadSource(tracks: List<JsonMusic>, album: Data) {
        val source = Bundle().apply {
            // A null albumTitle is sent as an empty string. The service uses this string both as
            // its browse root and as the parent ID it lists the tracks under.
            putString(EXTRA_ALBUM, album.albumTitle ?: "")
            // The tracks travel as one JSON string, which the service parses back into a
            // List<JsonMusic> with Gson.
            putString(EXTRA_CATALOG, Gson().toJson(tracks))
        }
        // LiveData's value is nullable, hence the comparison with true. Before connection the
        // bundle waits in pendingSource.
        if (isConnected.value == true) sendSource(source) else pendingSource = source
    }

    private fun sendSource(source: Bundle) = mediaBrowser.sendCustomAction(ACTION_LOAD_SOURCE, source, null)

    fun skipToNext() = transportControls.skipToNext()

    fun skipToPrevious() = transportControls.skipToPrevious()

    /**
     * Position is in milliseconds; the service ignores it until a track is prepared.
     */
    fun seekTo(position: Long) = transportControls.seekTo(position)

    /**
     * Starts the service's sleep timer, which replaces a running one; a negative value cancels it.
     */
    fun pauseAfter(millis: Long) {
        val extras = Bundle().apply { putLong(EXTRA_MILLIS, millis) }
        mediaBrowser.sendCustomAction(ACTION_PAUSE_AFTER, extras, object : MediaBrowserCompat.CustomActionCallback() {
            override fun onProgressUpdate(action: String, extras: Bundle?, data: Bundle?) {
                // Each update carries the time left before the next step is subtracted. For
                // example, a 3000 ms timer reports 3000, 2000 and 1000.
                countdownListener?.onUpdate(data?.getLong(EXTRA_MILLIS) ?: 0L)
            }

            override fun onResult(action: String, extras: Bundle?, resultData: Bundle?) {
                // Fires when the timer ends and also when a later pauseAfter replaces or cancels
                // it, because the service completes the old request then.
                countdownListener?.onFinished()
            }
        })
    }

    companion object {
        @Volatile
        private var instance: MusicServiceConnection? = null

        fun getInstance(context: Context, serviceComponent: ComponentName) =
            instance ?: synchronized(this) {
                // Keeps the application context, so the long-lived instance holds no Activity.
                instance ?: MusicServiceConnection(context.applicationContext, serviceComponent)
                    .also { instance = it }
            }
    }
}

/**
 * Used in place of a null state: STATE_NONE at position 0.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

/**
 * An empty media ID marks that no track is set; NowPlayingViewModel skips metadata whose ID is
 * empty.
 */
val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .build()
