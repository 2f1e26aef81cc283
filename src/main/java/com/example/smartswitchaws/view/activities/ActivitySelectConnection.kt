/*
 * Stays on the back stack under SendActivity, so coming back lets the user retry with other
 * values.
 */
package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitchaws.R
import notice.ToastHelper

/**
 * Where the sender types how to reach the receiving phone: its address and the port that its
 * ReceiverActivity listens on. Connect opens SendActivity with them and the "sender_user" extra
 * this screen was given.
 */
class ActivitySelectConnection : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_connection)
        val host = requireViewById<EditText>(R.id.hostInput)
        val port = requireViewById<EditText>(R.id.portInput)
        // Prefilled with the receiver's default, so a receiver using its default needs no typing
        // here.
        port.setText(ReceiverActivity.DEFAULT_PORT.toString())
        requireViewById<View>(R.id.connectButton).setOnClickListener {
            // toIntOrNull gives null for empty, non-numeric or too-large text, so "80a" and
            // "99999999999" are both refused.
            val portNumber = port.text.toString().toIntOrNull()
            // An address made only of spaces counts as blank.
            if (host.text.isBlank() || portNumber == null) {
                ToastHelper.show(this, getString(R.string.enter_address_and_port))
                return@setOnClickListener
            }
            // Spaces around the address are dropped, and the sender_user extra passes through
            // unchanged, or null if this screen got none.
            startActivity(
                Intent(this, SendActivity::class.java)
                    .putExtra("sender_user", intent.getStringExtra("sender_user"))
                    .putExtra("host", host.text.toString().trim())
                    .putExtra("port", portNumber)
            )
        }
    }
}
