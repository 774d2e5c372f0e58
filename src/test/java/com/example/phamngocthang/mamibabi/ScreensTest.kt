/*
 * Exercises the album screen end to end under Robolectric. Host.launch follows the launcher
 * activity on to AudioPlayActivity, and the album arrives from the server named in resources. Taps
 * on rows, header buttons, NowPlayingFragment controls and the sleep-timer picker are then checked
 * against the shared MusicServiceConnection's playback state. The extension helpers read the track
 * list straight from the xxcontainer LinearLayout, where child 0 is the header and children 1 to 3
 * are the tracks. The last two tests build MediaItemAdapter and every view binding by hand, with
 * no service involved.
 */
package com.example.phamngocthang.mamibabi

import android.content.ComponentName
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.phamngocthang.mamibabi.databinding.FragmentMediaList2Binding
import com.example.phamngocthang.mamibabi.databinding.FragmentNowPlayingBinding
import com.example.phamngocthang.mamibabi.databinding.FragmentTimeOffBinding
import com.example.phamngocthang.mamibabi.databinding.ItemListSongHeaderBinding
import com.example.phamngocthang.mamibabi.databinding.ItemPlayControlBinding
import com.example.phamngocthang.mamibabi.databinding.ItemPlayerHeaderBinding
import com.example.phamngocthang.mamibabi.databinding.ItemSongDetailBinding
import com.example.phamngocthang.mamibabi.mediaController2.HeaderViewHolder
import com.example.phamngocthang.mamibabi.mediaController2.MediaItemAdapter
import com.example.phamngocthang.mamibabi.mediaController2.MediaItemData
import com.example.phamngocthang.mamibabi.mediaController2.MediaViewHolder
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.MusicService
import com.example.phamngocthang.mamibabi.mediaController2.ui.AudioPlayActivity
import com.example.phamngocthang.mamibabi.mediaController2.ui.fragments.MediaListFragment2
import com.example.phamngocthang.mamibabi.mediaController2.ui.fragments.NowPlayingFragment
import com.example.phamngocthang.mamibabi.mediaController2.ui.fragments.TimeOffFragment
import com.example.phamngocthang.mamibabi.network.model.playlist.PlaylistResponse

