/*
 * Only inflates its layout; SendActivityAction's home codes come back here with CLEAR_TOP, closing
 * the screens opened above it.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitchaws.R

/**
 * The choice between sending and receiving.
 */
class PhoneCloneSendReceive : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_clone_send_receive)
    }
}
