package com.example.phamngocthang.mamibabi.mediaController2

import android.net.Uri

import androidx.recyclerview.widget.DiffUtil

/**
 * One row of a media list: a track (type 100) or a header (any other type).
 */
data class MediaItemData(
    val mediaId: String?,
    val title: String?,
    val subtitle: String?,
    val albumArtUri: Uri?,
    val browsable: Boolean?,
    val playbackRes: Int,
    val duration: Long,
    val displayedDuration: String?,
    val type: Int = TYPE_TRACK
) {
    companion object {
        const val TYPE_TRACK = 100

        /**
         * Change payload when only the playing state (playbackRes) of a row changed.
         */
        const val PLAYBACK_RES_CHANGED = 1

        val diffCallback = object : DiffUtil.ItemCallback<MediaItemData>() {
            override fun areItemsTheSame(oldItem: MediaItemData, newItem: MediaItemData) =
                oldItem.mediaId == newItem.mediaId

            override fun areContentsTheSame(oldItem: MediaItemData, newItem: MediaItemData) =
                oldItem == newItem

            override fun getChangePayload(oldItem: MediaItemData, newItem: MediaItemData) =
                if (oldItem.copy(playbackRes = newItem.playbackRes) == newItem) PLAYBACK_RES_CHANGED else null
        }
    }
}
