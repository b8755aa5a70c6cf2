// Stand-in for the Pollfish SDK's SurveyInfo: the survey handed to the callbacks (the project reads nothing from it).
package com.pollfish.classes;

public class SurveyInfo {
}
