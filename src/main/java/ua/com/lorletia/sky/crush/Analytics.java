/*
 * Reports game statistics to Google Analytics. The constructor gets the shared GoogleAnalytics
 * instance for the context, and every send method goes through getTracker, which builds the
 * tracker on first use. Six methods each send an event in category GAME with a fixed action and
 * label and the caller's integer as its value. The last one sends a social hit instead of an
 * event.
 */
package ua.com.lorletia.sky.crush;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    private static final String TRACK_ID = "UA-00000000-0";

    private GoogleAnalytics instance;
    private Tracker tracker;

    public Analytics(Context context) {
        instance = GoogleAnalytics.getInstance(context);
        // Hits are queued on the device and dispatched in batches every 30 seconds rather than one
        // by one.
        instance.setLocalDispatchPeriod(30);
    }

    /**
     * Creates the tracker lazily on the first call and returns the same one afterwards.
     * Advertising ID collection is switched on only at creation, so it applies to every hit this
     * object sends.
     */
    public Tracker getTracker() {
        if (tracker == null) {
            tracker = instance.newTracker(TRACK_ID);
            tracker.enableAdvertisingIdCollection(true);
        }

        return tracker;
    }

    /**
     * Each event method differs only in action and label; value is passed unchanged, so zero or
     * negative numbers are sent as given.
     */
    public void sendScore(int value) {
        getTracker().send(new HitBuilders
                .EventBuilder("GAME", "SCORE_ACHIEVED")
                .setValue(value)
                .setLabel("score-event")
                .build());
    }

    public void sendPlayCount(int value) {
        getTracker().send(new HitBuilders
                .EventBuilder("GAME", "PLAY_COUNT")
                .setValue(value)
                .setLabel("play-count")
                .build());
    }

    public void sendGameLaunchCount(int value) {
        getTracker().send(new HitBuilders
                .EventBuilder("GAME", "LAUNCH_COUNT")
                .setValue(value)
                .setLabel("launch-count")
                .build());
    }

    public void sendPlayTime(int value) {
        getTracker().send(new HitBuilders
                .EventBuilder("GAME", "PLAY_TIME_IN_SECONDS")
                .setValue(value)
                .setLabel("play-time-in-seconds")
                .build());
    }

    public void sendLaunchTimeInSeconds(int value) {
        getTracker().send(new HitBuilders
                .EventBuilder("GAME", "LAUNCH_TIME_IN_SECONDS")
                .setValue(value)
                .setLabel("launch-time-in-seconds")
                .build());
    }

    public void sendLeaveInSeconds(int value) {
        getTracker().send(new HitBuilders
                .EventBuilder("GAME", "LEAVE_TIME_IN_SECONDS")
                .setValue(value)
                .setLabel("leave-time-in-seconds")
                .build());
    }

    /**
     * Sends a social interaction rather than an event: network and url go through untouched and
     * the action is always Share.
     */
    public void sendShareIntent(String network, String url) {
        getTracker().send(new HitBuilders
                .SocialBuilder()
                .setNetwork(network)
                .setAction("Share")
                .setTarget(url)
                .build());
    }

}
