/*
 * Shows a list of MediaItemData in a RecyclerView, where each track item becomes a song row and
 * every other type becomes the album header. ListAdapter compares submitted lists with
 * MediaItemData.diffCallback. A row whose payloads are only PLAYBACK_RES_CHANGED restyles just its
 * playing state. Any other payload, or an empty payload list, rebinds the whole row. Clicks return
 * through the two listeners that are handed to the view holders.
 */
package com.example.phamngocthang.mamibabi.mediaController2

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.phamngocthang.mamibabi.BaseApplication
import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.databinding.ItemPlayerHeaderBinding
import com.example.phamngocthang.mamibabi.databinding.ItemSongDetailBinding
import com.example.phamngocthang.mamibabi.util.LogUtil

class MediaItemAdapter(
    private val itemClickedListener: (MediaItemData)
            -> Unit, private val headerItemClickListener: (Int) -> Unit
) : ListAdapter<MediaItemData, RecyclerView.ViewHolder>(MediaItemData.diffCallback) {

    /**
     * Any type other than TYPE_TRACK gets the header layout, not only a dedicated header type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).type == MediaItemData.TYPE_TRACK) TYPE_ITEM else TYPE_HEADER
    }

    /**
     * An unknown view type falls back to a song row, so a holder is always created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HEADER -> ItemPlayerHeaderBinding.inflate(LayoutInflater.from(parent.context),
                parent, false).let {
                HeaderViewHolder(it, headerItemClickListener)
            }
            TYPE_ITEM -> ItemSongDetailBinding.inflate(LayoutInflater.from(parent.context),
                parent,false).let {
                MediaViewHolder(it, itemClickedListener)
            }
            else -> ItemSongDetailBinding.inflate(LayoutInflater.from(parent.context),
                parent,false).let {
                MediaViewHolder(it, itemClickedListener)
            }
        }

    /**
     * Sends the plain bind through the payload overload with an empty list, which that overload
     * treats as a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)
        LogUtil.d("onBindViewHolder: $position ${item.duration} $payloads")
        // Empty payloads mean a full rebind, and any unrecognised payload below also forces one.
        var bindAll = payloads.isEmpty()
        // Header rows ignore payloads and are always rebound in full.
        if (holder is HeaderViewHolder) {
            holder.txtAlbumName.text = item.title
            holder.txtAlbumDescription.text = item.subtitle
            Glide.with(BaseApplication.instance)
                .load(item.albumArtUri)
                .into(holder.imgAlbumCover)
        } else if (holder is MediaViewHolder) {
            if (payloads.isNotEmpty()) {
                for (payload in payloads) {
                    when (payload) {
                        // Payload 1: only the playing state of the row changed
                        MediaItemData.PLAYBACK_RES_CHANGED -> {
                            // A nonzero playbackRes marks the playing row: the icon replaces the
                            // position number, and the text is cl4 and bold. Zero restores the
                            // number and the normal cl3 look.
                            if (item.playbackRes != 0) {
                                holder.playIcon.visibility = View.VISIBLE
                                holder.txtSongPos.visibility = View.GONE
                                holder.txtSongName.setTextColor(
                                    ContextCompat.getColor(BaseApplication.instance, R.color.cl4)
                                )
                                holder.txtDuration.setTextColor(
                                    ContextCompat.getColor(BaseApplication.instance, R.color.cl4)
                                )
                                holder.txtSongName.setTypeface(holder.txtSongName.typeface, Typeface.BOLD)
                                holder.txtDuration.setTypeface(holder.txtDuration.typeface, Typeface.BOLD)
                            } else {
                                holder.playIcon.visibility = View.GONE
                                holder.txtSongPos.visibility = View.VISIBLE
                                holder.txtSongName.setTextColor(
                                    ContextCompat.getColor(BaseApplication.instance, R.color.cl3)
                                )
                                holder.txtDuration.setTextColor(
                                    ContextCompat.getColor(BaseApplication.instance, R.color.cl3)
                                )
                                // Passing the current, possibly bold, typeface with NORMAL would
                                // keep it bold, so null is passed to go back to the default face.
                                holder.txtSongName.setTypeface(null, Typeface.NORMAL)
                                holder.txtDuration.setTypeface(null, Typeface.NORMAL)
                            }
                        }
                        else -> {
                            bindAll = true
                        }
                    }
                }
            }
            // A full bind sets the texts, then applies the playing look as payload 1 does.
            if (bindAll) {
                // Stores the item so that a tap on the row reports the data now shown.
                holder.item = item
                // This is the adapter position, so if a single header sits at position 0, the
                // first track shows 1.
                holder.txtSongPos.text = position.toString()
                // Reuses the payload branch for the playing-state styling. It cannot recurse
                // again, because this payload on its own never sets bindAll.
                onBindViewHolder(holder, position, mutableListOf(MediaItemData.PLAYBACK_RES_CHANGED))
                holder.txtSongName.text = item.title
                holder.txtDuration.text = item.displayedDuration
            }
        }

    }

}

/**
 * View type ids returned by getItemViewType and matched in onCreateViewHolder. They are top-level
 * constants of this package.
 */
const val TYPE_HEADER = 1
const val TYPE_ITEM = 2
