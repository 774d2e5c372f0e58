/*
 * Runs the media browser service: a MediaSessionCompat whose callbacks drive one MediaPlayer over
 * the catalog sent through the load-source custom action. load rebuilds the catalog as
 * MediaMetadataCompat, resets the player and notifies subscribers. onLoadChildren then lists the
 * catalog under the album title, which also serves as the browse root. play prepares a track
 * asynchronously; the player's listeners move it from buffering to playing and advance through the
 * catalog on completion. The state field changes only in publish, which also pushes a
 * PlaybackStateCompat to the session, and the sleep timer runs on a main-looper handler.
 */
package com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat

import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.library.JsonMusic
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Shared with MusicServiceConnection, which sends these actions and keys, so both sides must use
 * the same strings.
 */
const val ACTION_LOAD_SOURCE = "com.example.phamngocthang.mamibabi.LOAD_SOURCE"
const val ACTION_PAUSE_AFTER = "com.example.phamngocthang.mamibabi.PAUSE_AFTER"
const val EXTRA_ALBUM = "album"
const val EXTRA_CATALOG = "catalog"
const val EXTRA_MILLIS = "millis"

/**
 * The same set of actions is advertised with every published state, whatever that state is.
 */
private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO or
        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

/**
 * Plays the album that MusicServiceConnection.loadSource sent, streaming each track's URL with
 * android.media.MediaPlayer, and runs the sleep timer.
 */
class MusicService : MediaBrowserServiceCompat() {
    private lateinit var session: MediaSessionCompat
    /**
     * One player serves every track; play resets it before each new source.
     */
    private val player = MediaPlayer()
    private val handler = Handler(Looper.getMainLooper())

    private var album = ""
    private var catalog = listOf<MediaMetadataCompat>()
    /**
     * Index into catalog of the track last passed to play; -1 means none since the last load.
     */
    private var current = -1
    /**
     * The last state published. pause and onPlay read it, and it is republished after seeks.
     */
    private var state = PlaybackStateCompat.STATE_NONE
    /**
     * True between the prepared callback and the next reset or error. It guards reading
     * currentPosition, start in onPlay, and seekTo.
     */
    private var prepared = false

