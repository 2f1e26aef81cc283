package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitchaws.R

/**
 * Where the sender picks how to reach the receiving phone.
 */
class ActivitySelectConnection : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_connection)
    }
}
