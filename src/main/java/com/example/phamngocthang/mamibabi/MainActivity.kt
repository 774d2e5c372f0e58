/*
 * Launches AudioPlayActivity with the album_url string resource, then finishes at once, so
 * pressing Back from the player does not return here.
 */
package com.example.phamngocthang.mamibabi

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.phamngocthang.mamibabi.mediaController2.ui.AudioPlayActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the album named by the album_url setting.
        AudioPlayActivity.open(this, getString(R.string.album_url))
        finish()
    }
}
