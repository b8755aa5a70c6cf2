/*
 * Combines Pollfish's survey-not-available, survey-completed, closed and survey-received callbacks
 * into one interface, so a single object can take all four events.
 */
package com.company.betswall.interfaces

import com.pollfish.interfaces.PollfishClosedListener
import com.pollfish.interfaces.PollfishCompletedSurveyListener
import com.pollfish.interfaces.PollfishReceivedSurveyListener
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener

interface PollfishSurveyListener  : PollfishSurveyNotAvailableListener,
    PollfishCompletedSurveyListener,PollfishClosedListener,PollfishReceivedSurveyListener{

}