import host.Host

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val album = "Nhạc thai giáo mẫu"
    private val connection
        get() = MusicServiceConnection.getInstance(app, ComponentName(app, MusicService::class.java))
    private val state get() = connection.playbackState.value?.state
    private val playingId get() = connection.nowPlaying.value?.getString(METADATA_KEY_MEDIA_ID)

    @Before
    fun install() = Host.install(app)

    /**
     * Children in screen order: index 0 is the album header and the rest are track rows, so three
     * tracks give 4.
     */
    private fun AudioPlayActivity.rows() = findViewById<LinearLayout>(R.id.xxcontainer)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun AudioPlayActivity.header() = rows()[0]

    /**
     * The safe cast gives null while the bottom container holds no fragment or one of another
     * kind.
     */
    private fun AudioPlayActivity.nowPlaying() =
        supportFragmentManager.findFragmentById(R.id.fragment2Container) as? NowPlayingFragment

    private fun openAlbum() = (Host.launch(app) as AudioPlayActivity).also {
        // The screen is ready once the header and all three track rows exist and the loading
        // spinner is gone.
        Host.idleUntil { it.rows().size == 4 && it.findViewById<View>(R.id.loadingSpinner).visibility == View.GONE }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Delivers a single ACTION_UP at (0, 0) with no ACTION_DOWN before it. The play-all and timer
     * buttons and the timer choices are driven this way, while other views get performClick.
     */
    private fun tap(view: View) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

    @Test
    fun startLeadsToConfiguredAlbum() {
        // Host.launch returns the last activity started in the chain, so the launcher activity
        // must hand on to AudioPlayActivity with the album URL in the "data" extra.
        val screen = Host.launch(app)
        assertTrue(screen is AudioPlayActivity)
        assertEquals(app.getString(R.string.album_url), screen.intent.getStringExtra("data"))
    }

    @Test
    fun albumScreenShowsHeaderRowsAndCloses() {
        val screen = openAlbum()
        val header = screen.header()
        assertEquals(album, header.text(R.id.txtAlbumName))
        assertEquals("Album mẫu của máy chủ thử nghiệm", header.text(R.id.txtAlbumDescription))
        // The cover image appears later than the texts, so the test polls for its drawable.
        Host.idleUntil { header.findViewById<ImageView>(R.id.imgAlbumCover).drawable != null }
        // Row numbers shown start at 1, while the catalogue's track numbers start at 0.
        assertEquals(listOf("1", "2", "3"), screen.rows().drop(1).map { it.text(R.id.sDTNum) })
        assertEquals(listOf("Binh minh", "Loi ru", "Giac mo"), screen.rows().drop(1).map { it.text(R.id.sDTName) })
        assertEquals(listOf("00:30", "00:40", "00:50"), screen.rows().drop(1).map { it.text(R.id.sDTDuration) })
        // The spinner shows while the service lists no tracks.
        connection.loadSource(emptyList(), PlaylistResponse.readFromString("""{"data": {"album_title": "$album"}}""")!!.data!!)
        Host.idleUntil { screen.findViewById<View>(R.id.loadingSpinner).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun missingAlbumLeavesScreenLoading() {
        // Same server, with the album path changed from sample to missing.
        val url = app.getString(R.string.album_url).replace("sample", "missing")
        // Built directly rather than through Host.launch, so that the intent carries the changed
        // URL.
        val screen = Robolectric.buildActivity(AudioPlayActivity::class.java,
            Intent(app, AudioPlayActivity::class.java).putExtra("data", url)).setup().get()
        // The server answers 404 at once; its reply is handled on the main looper within this time.
        val until = System.currentTimeMillis() + 2000
        // No condition marks a failed load, so the looper is simply run for two real seconds. The
        // spinner must still be showing afterwards, and the screen must stay open.
        Host.idleUntil { System.currentTimeMillis() > until }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.loadingSpinner).visibility)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun tappingRowPlaysItAndShowsNowPlaying() {
        val screen = openAlbum()
        // Row index 2 is the second track, since index 0 is the header.
        screen.rows()[2].performClick()
        // Waits for the fragment's view, not just the fragment, because its binding is read next.
        Host.idleUntil { state == STATE_PLAYING && screen.nowPlaying()?.view != null }
        assertEquals("02_Loi_ru", playingId)
        val binding = screen.nowPlaying()!!.binding
        // The title is filled in only after the metadata arrives, so it is polled for. The
        // subtitle then shows the album title, and the duration shows the row's mm:ss text.
        Host.idleUntil { binding.title.text == "Loi ru" }
        assertEquals(album, binding.subtitle.text)
        assertEquals("00:40", binding.duration.text)
        val panel = screen.findViewById<View>(R.id.fragment2Container)
        assertEquals(View.VISIBLE, panel.visibility)
        // NowPlayingFragment clears its own root's background; the container keeps the panel opaque.
        assertNotNull(panel.background)
        // The panel needs a non-zero height that is no greater than the list container's bottom
        // padding.
        assertTrue(panel.height in 1..screen.findViewById<View>(R.id.xxcontainer).paddingBottom)
        // Only the playing row swaps its number for the play icon.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            screen.rows().drop(1).map { it.findViewById<View>(R.id.sDTPlayIcon).visibility })
    }

    @Test
    fun playAllPlaysFirstTrack() {
        val screen = openAlbum()
        // Play all starts the album at its first track.
        tap(screen.header().findViewById(R.id.btnPlayAll))
        Host.idleUntil { state == STATE_PLAYING && playingId == "01_Binh_minh" }
    }

    @Test
    fun nowPlayingButtonsAndSeekBarControlPlayback() {
        val screen = openAlbum()
        screen.rows()[1].performClick()
        // The play/pause button shows NowPlayingFragment anew, so its views are looked up each time.
        val binding = { screen.nowPlaying()!!.binding }
        Host.idleUntil { state == STATE_PLAYING && screen.nowPlaying()?.view != null }
        // The button reads pause while a track plays; pressing it pauses playback and switches the
        // text to play.
        Host.idleUntil { binding().mediaButton.text == app.getString(R.string.pause) }
        binding().mediaButton.performClick()
        Host.idleUntil { state == STATE_PAUSED && binding().mediaButton.text == app.getString(R.string.play) }
        binding().mediaButton.performClick()
        Host.idleUntil { state == STATE_PLAYING }
        binding().btnNext.performClick()
        Host.idleUntil { playingId == "02_Loi_ru" && state == STATE_PLAYING }
        binding().btnPrev.performClick()
        Host.idleUntil { playingId == "01_Binh_minh" && state == STATE_PLAYING }
        val seekBar = binding().progressBar
        // Calls the SeekBar's listener directly with fromUser true, as a drag would; the position
        // check shows that 20000 is taken as milliseconds.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 20000, true)
        Host.idleUntil { connection.playbackState.value?.position == 20000L }
    }

    /**
     * Opens the timer picker from the header, taps one of its buttons, then waits until the picker
     * has removed itself.
     */
    private fun AudioPlayActivity.chooseTimer(button: Int) {
        tap(header().findViewById(R.id.btnTimeOff))
        // The picker lives in the child fragment manager of the single MediaListFragment2, under
        // the tag timeOff.
        val list = supportFragmentManager.fragments.filterIsInstance<MediaListFragment2>().single()
        // Its view must exist before a button can be looked up in it.
        Host.idleUntil { (list.childFragmentManager.findFragmentByTag("timeOff") as? TimeOffFragment)?.view != null }
        tap((list.childFragmentManager.findFragmentByTag("timeOff") as TimeOffFragment).requireView().findViewById(button))
        Host.idleUntil { list.childFragmentManager.findFragmentByTag("timeOff") == null }
    }

    @Test
    fun sleepTimerCountsDownInHeaderAndPauses() {
        val screen = openAlbum()
        screen.chooseTimer(R.id.btn5)
        // btn5 sets a one-minute timer, which the header shows as 01:00 while the album starts
        // playing.
        Host.idleUntil { screen.header().text(R.id.txtTimeOff) == "Tắt sau 01:00" && state == STATE_PLAYING }
        // Sixty seconds of looper time run the countdown out; playback pauses and the header goes
        // back to its idle text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(STATE_PAUSED, state)
        assertEquals("Hẹn giờ tắt", screen.header().text(R.id.txtTimeOff))
    }

    @Test
    fun cancellingSleepTimerToastsAndResetsHeader() {
        val screen = openAlbum()
        // btn1 sets a five-minute timer, shown as 05:00.
        screen.chooseTimer(R.id.btn1)
        Host.idleUntil { screen.header().text(R.id.txtTimeOff) == "Tắt sau 05:00" }
        // btn6 cancels the running timer: a toast reports it and playback keeps going.
        screen.chooseTimer(R.id.btn6)
        assertEquals("Đã huỷ", ShadowToast.getTextOfLatestToast())
        // The header is checked only after two seconds of looper time, so a countdown still
        // running would have rewritten it by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Hẹn giờ tắt", screen.header().text(R.id.txtTimeOff))
        assertEquals(STATE_PLAYING, state)
    }

    @Test
    fun reopeningAlbumWhileItPlaysShowsNowPlaying() {
        val first = openAlbum()
        first.rows()[3].performClick()
        Host.idleUntil { state == STATE_PLAYING }
        // Finishing the first screen leaves the track playing; the next screen is expected to find
        // it and show NowPlayingFragment on its own.
        first.finish()
        val second = openAlbum()
        Host.idleUntil { second.nowPlaying() != null }
        assertEquals("03_Giac_mo", playingId)
    }

    @Test
    fun failedStreamShowsNetworkError() {
        val screen = openAlbum()
        // Makes Robolectric's MediaPlayer throw when it is given the third track's data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app.getString(R.string.base_url) +
            "files/sample/03_Giac_mo.wav"), IllegalStateException("stream can't be had"))
        screen.rows()[3].performClick()
        Host.idleUntil { screen.findViewById<View>(R.id.networkError).visibility == View.VISIBLE }
        assertNotNull(screen.findViewById<View>(R.id.networkError).background)
    }

    @Test
    fun adapterBindsRowsSwitchesPlayingLookAndReportsClicks() {
        val reported = mutableListOf<Any>()
        // The first lambda receives the clicked track items and the second receives the header
        // button codes, both added to one list in click order.
        val adapter = MediaItemAdapter({ reported += it }, { reported += it })
        val header = MediaItemData("album", album, "desc", null, true, 0, 0, null, 0)
        // playbackRes set to ic_pause marks this track as playing; the copy named other, with 0
        // there, has the not-playing look.
        val track = MediaItemData("a", "Ru", album, null, false, R.drawable.ic_pause, 181000, "03:01")
        val other = track.copy(mediaId = "b", playbackRes = 0)
        adapter.submitList(listOf(header, track, other))
        // The parent uses the app theme so that the row layouts' theme attributes resolve.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))

        val headerHolder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as HeaderViewHolder
        adapter.onBindViewHolder(headerHolder, 0)
        assertEquals(album, headerHolder.txtAlbumName.text)
        assertEquals("desc", headerHolder.txtAlbumDescription.text)

        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) as MediaViewHolder
        // A full bind shows the playing look, and a recycled row bound to another song drops it.
        adapter.onBindViewHolder(row, 1)
        assertEquals(listOf("1", "Ru", "03:01"), listOf(row.txtSongPos.text, row.txtSongName.text, row.txtDuration.text))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(row.playIcon.visibility, row.txtSongPos.visibility))
        assertEquals(ContextCompat.getColor(app, R.color.cl4), row.txtSongName.currentTextColor)
        adapter.onBindViewHolder(row, 2)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(row.playIcon.visibility, row.txtSongPos.visibility))
        assertEquals(ContextCompat.getColor(app, R.color.cl3), row.txtSongName.currentTextColor)

        // A change in playbackRes alone gives payload 1, so DiffUtil passes a partial update; any
        // other change gives null, which means a full rebind.
        assertEquals(1, MediaItemData.diffCallback.getChangePayload(track, track.copy(playbackRes = 0)))
        assertNull(MediaItemData.diffCallback.getChangePayload(track, track.copy(title = "Ru 2")))

        // The row was last bound to position 2, so its click reports other and not track; play all
        // then reports 1 and the timer button 2.
        row.itemView.performClick()
        headerHolder.btnPlayAll.performClick()
        headerHolder.btnTimeOff.performClick()
        assertEquals(listOf<Any>(other, 1, 2), reported)
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        FragmentMediaList2Binding.inflate(inflater)
        FragmentNowPlayingBinding.inflate(inflater)
        FragmentTimeOffBinding.inflate(inflater)
        ItemListSongHeaderBinding.inflate(inflater)
        ItemPlayerHeaderBinding.inflate(inflater)
        ItemSongDetailBinding.inflate(inflater)
        val controls = ItemPlayControlBinding.inflate(inflater)
        // Inflating each generated binding fails on a broken layout; in the play-control layout,
        // the root itself is the view with id controllerView.
        assertSame(controls.root, controls.controllerView)
    }
}
