/*
 * Touch listener that plays a short scale-back animation when a single-finger touch is released,
 * then passes the view to the supplied listener. Multi-touch events are consumed and only set
 * actionDownRequired.
 */
package com.example.phamngocthang.mamibabi.util

import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class TWClickEffect(var callback: EffectFinishedListener) : View.OnTouchListener {

    var actionDownRequired = false


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Any event with two or more pointers is swallowed here, so no animation or callback
        // follows.
        if (event!!.pointerCount > 1) {
            actionDownRequired = true
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (v!!.parent != null) {
                v.parent.requestDisallowInterceptTouchEvent(false)

            }

            MotionEvent.ACTION_UP -> unPress(v!!, 15)
            else -> {
            }
        }

        return true
    }


    private fun unPress(v: View, duration: Int) {
        // Scales from 94% to full size, pivoting on the horizontal center and the bottom edge.
        val animation =
            ScaleAnimation(0.94f, 1.0f, 0.94f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1.0f)
        animation.duration = duration.toLong()
        animation.repeatCount = 0
        animation.interpolator = AccelerateDecelerateInterpolator()

        animation.fillAfter = true
        animation.fillBefore = true
        animation.isFillEnabled = true
        v.startAnimation(animation)
        // Runs as soon as the animation starts, not when it ends.
        callback.onEffectFinished(v)
    }

    interface EffectFinishedListener {
        fun onEffectFinished(v: View)
    }
}
