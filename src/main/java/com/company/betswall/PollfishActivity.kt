/*
 * Hosts a Pollfish survey and receives its callbacks itself. Each onResume builds a fresh
 * parameter set through the nested ParamsBuilderCreator factory and registers this activity as the
 * listener. It then initialises Pollfish against the activity and hides the panel. When the survey
 * is closed, the activity finishes.
 */
package com.company.betswall

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.company.betswall.interfaces.PollfishSurveyListener
import com.pollfish.classes.SurveyInfo
import com.pollfish.main.PollFish

class PollfishActivity : AppCompatActivity(), PollfishSurveyListener {

    override fun onPollfishSurveyNotAvailable() {
        TODO("not implemented")
    }

    override fun onPollfishClosed() {
        // Closing the survey also closes this screen, returning to whatever launched it.
        finish()
    }

    override fun onPollfishSurveyCompleted(surveyInfo: SurveyInfo?) {
        TODO("COIN REQUEST")
    }

    override fun onPollfishSurveyReceived(surveyInfo: SurveyInfo?) {
        TODO("not implemented")
    }

    /**
     * Subclass of the SDK builder whose Factory supplies the API key, so onResume only has to
     * chain the options.
     */
    class ParamsBuilderCreator(apiKey: String?) :
        PollFish.ParamsBuilder(apiKey) {
        companion object Factory {

            fun create(): ParamsBuilderCreator = ParamsBuilderCreator("YOUR_POLLFISH_API_KEY")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        // Initialisation runs on every resume rather than once in onCreate, so coming back to the
        // activity builds and registers a new parameter set.
        super.onResume()
        val paramsBuilder = ParamsBuilderCreator.Factory.create()
                .indicatorPadding(5)
                .customMode(true)
                .pollfishReceivedSurveyListener(this)
                .pollfishClosedListener(this)
                .pollfishReceivedSurveyListener(this)
                .pollfishCompletedSurveyListener(this)
                .build()
        PollFish.initWith(this, paramsBuilder)
        PollFish.hide()
    }

}
