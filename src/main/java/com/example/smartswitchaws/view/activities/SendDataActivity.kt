/*
 * Shows one category of files in a three-column grid so the user can pick files to send, and keeps
 * a running count and total size of the picked files. The category comes from the "type" intent
 * extra and chooses which PurchaseStore list the FileAdapter shows. The adapter reports selection
 * changes back through SelectionListener, and those trigger updateTotalSize, which reads the
 * shared PurchaseStore.selectedFiles. An ad layout is shown when an AppOpenEvent arrives over
 * EventBus and hidden on resume when the "is_premium" preference is true.
 */
package com.example.smartswitchaws.view.activities

import B2.AppOpenEvent

import N2.ActivitySendDataBinding

import S2.SelectionListener

import V2.PurchaseStore

import W2.ActivityHost
import W2.EmptyListRunnable
import W2.ClickListener

import a3.FileAdapter

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager

import com.example.smartswitchaws.R

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendDataActivity : ActivityHost(), SelectionListener {

    companion object {
        /**
         * Mode passed to the back button's ClickListener; the send button passes 1 instead.
         */
        const val DEFAULT_MODE = 0
    }
    lateinit var binding: ActivitySendDataBinding
    lateinit var adapter: FileAdapter
    private var pendingUpdate = false

    /**
     * Stays "Images" unless the intent supplies another "type" string.
     */
    private var fileType: String = "Images"


    override fun onRangeChanged(positionStart: Int, itemCount: Int) {}

    /**
     * Each item selection change recomputes the count, size and send button state.
     */
    override fun onItemChanged(position: Int) {
        updateTotalSize()
    }
    /**
     * Reads the shared selection rather than adapter state, so it reflects whatever
     * PurchaseStore.selectedFiles holds when called.
     */
    fun updateTotalSize() {
        // INVISIBLE, not GONE, so the button keeps its space in the layout while nothing is
        // selected.
        if (PurchaseStore.selectedFiles.size > 0) {
            binding.sendButton.visibility = View.VISIBLE
        } else {
            binding.sendButton.visibility = View.INVISIBLE
        }
        var size = 0.0
        // Adds up File.length() byte counts in a Double.
        for (file in PurchaseStore.selectedFiles) {
            size += file.length()
        }
        val df = DecimalFormat("0.00")
        val sizeKb = 1024.0f
        val sizeMb = 1024.0f * 1024.0f
        val sizeGb = 1024.0f * 1024.0f * 1024.0f
        val sizeTerra = 1024.0f * 1024.0f * 1024.0f * 1024.0f

        // Picks the largest unit the total is still below, using 1024 steps: for 1,572,864 bytes
        // it is not under 1,048,576, so the Mb branch shows 1.50 Mb. Totals of 1024 Gb or more
        // leave the text empty.
        if (size < sizeMb) {
            binding.totalSizeText.text = df.format(size / sizeKb) + " Kb"
        } else if (size < sizeGb) {
            binding.totalSizeText.text = df.format(size / sizeMb) + " Mb"
        } else if (size < sizeTerra) {
            binding.totalSizeText.text = df.format(size / sizeGb) + " Gb"
        } else {
            binding.totalSizeText.text = ""
        }
        binding.selectedCountText.text = PurchaseStore.selectedFiles.size.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_data)

        enableEdgeToEdge()


        // With edge-to-edge drawing, the root is padded by the system bar insets so content is not
        // drawn under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val extras: Bundle? = getIntent().getExtras()
        // When there are no extras at all, the null result turns into the string "null", which
        // matches no case and falls to the else branch showing otherFiles.
        fileType = extras?.getString("type", fileType).toString()

        val images = PurchaseStore.images
        val context = applicationContext
        // The adapter starts with the image list; the when block below then submits the list for
        // the chosen type.
        adapter = FileAdapter().apply {
            this.files = images
            this.context = context
            this.listener = this@SendDataActivity //set listener
        }
        binding.recyclerView.layoutManager = GridLayoutManager(applicationContext, 3)
        binding.recyclerView.adapter =
            adapter

        // Exceptions from the summary update or list loading are caught, so the button listeners
        // below are still attached.
        try {

            updateTotalSize()
            when(fileType){
                    "Images" -> {
                        // Each type hands EmptyListRunnable its own int when its list is empty;
                        // the list is still submitted afterwards.
                        if (images.isEmpty()) runOnUiThread(EmptyListRunnable(this, 2))
                        adapter.submit(images)
                    }
                    "Videos" -> {
                        var allVideos = PurchaseStore.videos
                        if (allVideos.isEmpty()) runOnUiThread(EmptyListRunnable(this, 3))
                        adapter.submit(allVideos)
                    }
                    "Audios" -> {
                        var files = PurchaseStore.audios
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 4))
                        adapter.submit(files)
                    }
                    "Documents" -> {
                        var files = PurchaseStore.documents
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 5))
                        adapter.submit(files)
                    }
                    "Pdf" -> {
                        var files = PurchaseStore.pdfs
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 6))
                        adapter.submit(files)
                    }
                    "Zip" -> {
                        var files = PurchaseStore.zips
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 7))
                        adapter.submit(files)
                    }
                    "Apk" -> {
                        var files = PurchaseStore.apks
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 8))
                        adapter.submit(files)
                    }
                    "WhatsApp" -> {
                        var files = PurchaseStore.whatsApp
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 0))
                        adapter.submit(files)
                    }
                    else -> {
                        var files = PurchaseStore.otherFiles
                        if (files.isEmpty()) runOnUiThread(EmptyListRunnable(this, 1))
                        adapter.submit(files)
                    }
                }

        }catch (e: Exception){

        }

        binding.backButton.setOnClickListener(ClickListener(this,DEFAULT_MODE))
        binding.sendButton.setOnClickListener(ClickListener(this,1))


    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: AppOpenEvent?) {
        Log.d("AppOpenManager", "CALLED")
        Log.d("AppOpenManager", "VISIBLE " + null)
        binding.adLayout.visibility = View.VISIBLE
    }
    override fun onResume() {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // The flag defaults to false, so the ad layout keeps its current visibility unless premium
        // is stored as true.
        if (sharedPreferences.getBoolean("is_premium", false)) {
            binding.adLayout.visibility = View.GONE
        }
        super.onResume()

    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop so the bus does not keep delivering
        // to a stopped activity.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }



}
