/*
 * Hosts an audio browsing and playback screen made of two fragment containers, driven by a
 * MainViewModel and a NowPlayingViewModel. The launching intent's "data" string is handed to
 * MainViewModel.setUrl after all observers are registered. The activity then reacts to what the
 * view model publishes: media ids become MediaListFragment2 lists, and navigation requests are
 * turned into fragment transactions. When a loaded playlist's album title matches the current
 * track's subtitle, it asks for the now playing fragment.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.mediaController2.ui.fragments.MediaListFragment2
import com.example.phamngocthang.mamibabi.mediaController2.ui.fragments.NowPlayingFragment
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MainViewModel
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.NowPlayingViewModel
import com.example.phamngocthang.mamibabi.mediaController2.utils.InjectionUtil

class AudioPlayActivity : AppCompatActivity() {

    companion object {
        /**
         * A null data argument is stored as an empty string, so the "data" extra is always present
         * when the activity is started through this method.
         */
        fun open(activity: AppCompatActivity, data: String?) {
            Intent(activity, AudioPlayActivity::class.java).also {
                it.putExtra("data", data ?: "")
                activity.startActivity(it)
            }
        }
    }

    private val viewModel: MainViewModel by viewModels {
        InjectionUtil.provideMainActivityViewModel(this)
    }

    private val nowPlayingViewModel: NowPlayingViewModel by viewModels {
        InjectionUtil.provideNowPlayingFragmentViewModel(this)
    }

    private val TAG = "AudioPlayActivityTAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_audio_play2)
        // While this activity is in the foreground, the hardware volume keys adjust the music
        // stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        findViewById<View>(R.id.btnClose).setOnClickListener {
            finish()
        }

        nowPlayingViewModel.mediaMetadata.observe(this) {
            Log.d(TAG, "onCreate: 123 " + it)
        }
        // Open the now playing screen when the current track belongs to the loaded album.
        viewModel.playlistResponse.observe(this) {
            val albumName = it.data?.albumTitle ?: "-"
            val nowPlaying = nowPlayingViewModel.mediaMetadata.value
            Log.d(TAG, "onCreate: 123 " + albumName)
            Log.d(TAG, "onCreate: 123 " + nowPlaying)
            // A null track has a null subtitle, and a null String?.equals(...) against a non-null
            // string is false. A null state is never in the range either. When the response has no
            // data, only a subtitle of "-" matches. For example, state 3 passes the range check
            // and 12 fails it.
            if (nowPlaying?.subtitle.equals(albumName) &&
                nowPlaying?.playbackState?.state in 0..11
            ) {
                viewModel.showFragment(NowPlayingFragment.newInstance())
            }
        }
        // Show each requested fragment in its container.
        viewModel.navigateToFragment.observe(this) {
            // Only a non-null result from getContentIfNotHandled is turned into a transaction.
            it?.getContentIfNotHandled()?.let { fragmentNavigationRequest ->
                supportFragmentManager.beginTransaction().apply {
                    // List fragments go to the first container. Every other fragment goes to the
                    // second container, which is also made visible because it may start hidden.
                    when (fragmentNavigationRequest.fragment) {
                        is MediaListFragment2 -> replace(
                            R.id.fragment1Container,
                            fragmentNavigationRequest.fragment,
                            fragmentNavigationRequest.tag
                        )
                        else -> {
                            replace(
                                R.id.fragment2Container,
                                fragmentNavigationRequest.fragment,
                                fragmentNavigationRequest.tag
                            )
                            findViewById<FrameLayout>(R.id.fragment2Container).isVisible =
                                true
                        }
                    }
                    // Back stack entries are added only on request. Note that onBackPressed
                    // finishes the activity rather than popping them.
                    if (fragmentNavigationRequest.backStack) addToBackStack(null)
                    commit()
                }
            }
        }

        viewModel.rootMediaId.observe(this) { rootMediaId ->
            Log.d(TAG, "onCreate: viewModel.rootMediaId " + rootMediaId)
            rootMediaId?.also { navigateToMediaItem(it) }
        }
        viewModel.navigateToMediaItem.observe(this) {
            it?.getContentIfNotHandled()?.also(::navigateToMediaItem)
        }
        val bundle = intent.extras
        bundle?.getBoolean("fromNotification", false)
        viewModel.setUrl(intent.getStringExtra("data") ?: "")
    }

    /**
     * The media id doubles as the fragment tag. An id that already has a list fragment is not
     * shown again, so repeated requests add no duplicates. The root list is shown without a back
     * stack entry.
     */
    private fun navigateToMediaItem(mediaId: String) {
        Log.d(TAG, "navigateToMediaItem: " + mediaId)
        val fragment = getBrowseFragment(mediaId)
        if (fragment == null) {
            val newFragment = MediaListFragment2.newInstance(mediaId)
            viewModel.showFragment(newFragment, !isRootId(mediaId), mediaId)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun isRootId(mediaId: String?): Boolean {
        // Before a root id has been published its value is null, so no non-null id counts as root.
        return mediaId == viewModel.rootMediaId.value
    }

    private fun getBrowseFragment(mediaId: String?): MediaListFragment2? {
        // The safe cast returns null when the tag belongs to a fragment of another type, which
        // makes navigateToMediaItem create a new list.
        return supportFragmentManager.findFragmentByTag(mediaId) as? MediaListFragment2
    }
}
