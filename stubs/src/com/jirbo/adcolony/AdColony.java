// Stand-in for the AdColony 2.x SDK's static API: configured zones are "active" at once, and
// the V4VC listeners added here hear the reward of every V4VC ad shown.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {

    private static final Set<String> activeZones = new HashSet<>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<>();

    private AdColony() {
    }

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        activeZones.addAll(Arrays.asList(zoneIds));
    }

    // Zones are active from configure on and never change, so there is nothing to report.
    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.remove(listener);
    }

    public static String statusForZone(String zoneId) {
        return activeZones.contains(zoneId) ? "active" : "unknown";
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
