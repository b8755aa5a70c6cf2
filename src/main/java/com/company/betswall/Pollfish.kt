/*
 * Wraps the static Pollfish SDK calls around one stored parameter object. createParamBuilder must
 * run before initWith, because initWith reads the lateinit paramBuilder and throws
 * UninitializedPropertyAccessException if it was never set. initWith then hides the panel until
 * showSurvey is called.
 */
package com.company.betswall

import android.app.Activity
import com.company.betswall.interfaces.PollfishSurveyListener
import com.pollfish.main.PollFish

class Pollfish {

    /**
     * Assigned only by createParamBuilder.
     */
    lateinit var paramBuilder: PollFish.ParamsBuilder

    /**
     * The listener is registered for received, closed and completed surveys. The result is kept
     * for initWith.
     */
    fun createParamBuilder(surveyListener: PollfishSurveyListener): PollFish.ParamsBuilder {
        val builder = PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
            .indicatorPadding(5)
            .customMode(true)
            .pollfishReceivedSurveyListener(surveyListener)
            .pollfishClosedListener(surveyListener)
            .pollfishReceivedSurveyListener(surveyListener)
            .pollfishCompletedSurveyListener(surveyListener)
            .build()
        paramBuilder = builder
        return paramBuilder
    }

    fun showSurvey() {
        PollFish.show()
    }

    fun initWith(activty: Activity) {
        PollFish.initWith(activty, paramBuilder)
        // Hidden right after initialisation so nothing appears until showSurvey is called.
        PollFish.hide()
    }

    fun hide() {
        PollFish.hide()
    }
}
