/*
 * Drives ConsentScreen's two dialogs with clicks on a single activity instance. The privacy link
 * shows dialogPrivacy and its close button dismisses it. Then the proceed button shows dialog, and
 * its agree button starts OnboardingActivity, dismisses the dialog and finishes the screen.
 */
package com.example.smartswitchaws.view.activities

import android.view.View
import com.example.smartswitchaws.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentScreenTest {
    @Test
    fun buttonsConfirmOpenOnboardingAndClosePrivacy() {
        val a = Robolectric.buildActivity(ConsentScreen::class.java).setup().get()
        a.requireViewById<View>(R.id.privacyLink).performClick()
        assertTrue(a.dialogPrivacy.isShowing)
        a.dialogPrivacy.requireViewById<View>(R.id.closeButton).performClick()
        assertFalse(a.dialogPrivacy.isShowing)

        a.requireViewById<View>(R.id.proceedButton).performClick()
        assertTrue(a.dialog.isShowing)
        a.dialog.requireViewById<View>(R.id.agreeButton).performClick()
        // nextStartedActivity removes the intent it returns, so it is read only once; if nothing
        // was started it is null and the chained call fails the test.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertFalse(a.dialog.isShowing)
        assertTrue(a.isFinishing)
    }
}
