/*
 * Shows a full-screen GIF ad with a close button. onCreate inflates the layout and then initView
 * wires the two image views. The close button only finishes the activity. Tapping the GIF finishes
 * it and hands the fixed ad address to whatever app handles an ACTION_VIEW intent. Callers start
 * it through newIntent, which adds no extras.
 */
package com.company.betswall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import pl.droidsonroids.gif.GifImageView

class GifAdActivity : Activity() {

    companion object {

        private const val TRACKER_NAME = "Gif Ad Activity"

        /**
         * Fixed address opened when the GIF is tapped.
         */
        private const val MOBILBAHIS_URI =
            "https://banners.example/ad/191/"

        fun newIntent(context: Context): Intent {
            return Intent(context, GifAdActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gif_ad_layout)
        initView()
    }

    private fun initView() {
        val gifAdImageView: GifImageView = findViewById(R.id.gif_ad_image_view)
        val adImageViewClose: ImageView = findViewById(R.id.ad_image_view_close)
        // The GIF is set as an image resource, so it comes from the app's drawables and needs no
        // download.
        gifAdImageView.setImageResource(R.drawable.mobil_bahis)

        gifAdImageView.isClickable = true
        adImageViewClose.isClickable = true

        adImageViewClose.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                finish()
            }
        })

        // Tapping the ad closes this screen and opens the advertiser's page
        gifAdImageView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // finish runs before startActivity, so the ad is not left on the back stack behind
                // the opened page.
                finish()
                val mobilBahisIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(MOBILBAHIS_URI)
                )
                startActivity(mobilBahisIntent)
            }

        })

    }

}
