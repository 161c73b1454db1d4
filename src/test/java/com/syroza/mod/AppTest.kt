/*
 * Robolectric tests that open the app's screens with their real layouts and check what each tap
 * starts, shows or logs. open runs an activity through setup, prompt fetches the rate dialog that
 * Activity1 must add under "plain-dialog", and button finds a dialog button by its text. Because
 * Robolectric's main looper is paused, idle() is called before assertions that depend on posted
 * work. The forward test also uses real sleeps and thread snapshots, because the wait it checks
 * runs on a timer thread.
 */
package com.syroza.mod

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button

import com.androidsx.rateme.RateMeDialog
import com.google.android.gms.ads.InterstitialAd

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The application Robolectric built from the manifest; start() checks its class and reads its
     * lifecycle callbacks.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs the tasks now due on the paused main looper; without it, posted work stays queued and
     * the assertions see the old state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start, resume and visible, so views are attached
     * and isShown can be true.
     */
    private fun open(activity: Class<out android.app.Activity>, intent: Intent? = null) =
        Robolectric.buildActivity(activity, intent).setup().get()

    /**
     * Uses the framework fragmentManager because RateMeDialog extends android.app.DialogFragment;
     * the cast throws if no fragment has this tag.
     */
    private fun prompt(activity: android.app.Activity) =
        activity.fragmentManager.findFragmentByTag("plain-dialog") as RateMeDialog

    /**
     * findViewsWithText matches text case-insensitively and by containment, so "Rate" also hits
     * the "Rate this app" header and the "rate it" body; the Button filter picks the button, and
     * first() throws when none matches.
     */
    private fun button(dialog: Dialog, text: String): Button {
        val views = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.first { it is Button } as Button
    }

    @Test
    fun start() {
        assertTrue(app is Key)
        // Auto-tracking registers the metrics library's lifecycle callbacks once activation is done.
        val field = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
        // mActivityLifecycleCallbacks is a private framework field, so it is read by reflection.
        field.isAccessible = true
        var tracked = false
        // Activation may finish later, so the check is polled up to 50 times, 100 ms apart (about
        // 5 s), running looper tasks before each try.
        for (i in 0 until 50) {
            idle()
            tracked = (field.get(app) as List<*>).any { it!!.javaClass.name.startsWith("com.yandex.metrica") }
            if (tracked) break
            Thread.sleep(100)
        }
        assertTrue(tracked)

        // The launcher intent must exist and name Activity1; opening the app through it must leave
        // loadingLayout hidden.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Activity1::class.java.name, launch.component!!.className)
        val activity = open(Activity1::class.java, launch)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingLayout).visibility)
    }

    @Test
    fun screenOpens() {
        val activity = open(Activity1::class.java)
        // isShown is true only when the view and all its ancestors are visible and attached.
        for (id in intArrayOf(R.id.back, R.id.forward, R.id.nextBtn, R.id.adView)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
        val dialog = prompt(activity).dialog
        assertTrue(dialog.isShowing)
        // The Rate button's background is a ColorDrawable from setBackgroundColor, so its colour
        // shows what Activity1 gave as the rate button colour.
        assertEquals(activity.resources.getColor(R.color.dialogButton),
            (button(dialog, "Rate").background as ColorDrawable).color)

        val field = Activity1::class.java.getDeclaredField("mInterstitialAd")
        field.isAccessible = true
        assertEquals(activity.getString(R.string.ad_id_interstitial), (field.get(activity) as InterstitialAd).adUnitId)
        // ShadowLog records Log calls, so this checks that opening the first screen logged this
        // message under MYLOG.
        assertTrue(ShadowLog.getLogsForTag("MYLOG").any { it.msg == "Received an ad that does not contain a video asset." })
    }

    @Test
    fun nextWithAdLoadedOpensNextScreenAtOnce() {
        val activity = open(Activity1::class.java)
        // The ad must count as loaded once setup returns, so the tap starts Activity2 without
        // showing loadingLayout.
        activity.findViewById<View>(R.id.nextBtn).performClick()
        assertEquals(Activity2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingLayout).visibility)
    }

    @Test
    fun forwardWithoutAdOpensNextScreenAfterWait() {
        for ((screen, next) in listOf(Activity1::class.java to Activity2::class.java, Activity2::class.java to Activity3::class.java)) {
            val activity = open(screen)
            activity.findViewById<View>(R.id.nextBtn).performClick() // uses the loaded ad up
            // Takes the started intent off the queue, so the later assertNull sees only what the
            // forward tap starts.
            shadowOf(activity).nextStartedActivity

            // Snapshot of the live threads, so the threads the wait creates can be told apart
            // afterwards.
            val threads = Thread.getAllStackTraces().keys
            activity.findViewById<View>(R.id.forward).performClick()
            idle()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingLayout).visibility)
            assertNull(shadowOf(activity).nextStartedActivity)
            // A real sleep rather than looper time, because the wait runs on its own thread; 3300
            // ms must be longer than that wait.
            Thread.sleep(3300)
            // Runs any main-looper work the timer queued, such as starting the next screen.
            idle()
            assertEquals(next.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingLayout).visibility)
            // The wait's timer thread ends once the screen has opened.
            for (timer in (Thread.getAllStackTraces().keys - threads).filter { it.name.startsWith("Timer") }) {
                // Gives each new Timer thread up to a second to end; the thread name labels a
                // failure.
                timer.join(1000)
                assertFalse(timer.name, timer.isAlive)
            }
        }
    }

    @Test
    fun activity2LeadsToActivity3() {
        val activity = open(Activity2::class.java)
        activity.findViewById<View>(R.id.nextBtn).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Activity3::class.java.name, next.component!!.className)
        // Reuses the started intent to open Activity3, as the system would.
        assertTrue(open(Activity3::class.java, next).findViewById<View>(R.id.back).isShown)
    }

    @Test
    fun backArrowFinishesTheScreen() {
        for (screen in listOf(Activity2::class.java, Activity3::class.java)) {
            val activity = open(screen)
            activity.findViewById<View>(R.id.back).performClick()
            // onBackPressed with nothing else handling back ends in finish(), so isFinishing turns
            // true.
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun rateOpensStorePageAndClosesPrompt() {
        val activity = open(Activity1::class.java)
        val dialog = prompt(activity).dialog
        button(dialog, "Rate").performClick()
        // Lets the dismissal finish before isShowing is checked.
        idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link carries the package name that the first screen passed to the dialog
        // builder.
        assertEquals(Uri.parse("market://details?id=com.monster.school.mod.mcpe.heras"), store.data)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun feedbackStartsEmail() {
        val activity = open(Activity1::class.java)
        // A Feedback button exists only when an email was given to the builder; only the mailto
        // scheme is checked, not the address.
        button(prompt(activity).dialog, "Feedback").performClick()
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
    }
}
