/*
 * Fetches an album playlist from the API and publishes it as LiveData. It also turns list clicks
 * into playback commands on the music service connection and into navigation events for the UI. A
 * successful setUrl callback fills playlistResponse and rootMediaId, and loads the tracks into the
 * service when they are not loaded yet. playFromStart and pauseAfter read that stored playlist, so
 * they only start playback after a fetch has succeeded. Navigation goes out as Event-wrapped
 * values on navigateToMediaItem and navigateToFragment rather than by direct calls.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.phamngocthang.mamibabi.mediaController2.MediaItemData
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection
import com.example.phamngocthang.mamibabi.mediaController2.ui.fragments.NowPlayingFragment
import com.example.phamngocthang.mamibabi.mediaController2.utils.Event
import com.example.phamngocthang.mamibabi.network.APIEndPoint
import com.example.phamngocthang.mamibabi.network.model.playlist.PlaylistResponse

import com.wellabex.samplemusicplayer.utils.SongProvider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "MainActivitytVM"

/**
 * Built through Factory below, which passes in both dependencies.
 */
class MainViewModel(
        private val musicServiceConnection: MusicServiceConnection
        , private val apiEndPoint: APIEndPoint) :ViewModel(){
    /**
     * Starts empty and takes the album title of each successful response; postValue applies it
     * later on the main thread.
     */
    var rootMediaId = MutableLiveData<String>("")



    /**
     * Carries the media id of a browsable item that was clicked.
     */
    private val _navigateToMediaItem = MutableLiveData<Event<String>>()
    val navigateToMediaItem :LiveData<Event<String>>
    get() = _navigateToMediaItem

    /**
     * Holds the last playlist fetched successfully; a failed request leaves it unchanged.
     */
    private val _playlistResponse = MutableLiveData<PlaylistResponse>()
    val playlistResponse: LiveData<PlaylistResponse>
    get() = _playlistResponse

    //using to navigate to NowPlayingFragment
    private val _navigateToFragment = MutableLiveData<Event<FragmentNavigationRequest>>()
    val navigateToFragment :LiveData<Event<FragmentNavigationRequest>>
    get() = _navigateToFragment

    /**
     * These three only forward to the connection and add no checks.
     */
    fun skipToNext() = musicServiceConnection.skipToNext()
    fun skipToPrevious() = musicServiceConnection.skipToPrevious()
    fun seekTo(position: Long) = musicServiceConnection.seekTo(position)
    /**
     * With no title in the now-playing metadata, the first playlist track is started first, which
     * also opens NowPlayingFragment; the timed pause is then requested either way.
     */
    fun pauseAfter(millis: Long)
    {
        if (musicServiceConnection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)==null)
            playFromStart()
        musicServiceConnection.pauseAfter(millis)
    }

    /**
     * Returns at once; all results arrive later in the callback.
     */
    fun setUrl(albumUrl:String, loadSource:Boolean =true)
    {
        // check if current url
        Log.d(TAG,"setURL: ${musicServiceConnection.isConnected.value} $albumUrl")
        // Retrofit on Android delivers these callbacks on the main thread, which the direct .value
        // assignment below depends on.
        apiEndPoint.getAudioAlbum(albumUrl).enqueue(object: Callback<PlaylistResponse>{
            override fun onResponse(call: Call<PlaylistResponse>, response: Response<PlaylistResponse>)
            {
                Log.d(TAG,"onResponse: url: $albumUrl")
                Log.d(TAG,"onResponse: ")
                // An error status has no body; like a failure it keeps the previous playlist.
                if (response.body() == null) return
                // Converts the response into the track data the service loads.
                val playlistData = SongProvider.transform(response.body())
                _playlistResponse.value = response.body()
                // Throws if the body has no data or no albumTitle.
                rootMediaId.postValue(response.body()?.data?.albumTitle!!)
                // The source is reloaded only when the service is disconnected or holds another
                // URL; calling again with the same URL while connected republishes the playlist
                // but keeps the service's queue.
                if (musicServiceConnection.isConnected.value != true || musicServiceConnection.currentUrl != albumUrl)
                {

                    response.body()?.data?.let { musicServiceConnection.loadSource(playlistData, it) }
                    // Stored so the next call can compare against it.
                    musicServiceConnection.currentUrl = albumUrl

                }

            }

            // Only logs; the previous playlist, title and loaded source stay as they were.
            override fun onFailure(call: Call<PlaylistResponse>, t: Throwable){
                Log.d(TAG,"onFailure: ${t.localizedMessage}")

            }

        })
    }

    fun mediaItemClicked(clickedItem: MediaItemData) {
        // Throws if browsable is null; browsable items navigate, and the others play and open the
        // now-playing screen.
        if (clickedItem.browsable!!) {
            browseToItem(clickedItem)
        } else {
            // pauseAllowed false makes a click on the item already playing leave it playing.
            playMedia(clickedItem, pauseAllowed = false)
            showFragment(NowPlayingFragment.newInstance())
        }
    }

    /**
     * Defaults backStack to true, unlike FragmentNavigationRequest's false.
     */
    fun showFragment(fragment: Fragment, backStack: Boolean = true, tag: String? = null) {
        _navigateToFragment.value = Event(FragmentNavigationRequest(fragment, backStack, tag))
    }

    private fun browseToItem(mediaItem: MediaItemData) {
        // Throws if the item has no mediaId.
        _navigateToMediaItem.value = Event(mediaItem.mediaId!!)
    }

    private fun playMedia(mediaItem: MediaItemData, pauseAllowed:Boolean = true) {
        val nowPlaying = musicServiceConnection.nowPlaying.value
        val transportControls = musicServiceConnection.transportControls
        // prepared means buffering, playing or paused
        val isPrepared = musicServiceConnection.playbackState.value?.let { state ->
            state.state == PlaybackStateCompat.STATE_BUFFERING ||
                    state.state == PlaybackStateCompat.STATE_PLAYING ||
                    state.state == PlaybackStateCompat.STATE_PAUSED
        } ?: false
        // Toggles only when the clicked item is the prepared one; otherwise it starts the item
        // fresh.
        if (isPrepared &&
                (mediaItem.mediaId == nowPlaying?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
            // Branch order matters: buffering or playing pauses (if allowed), while paused play
            // resumes when ACTION_PLAY, or ACTION_PLAY_PAUSE, is enabled; anything else only
            // warns.
            musicServiceConnection.playbackState.value?.let { playbackState ->
                when {
                    playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                            playbackState.state == PlaybackStateCompat.STATE_PLAYING ->
                        if (pauseAllowed) transportControls.pause() else Unit
                    (playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
                            ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
                                    playbackState.state == PlaybackStateCompat.STATE_PAUSED) -> transportControls.play()
                    else -> {
                        Log.w(TAG, "Playable item clicked but neither play nor pause are enabled!" +
                                " (mediaId=${mediaItem.mediaId})")
                    }
                }
            }
        } else {
            // Null extras; the service resolves the id itself.
            transportControls.playFromMediaId(mediaItem.mediaId, null )
        }
    }

    fun playFromStart() {
        // With no playlist or an empty track list nothing plays, but the fragment is still shown.
        playlistResponse.value?.data?.tracks?.getOrNull(0)?.id?.let { playMediaId(it) }
        showFragment(NowPlayingFragment.newInstance())
    }

    /**
     * Uses the same toggle as playMedia but always allows pausing; for example, passing the id
     * that is playing pauses it and still opens NowPlayingFragment.
     */
    fun playMediaId(mediaId: String) {
        val nowPlaying = musicServiceConnection.nowPlaying.value
        val transportControls = musicServiceConnection.transportControls
        // prepared means buffering, playing or paused
        val isPrepared = musicServiceConnection.playbackState.value?.let { state ->
            state.state == PlaybackStateCompat.STATE_BUFFERING ||
                    state.state == PlaybackStateCompat.STATE_PLAYING ||
                    state.state == PlaybackStateCompat.STATE_PAUSED
        } ?: false
        if (isPrepared &&
                (mediaId == nowPlaying?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
            musicServiceConnection.playbackState.value?.let { playbackState ->
                when {
                    playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                            playbackState.state == PlaybackStateCompat.STATE_PLAYING -> transportControls.pause()
                    (playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
                            ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
                                    playbackState.state == PlaybackStateCompat.STATE_PAUSED) -> transportControls.play()
                    else -> {
                        Log.w(TAG, "Playable item clicked but neither play nor pause are enabled!" +
                                " (mediaId=${mediaId})")
                    }
                }
            }
        } else {
            transportControls.playFromMediaId(mediaId, null )
        }
        // Runs on every path, including the pause and warning branches.
        showFragment(NowPlayingFragment.newInstance())
    }



    /**
     * Returns MainViewModel whatever class is requested; the cast is unchecked, so asking for
     * another type fails only where the result is used.
     */
    class Factory(
            private val musicServiceConnection: MusicServiceConnection
            , private val apiEndPoint: APIEndPoint
    ): ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>)
                = MainViewModel(musicServiceConnection,apiEndPoint) as T
    }
}
