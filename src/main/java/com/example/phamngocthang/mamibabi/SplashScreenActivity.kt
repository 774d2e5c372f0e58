/*
 * Starts MainActivity at once on creation and finishes itself, so this screen is not left on the
 * back stack.
 */
package com.example.phamngocthang.mamibabi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SplashScreenActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