    /**
     * The detached result of the running sleep-timer request; its progress updates and final
     * result reach the client's CustomActionCallback.
     */
    private var timerResult: Result<Bundle>? = null
    private var timerRemaining = 0L

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "MusicService").apply {
            setCallback(sessionCallback)
            isActive = true
        }
        // Publishing the token lets connecting browsers build a controller for this session.
        sessionToken = session.sessionToken
        player.setOnPreparedListener {
            prepared = true
            // Playback starts as soon as preparation ends, so play leaves no prepared-but-paused
            // stage.
            it.start()
            publish(PlaybackStateCompat.STATE_PLAYING)
        }
        player.setOnCompletionListener {
            // Playback stops at the last track rather than wrapping. For example, with 3 tracks,
            // finishing index 2 publishes STATE_STOPPED.
            if (current + 1 < catalog.size) play(current + 1) else publish(PlaybackStateCompat.STATE_STOPPED)
        }
        // Republishes the current state so the new position reaches clients with a fresh
        // timestamp.
        player.setOnSeekCompleteListener { publish(state) }
        // Returning true marks the error as handled, so the completion listener is not called
        // afterwards. Clearing prepared keeps onPlay and seeks off until the next play.
        player.setOnErrorListener { _, _, _ ->
            prepared = false
            publish(PlaybackStateCompat.STATE_ERROR)
            true
        }
    }

    override fun onDestroy() {
        // Stops pending timer ticks before the session and player they use are released.
        handler.removeCallbacks(timerTick)
        session.release()
        player.release()
        super.onDestroy()
    }

    /**
     * Every client gets the current album title as root, which is empty before the first load.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) =
        BrowserRoot(album, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>) {
        // Any parent other than the current album gets an empty list. Each track is listed as
        // playable, not browsable.
        val items = if (parentId == album) catalog else emptyList()
        result.sendResult(items.map { MediaItem(describe(it), MediaItem.FLAG_PLAYABLE) }.toMutableList())
    }

    override fun onCustomAction(action: String, extras: Bundle?, result: Result<Bundle>) {
        when (action) {
            ACTION_LOAD_SOURCE -> {
                // A missing catalog string makes Gson return null, which becomes an empty list.
                val tracks: List<JsonMusic> = Gson().fromJson(
                    extras?.getString(EXTRA_CATALOG), object : TypeToken<List<JsonMusic>>() {}.type
                ) ?: emptyList()
                load(extras?.getString(EXTRA_ALBUM) ?: "", tracks)
                // Completing with a null bundle tells the client that the load was taken.
                result.sendResult(null)
            }
            // A missing millis extra falls back to -1, which only cancels the timer.
            ACTION_PAUSE_AFTER -> pauseAfter(extras?.getLong(EXTRA_MILLIS) ?: -1L, result)
            else -> super.onCustomAction(action, extras, result)
        }
    }

    /**
     * Replaces the queue with the album's tracks, in order, and stops what played.
     */
    private fun load(albumTitle: String, tracks: List<JsonMusic>) {
        album = albumTitle
        // Durations arrive in seconds and are stored in milliseconds; for example, 215 becomes
        // 215000.
        catalog = tracks.map {
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.id)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, it.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.duration * 1000)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.image)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.source)
                .build()
        }
        // current and prepared are cleared with the reset so that nothing reads the old track. The
        // null metadata and STATE_NONE tell clients that nothing is playing.
        current = -1
        prepared = false
        player.reset()
        session.setMetadata(null)
        publish(PlaybackStateCompat.STATE_NONE)
        // Makes subscribers to the album title reload their lists through onLoadChildren.
        notifyChildrenChanged(album)
    }

    private fun describe(track: MediaMetadataCompat) = MediaDescriptionCompat.Builder()
        .setMediaId(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        .setTitle(track.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        .setSubtitle(track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
        .setIconUri(Uri.parse(track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)))
        .setMediaUri(Uri.parse(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)))
        .setExtras(Bundle().apply {
            // MediaDescriptionCompat has no duration field, so the duration rides in the extras;
            // MediaListViewModel reads it back from there.
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        })
        .build()

    private fun play(index: Int) {
        current = index
        prepared = false
        // Metadata is set before preparing, so clients see the new track while it buffers.
        session.setMetadata(catalog[index])
        // A used MediaPlayer must be reset before setDataSource can be called again.
        player.reset()
        try {
            player.setDataSource(catalog[index].getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
            player.prepareAsync()
            publish(PlaybackStateCompat.STATE_BUFFERING)
        } catch (ex: Exception) {
            publish(PlaybackStateCompat.STATE_ERROR)
        }
    }

    private fun pause() {
        // Acts only from STATE_PLAYING, so a buffering track keeps preparing and starts when
        // ready.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            player.pause()
            publish(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    private fun publish(newState: Int) {
        state = newState
        // Before preparation, currentPosition is not read and 0 is reported.
        val position = if (prepared) player.currentPosition.toLong() else 0L
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(newState, position, 1f)
                .build()
        )
    }

    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // An unknown ID leaves playback as it is.
            val index = catalog.indexOfFirst {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }
            if (index >= 0) play(index)
        }

        override fun onPlay() {
            when {
                // Resumes a prepared track that is not playing. With nothing played since the
                // load, it starts index 0; otherwise, such as while buffering or after an error,
                // it does nothing.
                prepared && state != PlaybackStateCompat.STATE_PLAYING -> {
                    player.start()
                    publish(PlaybackStateCompat.STATE_PLAYING)
                }
                current < 0 && catalog.isNotEmpty() -> play(0)
            }
        }

        override fun onPause() = pause()

        override fun onSkipToNext() {
            // Does nothing at the last track.
            if (current + 1 < catalog.size) play(current + 1)
        }

        override fun onSkipToPrevious() {
            // From the first track, or from none (current -1), it plays index 0; for example,
            // current 0 gives maxOf(-1, 0) = 0.
            if (catalog.isNotEmpty()) play(maxOf(current - 1, 0))
        }

        override fun onSeekTo(pos: Long) {
            // Position is truncated to Int milliseconds; seek completion republishes the state.
            if (prepared) player.seekTo(pos.toInt())
        }
    }

    /**
     * Counts down from millis, reporting the remaining time every second, and pauses playback at
     * zero. A new call replaces the running timer; a negative value only cancels it.
     */
    private fun pauseAfter(millis: Long, result: Result<Bundle>) {
        // Cancels any running countdown and completes its request, so the old client callback gets
        // its result before the new timer starts.
        handler.removeCallbacks(timerTick)
        timerResult?.sendResult(null)
        timerResult = null
        if (millis < 0) {
            result.sendResult(null)
            return
        }
        // detach lets the result be sent after this method returns, from later ticks.
        result.detach()
        timerResult = result
        timerRemaining = millis
        // The first tick runs at once, reporting the full time before any delay.
        timerTick.run()
    }

    private val timerTick = object : Runnable {
        override fun run() {
            // At zero, pause acts only when playing; a paused or buffering track is left as it is.
            if (timerRemaining <= 0) {
                pause()
                timerResult?.sendResult(null)
                timerResult = null
                return
            }
            timerResult?.sendProgressUpdate(Bundle().apply { putLong(EXTRA_MILLIS, timerRemaining) })
            // Steps are at most one second and shorter at the end; for example, 2500 ms posts
            // delays of 1000, 1000, then 500.
            val step = minOf(1000L, timerRemaining)
            timerRemaining -= step
            handler.postDelayed(this, step)
        }
    }
}
