/*
 * Shows a playlist as one scrolling container whose first child is a header (album cover, title,
 * description, play-all and sleep-timer buttons) and whose later children are one row per track.
 * Each playlist response from the activity-wide view model clears and rebuilds the container,
 * header first. The fragment's own view model emits media items, and the item carrying the pause
 * drawable picks the row to highlight. mediaId must be read from the arguments before the fragment
 * view model is first used, because its factory reads it. Countdown callbacks rewrite the timer
 * label inside the header.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.databinding.FragmentMediaList2Binding
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.CountdownListener
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.TAG
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.FragmentNavigationRequest
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MainViewModel
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MediaListViewModel
import com.example.phamngocthang.mamibabi.mediaController2.utils.Event
import com.example.phamngocthang.mamibabi.mediaController2.utils.InjectionUtil
import com.example.phamngocthang.mamibabi.mediaController2.utils.Utils
import com.example.phamngocthang.mamibabi.network.model.playlist.Data
import com.example.phamngocthang.mamibabi.network.model.playlist.TracksItem
import com.example.phamngocthang.mamibabi.util.LogUtil
import com.example.phamngocthang.mamibabi.util.TWClickEffect
import com.makeramen.roundedimageview.RoundedImageView
import info.androidhive.fontawesome.FontTextView

// Fragment argument key for the media id
private const val MEDIA_ID_ARG = "com.mamibabi.mediaController2.ui.fragments.MediaListFragment2.MEDIA_ID"

class MediaListFragment2: Fragment(), CountdownListener {
    lateinit var binding: FragmentMediaList2Binding
    /**
     * Set only in onViewCreated. The lazy factory below reads it, so touching
     * mediaItemFragmentViewModel earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaId: String

    internal val mainActivityViewModel by activityViewModels<MainViewModel> {
        InjectionUtil.provideMainActivityViewModel(requireContext())
    }

    /**
     * Created on first access. The factory receives this fragment along with the media id.
     */
    private val mediaItemFragmentViewModel by viewModels<MediaListViewModel> {
        InjectionUtil.provideMediaItemFragmentViewModel(requireContext(), mediaId, this)
    }

    companion object {
        /**
         * The id goes into the arguments bundle, so a fragment the system recreates can still read
         * it in onViewCreated.
         */
        fun newInstance(mediaId: String): MediaListFragment2 {
            return MediaListFragment2().apply {
                arguments = Bundle().apply {
                    putString(MEDIA_ID_ARG, mediaId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View  {
        // Passing false leaves attaching the root to the fragment manager.
        binding = FragmentMediaList2Binding.inflate(inflater, container, false)
        return binding.root
    }

    private fun adjustContainerPadding() {
        // The container tag works as a one-shot flag: a null tag counts as false, so the 60 dp
        // bottom padding is applied at most once per container view.
        if ((binding.xxcontainer.tag ?: false) == true) return
        binding.xxcontainer.tag = true
        val pixel = requireContext().resources.displayMetrics.density
        val paddingDp = 60
        // The dp value is scaled by screen density, so density 2.0 gives 60 × 2.0 = 120 px.
        val paddingPixel = paddingDp * pixel
        binding.xxcontainer.setPadding(0, 0, 0, paddingPixel.toInt())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no id argument it returns before any observer is registered, so the fragment shows
        // only the empty layout.
        mediaId = arguments?.getString(MEDIA_ID_ARG) ?: return
        mediaItemFragmentViewModel.mediaItems.observe(viewLifecycleOwner) { list ->
            val item = list.find { it.playbackRes == R.drawable.ic_pause } // cách lấy index với koutlin
            item?.let {
                val index = list.indexOf(item)
                updateDataList(index)
            }
            Log.d(TAG, "onViewCreated: ${list.size} ${item?.title} ${list.indexOf(item)}")
            if (list.isNotEmpty()) Log.d(TAG, "onActivityCreated: ${list[0].title} ${list[0].duration}")

            // The spinner stays visible while the list is empty.
            binding.loadingSpinner.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE // hiện thị khi rỗng
        }

        // hiện thị khi lỗi mạng
        mediaItemFragmentViewModel.networkError.observe(viewLifecycleOwner) { hasError ->
            if(hasError) {
                // On an error the spinner is hidden as well, so it does not sit over the error
                // view.
                binding.loadingSpinner.visibility = View.GONE
                binding.networkError.visibility = View.VISIBLE
            } else {
                binding.networkError.visibility = View.GONE
            }
        }

        /// khi điều hướng tới NowPlayingFragment -> điều chỉnh padding
        mainActivityViewModel.navigateToFragment.observe(viewLifecycleOwner) { event : Event<FragmentNavigationRequest> ->
            val currentFragment = event.peekContent()
            if(currentFragment.fragment is NowPlayingFragment) {
                adjustContainerPadding()
            }
        }

        // lấy data rồi update header và update data list
        mainActivityViewModel.playlistResponse.observe(viewLifecycleOwner) { res ->
            mediaItemFragmentViewModel.updateInfo(res)
            res.data?.let {
                setHeader(it)
            }
            res.data?.tracks?.let {
                setDataList(it)
            }
        }

    }

    private fun setHeader(album: Data) {
        binding.xxcontainer.removeAllViews()

        // Inflating with a null parent means the header root's layout_* attributes are not
        // applied.
        val headerContentView = LayoutInflater.from(context).inflate(R.layout.item_player_header, null)

        Glide.with(this)
            .load(album.albumPhoto)
            .into(headerContentView.findViewById<RoundedImageView>(R.id.imgAlbumCover))
        headerContentView.findViewById<TextView>(R.id.txtAlbumName).text = album.albumTitle
        headerContentView.findViewById<TextView>(R.id.txtAlbumDescription).text = album.albumDesc
        // The action runs when the touch effect finishes, not on the raw touch.
        headerContentView.findViewById<LinearLayout>(R.id.btnPlayAll).setOnTouchListener(TWClickEffect(object : TWClickEffect.EffectFinishedListener {
            override fun onEffectFinished(v: View) {
                mainActivityViewModel.playFromStart()
            }
        }))
        headerContentView.findViewById<LinearLayout>(R.id.btnTimeOff).setOnTouchListener(TWClickEffect(object : TWClickEffect.EffectFinishedListener {
            override fun onEffectFinished(v: View) {
                val fragment = this@MediaListFragment2
                // The dialog reports a value in seconds, and a negative value means the timer was
                // cancelled.
                val dialog = TimeOffFragment.newInstance(Bundle(), object : TimeOffFragment.ItemClickListener {
                    override fun onItemClicked(seconds: Int) {
                        Log.d("MEDIALIST", "onItemClicked: $seconds")

                        fragment.context?.let {
                            Utils.setSleepTimer(it, seconds)
                        }
                        // Multiplying by 1000L converts to milliseconds in Long arithmetic, so
                        // large values cannot overflow Int. For example, 1800 s becomes 1,800,000
                        // ms. A negative value is passed through unchanged.
                        fragment.mainActivityViewModel.pauseAfter(seconds * 1000L)

                        if (seconds < 0) {
                            // After a cancel, a toast is shown and the header label goes back to
                            // its idle text.
                            Toast.makeText(fragment.context, "Đã huỷ", Toast.LENGTH_SHORT).show()
                            fragment.binding.xxcontainer.findViewById<TextView>(R.id.txtTimeOff).text = "Hẹn giờ tắt"
                        }
                    }

                })
                dialog.show(fragment.childFragmentManager, "timeOff")
            }
        }))

        binding.xxcontainer.addView(headerContentView)
    }

    private fun setDataList(items: List<TracksItem?>) {
        val layoutInflater = LayoutInflater.from(context)
        // A null item still gets a row, with empty name and duration. The number shown is index +
        // 1, so the first track displays "1".
        for((index,item) in items.withIndex()) {
            try {
                val contentView =
                    layoutInflater.inflate(R.layout.item_song_detail, null)
                // The row is added before its fields are filled. If a lookup throws, the
                // half-filled row stays in the container, and the loop logs the error and moves
                // on.
                binding.xxcontainer.addView(contentView)
                contentView.findViewById<TextView>(R.id.sDTName).text = item?.title
                contentView.findViewById<TextView>(R.id.sDTDuration).text = item?.duration
                contentView.findViewById<TextView>(R.id.sDTNum).text = String.format("%d", (index+1))
                contentView.setOnClickListener {
                    // Clicking a row whose item has a null id does nothing.
                    item?.id?.let { id ->
                        mainActivityViewModel.playMediaId(id)
                    }
                }
            } catch (ex: Throwable) {
                LogUtil.e("AudioPlayActivity > setDataList > 95: ${ex.localizedMessage}")
            }
        }
    }

    private fun updateDataList(activePosition: Int) {
        try {
            LogUtil.d("AudioPlayActivity > updateDataList > 272: $activePosition")
            // activePosition is a list index. The matching row is child activePosition + 1, so 2
            // highlights child 3. A value equal to childCount passes this check but matches no
            // child, so every row is drawn inactive.
            if(activePosition < 0 || activePosition > binding.xxcontainer.childCount) return

            // Returns without doing anything once the fragment is detached, since requireContext
            // below would otherwise throw.
            context?:return

            val containerView = binding.xxcontainer
            for(index in 0 until containerView.childCount) {
                val contentView = containerView.getChildAt(index)
                // Child 0 is the header and has none of the row views, so it is skipped.
                if(index > 0) {
                    val active = activePosition+1 == index
                    val sDTContentView = contentView.findViewById<LinearLayout>(R.id.sDTContentView)
                    // Every row is reset to a white background and restyled, so the previous
                    // highlight is cleared before the active row is marked.
                    sDTContentView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                    contentView.findViewById<FontTextView>(R.id.sDTPlayIcon).visibility = if(active) View.VISIBLE else View.GONE
                    contentView.findViewById<TextView>(R.id.sDTNum).visibility = if(active) View.GONE else View.VISIBLE
                    contentView.findViewById<TextView>(R.id.sDTDuration).setTextColor(ContextCompat.getColor(requireContext(), if(active) R.color.cl4 else R.color.cl3))
                    contentView.findViewById<TextView>(R.id.sDTName).setTextColor(ContextCompat.getColor(requireContext(), if(active) R.color.cl4 else R.color.cl3))
                }
            }
        } catch (ex: Throwable) {
            LogUtil.e("AudioPlayActivity > updateDataList > 180: ${ex.localizedMessage}")
        }
    }

    override fun onUpdate(value: Long) {
        Log.d(TAG, "onUpdate ABC: $value")
        try {
            // The label lives in the header. Until setHeader has run, the lookup returns null and
            // the update is skipped.
            val textView = binding.xxcontainer.findViewById<TextView>(R.id.txtTimeOff) ?: return
            // value.toInt() truncates the Long before formatting.
            textView.text = String.format("Tắt sau %s", Utils.formatDuration(value.toInt()))
        } catch (ex: Throwable) {
        }
    }

    override fun onFinished() {
        try {
            // If the fragment has no view, the !! throws, the catch swallows it, and the label
            // reset is skipped.
            view!!.findViewById<TextView>(R.id.txtTimeOff).text = "Hẹn giờ tắt"
        } catch (ex: Throwable) {
        }
    }
}
