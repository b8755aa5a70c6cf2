// Stand-in for the Pollfish SDK's PollfishSurveyNotAvailableListener.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {

    void onPollfishSurveyNotAvailable();
}
