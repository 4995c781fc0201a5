// A plain stand-in for the Google Analytics SDK, with only what Analytics calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

  private GoogleAnalytics() {
  }

  public static GoogleAnalytics getInstance(final Context context) {
    return new GoogleAnalytics();
  }

  public void setLocalDispatchPeriod(final int seconds) {
    // Nothing is queued: the tracker logs each hit at once.
  }

  public Tracker newTracker(final String trackingId) {
    return new Tracker(trackingId);
  }
}
