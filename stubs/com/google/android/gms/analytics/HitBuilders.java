// A plain stand-in for the Google Analytics SDK: build() gives the hit's fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

  public static class EventBuilder {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public EventBuilder(final String category, final String action) {
      // This stub uses plain keys such as "type" and "category", unlike the SDK, whose hits are
      // keyed by protocol parameters such as "&ec".
      hit.put("type", "event");
      hit.put("category", category);
      hit.put("action", action);
    }

    public EventBuilder setValue(final long value) {
      hit.put("value", Long.toString(value));
      return this;
    }

    public EventBuilder setLabel(final String label) {
      hit.put("label", label);
      return this;
    }

    public Map<String, String> build() {
      return new LinkedHashMap<>(hit);
    }
  }

  public static class SocialBuilder {
    private final Map<String, String> hit = new LinkedHashMap<>();

    public SocialBuilder() {
      hit.put("type", "social");
    }

    public SocialBuilder setNetwork(final String network) {
      hit.put("network", network);
      return this;
    }

    public SocialBuilder setAction(final String action) {
      hit.put("action", action);
      return this;
    }

    public SocialBuilder setTarget(final String target) {
      hit.put("target", target);
      return this;
    }

    public Map<String, String> build() {
      return new LinkedHashMap<>(hit);
    }
  }
}
