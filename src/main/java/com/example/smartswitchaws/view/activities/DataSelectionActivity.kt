/*
 * Only inflates its layout; ReceiverExitAction starts a fresh instance of it when the receiver
 * leaves.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitchaws.R

/**
 * The receiving side's choice of what to receive; the receiver returns here when it leaves.
 */
class DataSelectionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_selection)
    }
}
