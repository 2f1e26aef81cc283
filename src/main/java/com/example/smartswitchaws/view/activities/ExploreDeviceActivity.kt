/*
 * Gets the Wi-Fi Direct manager and a channel on the main looper, and clears any old group. It
 * then connects when the user taps, reading the address at that moment. Both requests report
 * through WifiP2pActionCallback: code 0 for the group removal, 1 for the connection.
 */
package com.example.smartswitchaws.view.activities

import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.WifiP2pActionCallback
import com.example.smartswitchaws.R

/**
 * Joins a Wi-Fi Direct peer by the device address the user types.
 */
class ExploreDeviceActivity : AppCompatActivity() {
    val tag = "ExploreDeviceActivity"
    /**
     * Set in onCreate, so connect must not run before it.
     */
    private lateinit var manager: WifiP2pManager
    private lateinit var channel: WifiP2pManager.Channel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_device)
        manager = getSystemService(WIFI_P2P_SERVICE) as WifiP2pManager
        // Because the listener is null, no notice arrives if the framework drops the channel.
        channel = manager.initialize(this, mainLooper, null)
        // A group left from an earlier transfer would block a new connection.
        manager.removeGroup(channel, WifiP2pActionCallback(this, 0))
        val address = requireViewById<EditText>(R.id.deviceAddress)
        requireViewById<View>(R.id.connectButton).setOnClickListener { connect(address.text.toString()) }
    }

    /** Connects to the peer at [address]; a failure shows connecting_failed. */
    fun connect(address: String) =
        manager.connect(channel, WifiP2pConfig().apply { deviceAddress = address }, WifiP2pActionCallback(this, 1))
}
