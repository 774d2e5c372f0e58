/*
 * Holds the views of the album header row and turns clicks on its two buttons into integer action
 * codes for the listener that the adapter passes in.
 */
package com.example.phamngocthang.mamibabi.mediaController2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.phamngocthang.mamibabi.databinding.ItemPlayerHeaderBinding

class HeaderViewHolder(binding: ItemPlayerHeaderBinding, actionListener: (Int) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {
    val imgAlbumCover: ImageView = binding.imgAlbumCover
    val txtAlbumName: TextView = binding.txtAlbumName
    val txtAlbumDescription: TextView = binding.txtAlbumDescription
    val btnPlayAll: View = binding.btnPlayAll
    val btnTimeOff: View = binding.btnTimeOff

    init {
        // Code 1 is sent for the play-all button and code 2 for the time-off button, so the
        // listener must match these exact values.
        binding.btnPlayAll.setOnClickListener {
            actionListener(1)
        }
        binding.btnTimeOff.setOnClickListener {
            actionListener(2)
        }
    }
}
