/*
 * Bottom sheet offering preset timer lengths in seconds. Each button uses a TWClickEffect touch
 * listener: once the effect finishes, the chosen value goes to the callback and the sheet
 * dismisses itself. The callback lives in a field, not in the arguments bundle. An instance not
 * built through newInstance therefore has no listener, and its buttons only dismiss the sheet.
 */
package com.example.phamngocthang.mamibabi.mediaController2.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.phamngocthang.mamibabi.R
import com.example.phamngocthang.mamibabi.util.TWClickEffect
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import info.androidhive.fontawesome.FontTextView

class TimeOffFragment : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            bundle: Bundle,
            callback: ItemClickListener
        ) = TimeOffFragment().apply {
            arguments = bundle
            this.callback = callback
        }
    }

    interface ItemClickListener {
        /**
         * Receives the chosen length in seconds, or -1 from the last button.
         */
        fun onItemClicked(seconds: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_time_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    /**
     * Stays null unless newInstance set it; every call site uses ?. so a missing listener is
     * skipped.
     */
    private var callback: ItemClickListener? = null

    /**
     * Needs the inflated view, since requireView throws otherwise; onViewCreated is the only
     * caller.
     */
    private fun setUpViews() {
        requireView().findViewById<FontTextView>(R.id.btnDismiss)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // Closes the sheet without notifying the callback.
                        dismiss()
                    }
                })
            )

        requireView().findViewById<TextView>(R.id.btn1)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // 5 * 60 = 300 seconds.
                        callback?.onItemClicked(5 * 60)
                        dismiss()
                    }
                })
            )

        requireView().findViewById<TextView>(R.id.btn2)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // 10 * 60 = 600 seconds.
                        callback?.onItemClicked(10 * 60)
                        dismiss()
                    }
                })
            )

        requireView().findViewById<TextView>(R.id.btn3)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // 15 * 60 = 900 seconds.
                        callback?.onItemClicked(15 * 60)
                        dismiss()
                    }
                })
            )

        requireView().findViewById<TextView>(R.id.btn4)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // 30 * 60 = 1800 seconds.
                        callback?.onItemClicked(30 * 60)
                        dismiss()
                    }
                })
            )

        requireView().findViewById<TextView>(R.id.btn5)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // Reports 60 seconds, which is shorter than the value of btn1.
                        callback?.onItemClicked(60)
                        dismiss()
                    }
                })
            )

        requireView().findViewById<TextView>(R.id.btn6)
            .setOnTouchListener(
                TWClickEffect(object : TWClickEffect.EffectFinishedListener {
                    override fun onEffectFinished(v: View) {
                        // Passes -1, a value no duration button sends; the listener decides what
                        // it means.
                        callback?.onItemClicked(-1)
                        dismiss()
                    }
                })
            )
    }
}
