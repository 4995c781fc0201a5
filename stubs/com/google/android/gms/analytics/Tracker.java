// A plain stand-in for the Google Analytics SDK: a hit is written to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

  public static final String TAG = "analytics";

  private final String trackingId;

  Tracker(final String trackingId) {
    this.trackingId = trackingId;
  }

  public void enableAdvertisingIdCollection(final boolean enabled) {
    // No advertising ID here.
  }

  public void send(final Map<String, String> hit) {
    Log.i(TAG, trackingId + " " + hit);
  }
}
