/*
 * Keeps a process-wide reference to the Application, set as soon as its base context attaches, and
 * installs multidex support there.
 */
package com.example.phamngocthang.mamibabi

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

class BaseApplication : Application() {

    companion object {
        lateinit var instance: BaseApplication
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        MultiDex.install(this)
    }
}
