/*
 * Builds the list rows for the tracks the service lists under mediaId, merging each child with the
 * loaded playlist's details and the current playback state. The subscription callback stores the
 * children and republishes. The playback and metadata observers, and updateInfo, republish only
 * once children exist. publish marks the row whose ID matches the now-playing track with the pause
 * icon while playing or buffering. onCleared undoes the subscription, the observers and the
 * countdown listener that init installed on the shared connection.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.mediaController2.MediaItemData
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.CountdownListener
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection
import com.example.phamngocthang.mamibabi.network.model.playlist.PlaylistResponse

/**
 * The tracks under mediaId, as the service lists them, with the playing one marked.
 */
class MediaListViewModel(
    private val mediaId: String,
    private val musicServiceConnection: MusicServiceConnection,
    private val countdownListener: CountdownListener
) : ViewModel() {

    private val _mediaItems = MutableLiveData<List<MediaItemData>>()
    val mediaItems: LiveData<List<MediaItemData>>
        get() = _mediaItems

    /**
     * Passes through the connection's error flag, which is true while the service reports
     * STATE_ERROR.
     */
    val networkError: LiveData<Boolean>
        get() = musicServiceConnection.networkFailure

    /**
     * Empty until the first onChildrenLoaded, which keeps the observers from publishing rows
     * before the service has listed any.
     */
    private var children = listOf<MediaBrowserCompat.MediaItem>()
    /**
     * Latest playlist from updateInfo. While it is null, rows use the service's own descriptions.
     */
    private var playlist: PlaylistResponse? = null

    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            // Each load replaces the list whole, for example after the service loads a new album
            // and notifies subscribers.
            this@MediaListViewModel.children = children
            publish()
        }
    }

    private val playbackStateObserver = Observer<PlaybackStateCompat> { if (children.isNotEmpty()) publish() }
    private val mediaMetadataObserver = Observer<MediaMetadataCompat> { if (children.isNotEmpty()) publish() }

    init {
        // An empty mediaId subscribes to nothing, so mediaItems stays unset.
        if (mediaId.isNotEmpty()) musicServiceConnection.subscribe(mediaId, subscriptionCallback)
        // observeForever has no lifecycle owner, so onCleared must remove these observers;
        // otherwise the shared connection keeps this view model reachable.
        musicServiceConnection.playbackState.observeForever(playbackStateObserver)
        musicServiceConnection.nowPlaying.observeForever(mediaMetadataObserver)
        // The last view model created holds the shared listener.
        musicServiceConnection.countdownListener = countdownListener
    }

    /**
     * Takes the loaded album's details into the published items.
     */
    fun updateInfo(response: PlaylistResponse) {
        playlist = response
        if (children.isNotEmpty()) publish()
    }

    private fun publish() {
        val state = musicServiceConnection.playbackState.value?.state
        // Buffering counts as playing, so a row shows pause while its track loads.
        val playing = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING
        val playingId = musicServiceConnection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        val album = playlist?.data
        _mediaItems.value = children.map { child ->
            val description = child.description
            // Playlist tracks are matched by ID and null entries are skipped; an unmatched track
            // gets no displayed duration.
            val track = album?.tracks?.find { it?.id == child.mediaId }
            // The playlist's album title and photo override the service's subtitle and icon. The
            // duration comes from the description extras in milliseconds, or 0 when absent.
            MediaItemData(
                child.mediaId,
                description.title?.toString(),
                album?.albumTitle ?: description.subtitle?.toString(),
                album?.albumPhoto?.let(Uri::parse) ?: description.iconUri,
                child.isBrowsable,
                if (playing && child.mediaId == playingId) R.drawable.ic_pause else 0,
                description.extras?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L,
                track?.duration
            )
        }
    }

    override fun onCleared() {
        if (mediaId.isNotEmpty()) musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
        musicServiceConnection.playbackState.removeObserver(playbackStateObserver)
        musicServiceConnection.nowPlaying.removeObserver(mediaMetadataObserver)
        // Clears the listener only if it is still this one, so a newer view model's listener stays
        // in place.
        if (musicServiceConnection.countdownListener === countdownListener) {
            musicServiceConnection.countdownListener = null
        }
    }

    class Factory(
        private val mediaId: String,
        private val musicServiceConnection: MusicServiceConnection,
        private val countdownListener: CountdownListener
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The unchecked cast expects callers to ask for MediaListViewModel.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            MediaListViewModel(mediaId, musicServiceConnection, countdownListener) as T
    }
}
