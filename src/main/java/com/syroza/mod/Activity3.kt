/*
 * Shows the activity_3 layout and, on a tap of the back image, runs the normal back handling,
 * which finishes this screen.
 */
package com.syroza.mod

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

/** The last screen: only the back arrow. */
class Activity3 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_3)

        val back: ImageView = findViewById(R.id.back)

        back.setOnClickListener {
            onBackPressed()
        }
    }
}
