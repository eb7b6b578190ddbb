// Stands in for Google Analytics' HitBuilders.EventBuilder under its obfuscated name, as
// AnalyticsHelper calls it: a(category), b(action), c(label), then a() builds the hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

	private final Map<String, String> hit = new HashMap<String, String>();

	public f a(String category) {
		hit.put("category", category);
		return this;
	}

	public f b(String action) {
		hit.put("action", action);
		return this;
	}

	public f c(String label) {
		hit.put("label", label);
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
