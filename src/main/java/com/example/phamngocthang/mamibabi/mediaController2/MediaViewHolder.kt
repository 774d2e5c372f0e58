/*
 * Holds the views of one song row and reports a tap on the row with the item last bound to it.
 */
package com.example.phamngocthang.mamibabi.mediaController2

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.phamngocthang.mamibabi.databinding.ItemSongDetailBinding

import info.androidhive.fontawesome.FontTextView

class MediaViewHolder(binding: ItemSongDetailBinding, itemClickedListener: (MediaItemData)
-> Unit) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Stays null until the adapter's full bind sets it, so a tap before then calls nothing.
     */
    var item: MediaItemData? = null
    val playIcon: FontTextView = binding.sDTPlayIcon
    val txtSongPos: TextView = binding.sDTNum
    val txtSongName: TextView = binding.sDTName
    val txtDuration: TextView = binding.sDTDuration

    init {
        binding.root.setOnClickListener {
            item?.let { itemClickedListener(it) }
        }
    }
}
