/*
 * Creates view model factories whose view models share the single MusicServiceConnection from
 * getInstance, aimed at MusicService. The main factory also gets a Retrofit client for APIEndPoint
 * on the base_url resource, which converts JSON with Gson and delivers callbacks on the main
 * thread.
 */
package com.example.phamngocthang.mamibabi.mediaController2.utils

import android.app.Application
import android.content.ComponentName
import android.content.Context

import androidx.core.content.ContextCompat

import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.CountdownListener
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.MusicService
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MainViewModel
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.MediaListViewModel
import com.example.phamngocthang.mamibabi.mediaController2.ui.viewModel.NowPlayingViewModel
import com.example.phamngocthang.mamibabi.network.APIEndPoint

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The view model factories, all on the app's one MusicServiceConnection.
 */
object InjectionUtil {
    private fun provideMusicServiceConnection(context: Context) = MusicServiceConnection.getInstance(
        context, ComponentName(context, MusicService::class.java)
    )

    /**
     * Each call builds a new Retrofit client; only the connection is shared.
     */
    private fun provideAPIEndPoint(context: Context): APIEndPoint = Retrofit.Builder()
        .baseUrl(context.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(ContextCompat.getMainExecutor(context))
        .build()
        .create(APIEndPoint::class.java)

    fun provideMainActivityViewModel(context: Context) =
        MainViewModel.Factory(provideMusicServiceConnection(context), provideAPIEndPoint(context))

    /**
     * AndroidViewModel needs an Application, so the context is narrowed to the application
     * context.
     */
    fun provideNowPlayingFragmentViewModel(context: Context) = NowPlayingViewModel.Factory(
        context.applicationContext as Application, provideMusicServiceConnection(context)
    )

    /**
     * mediaId selects the browse parent whose tracks the view model lists.
     */
    fun provideMediaItemFragmentViewModel(context: Context, mediaId: String, countdownListener: CountdownListener) =
        MediaListViewModel.Factory(mediaId, provideMusicServiceConnection(context), countdownListener)
}
