package com.example.smartswitchaws.view.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.ReceiverDialogClickListener
import com.example.smartswitchaws.R
import databinding.ActivityReceiverBinding
import java.net.Socket

/**
 * The receiving phone's screen. Back asks whether to leave; leaving closes [socket] and opens
 * DataSelectionActivity. The extra "alt_flow" marks the other receiving flow for the exit log.
 */
class ReceiverActivity : AppCompatActivity() {
    lateinit var binding: ActivityReceiverBinding

    /** The connection from the sending phone, once made. */
    var socket: Socket? = null
    var isAltFlow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiverBinding(layoutInflater.inflate(R.layout.activity_receiver, null))
        setContentView(binding.root)
        isAltFlow = intent.getBooleanExtra("alt_flow", false)

        val dialog = Dialog(this).apply { setContentView(R.layout.dialog_exit) }
        dialog.requireViewById<View>(R.id.btnStay).setOnClickListener(ReceiverDialogClickListener(dialog, this))
        dialog.requireViewById<View>(R.id.btnLeave).setOnClickListener(ReceiverDialogClickListener(this, dialog))
        onBackPressedDispatcher.addCallback(this) {
            binding.shimmer.visibility = View.GONE
            dialog.show()
        }
    }
}
