/*
 * Builds both dialogs once in onCreate and wires every button to ConsentClickListener, telling the
 * buttons apart by mode: 0 for proceed, 1 for agree, 2 for closing the privacy text. The privacy
 * link shows its dialog directly.
 */
package com.example.smartswitchaws.view.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.ConsentClickListener
import com.example.smartswitchaws.R

/**
 * The launcher: the user accepts the terms here before onboarding opens.
 */
class ConsentScreen : AppCompatActivity() {
    lateinit var dialog: Dialog
    lateinit var dialogPrivacy: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent_screen)
        dialog = dialogOf(R.layout.dialog_consent, R.id.agreeButton, 1)
        dialogPrivacy = dialogOf(R.layout.dialog_privacy, R.id.closeButton, 2)
        requireViewById<View>(R.id.proceedButton).setOnClickListener(ConsentClickListener(this, 0))
        requireViewById<View>(R.id.privacyLink).setOnClickListener { dialogPrivacy.show() }
    }

    /**
     * The layout is set first so that the button can be found in it. this@ConsentScreen is needed
     * because inside apply, this is the Dialog.
     */
    private fun dialogOf(layout: Int, button: Int, mode: Int) = Dialog(this).apply {
        setContentView(layout)
        requireViewById<View>(button).setOnClickListener(ConsentClickListener(this@ConsentScreen, mode))
    }

    /** Asks the user to confirm before onboarding opens. */
    fun proceed() = dialog.show()
}
