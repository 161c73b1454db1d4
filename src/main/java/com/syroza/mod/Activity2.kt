/*
 * Runs the second screen with the same structure as Activity1, but forward moves open Activity3.
 * onCreate shows the rating dialog, wires the back arrow, forward arrow and nextBtn, and calls
 * initAds last, which assigns the lateinit interstitial and native ad fields that showNextScreen
 * reads. If the interstitial is ready, Activity3 opens at once and the ad is shown. If not, a new
 * ad is requested and a one-shot Timer opens Activity3 on the UI thread after 3000 ms, showing the
 * ad only if it arrived during that delay.
 */
package com.syroza.mod

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.androidsx.rateme.RateMeDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions

import java.util.Timer
import java.util.TimerTask

class Activity2 : AppCompatActivity() {
    private lateinit var mAdView: NativeExpressAdView
    /**
     * Kept so onAdLoaded can check whether the native ad holds a video asset.
     */
    private lateinit var mVideoController: VideoController
    /**
     * Set in initAds before onCreate returns; showNextScreen reads it and would throw if it had
     * not been assigned.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_1)
        val dialog = RateMeDialog.Builder(packageName, "")
            .setHeaderBackgroundColor(resources.getColor(R.color.colorPrimary))
            .setBodyBackgroundColor(resources.getColor(R.color.dialogBody))
            .enableFeedbackByEmail("")
            .setRateButtonBackgroundColor(resources.getColor(R.color.dialogButton))
            .build()
        dialog.show(fragmentManager, "plain-dialog")

        val back: ImageView = findViewById(R.id.back)
        val forward: ImageView = findViewById(R.id.forward)
        val nextBtn = findViewById<Button>(R.id.nextBtn)

        back.setOnClickListener {
            onBackPressed()
        }

        // Both forward controls share showNextScreen.
        forward.setOnClickListener {
            showNextScreen()
        }

        nextBtn.setOnClickListener {
            showNextScreen()
        }
        initAds()
    }

    private fun initAds() {
        //ADMOB
        MobileAds.initialize(this)
        //INTERSTITIAL
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        // The first load starts when the screen opens, giving it the user's reading time to
        // finish.
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // NATIVE EXPRESS
        mAdView = findViewById(R.id.adView)
        mAdView.videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        mVideoController = mAdView.videoController
        mVideoController.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        }
        // The listener only logs whether the loaded native ad has video; nothing else changes.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }
        mAdView.loadAd(AdRequest.Builder().build())
    }

    private fun showNextScreen() {
        // The overlay is raised before the ready check; both branches clear it once Activity3 has
        // been started.
        findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        if (mInterstitialAd.isLoaded) {
            // Navigation comes first and show() second, so Activity3 opens even if the ad fails to
            // display.
            startActivity(Intent(this, Activity3::class.java))
            mInterstitialAd.show()
            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
        } else {
            Log.d("INTER_LOG", "The interstitial wasn't loaded yet.")
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel() // its one task has run, so the timer's thread ends
                    // Timer tasks run off the main thread, hence the switch to the UI thread for
                    // startActivity and view changes.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            startActivity(Intent(this@Activity2, Activity3::class.java))
                            // The check is repeated because the request below may have completed
                            // during the 3000 ms; otherwise no ad is shown.
                            if (mInterstitialAd.isLoaded) {
                                mInterstitialAd.show()
                            }
                            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
                        }
                    })
                }
            }, 3000)
            // This is issued immediately after scheduling, so the new ad has the whole delay to
            // load.
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }
}
