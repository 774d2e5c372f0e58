/*
 * Shows the current track and relays the user's playback actions. The fragment-scoped
 * NowPlayingViewModel pushes metadata, the button label and the playback position through LiveData
 * observers. Taps, skips and seek-bar drags go to the Activity-scoped MainViewModel. The isSeeking
 * flag is shared by the seek-bar listener and the position observer, so a drag in progress is not
 * overwritten by position updates. binding is assigned in onCreateView, so it must be used only
 * after that point.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.example.phamngocthang.mamibabi.databinding.FragmentNowPlayingBinding
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MainViewModel
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.NowPlayingViewModel
import com.example.phamngocthang.mamibabi.mediaController2.utils.InjectionUtil
import com.example.phamngocthang.mamibabi.mediaController2.utils.Utils

class NowPlayingFragment : Fragment() {

    companion object {
        fun newInstance() = NowPlayingFragment()
    }

    lateinit var binding: FragmentNowPlayingBinding
    /**
     * True from the start of a seek-bar touch until its release; while true, position updates
     * leave the bar's progress alone.
     */
    private var isSeeking = false

    override fun onStart() {
        super.onStart()
        // Clears the window and root view backgrounds every time the fragment starts.
        activity?.window?.setBackgroundDrawable(null)
        view?.background = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNowPlayingBinding.inflate(inflater, container, false)
        // Clears the SeekBar's built-in padding so its track reaches the edges of its container.
        binding.progressBar.setPadding(0, 0, 0, 0)

        return binding.root
    }

    // [MainViewModel] scoped to the Activity, created through InjectionUtil's factory.
    private val mainActivityViewModel: MainViewModel by activityViewModels {
        InjectionUtil.provideMainActivityViewModel(requireContext())
    }
    /**
     * Scoped to this fragment, so each fragment instance gets its own NowPlayingViewModel, while
     * MainViewModel is shared with the Activity.
     */
    private val nowPlayingViewModel: NowPlayingViewModel by viewModels {
        InjectionUtil.provideNowPlayingFragmentViewModel(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Context used to format timestamps
        val context = activity ?: return

        // Initializing Watching Media metadata
        nowPlayingViewModel.mediaMetadata.observe(viewLifecycleOwner) { nowPlayingMetadata ->
            updateUI(view, nowPlayingMetadata)
        }

        // Initializing Media Button [PLAY / PAUSE]
        nowPlayingViewModel.mediaButtonRes.observe(viewLifecycleOwner) { res ->
            binding.mediaButton.setText(res)
        }

        // Initializing Progress Bar
        nowPlayingViewModel.mediaPosition.observe(viewLifecycleOwner) { pos ->

            if (!isSeeking)
                // The text position always follows playback, but the bar is frozen during a drag
                // so the thumb is not pulled back from under the finger.
                binding.progressBar.progress = pos.toInt()

            binding.position.text = NowPlayingViewModel.NowPlayingMetadata.timestampToMSS(context, pos)
        }

        // Attach a listener to the button
        binding.mediaButton.setOnClickListener {
            // Replays the current item's id through MainViewModel; nothing happens until the first
            // metadata has arrived.
            nowPlayingViewModel.mediaMetadata.value?.let { nowPlayingMetadata ->
                mainActivityViewModel.playMediaId(nowPlayingMetadata.id)
            }
        }

        binding.btnNext.setOnClickListener { mainActivityViewModel.skipToNext() }
        binding.btnPrev.setOnClickListener { mainActivityViewModel.skipToPrevious() }

        // Placeholder zero timestamps shown until the first metadata arrives; updateUI then
        // replaces the duration using Utils.formatDuration.
        binding.duration.text = NowPlayingViewModel.NowPlayingMetadata.timestampToMSS(context, 0L)
        binding.position.text = NowPlayingViewModel.NowPlayingMetadata.timestampToMSS(context, 0L)
    }


    /**
     * Runs on every metadata emission and sets a new seek-bar listener each time, replacing the
     * previous one; durationLong must be non-null or the !! throws.
     */
    private fun updateUI(
        view: View,
        metadata: NowPlayingViewModel.NowPlayingMetadata
    ) = binding.run {
        title.text = metadata.title
        subtitle.text = metadata.subtitle
        duration.text = Utils.formatDuration(metadata.durationLong!!.toInt())
        // The bar's max equals the track duration, so progress is in the same units as
        // mediaPosition and seekTo; dragging to 30000 seeks to 30000L.
        progressBar.max = metadata.durationLong.toInt()

        progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress set by the position observer reports fromUser
                // false, so it never triggers a seek back.
                if (fromUser) mainActivityViewModel.seekTo(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
            }
        })
    }

}
