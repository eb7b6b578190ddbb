package com.nordetix.apps.update;

public enum UpdateMode {
	/**
	 * AUTO prompts subject to delay and daily limits; HAND prompts whenever a version is newer.
	 */
	AUTO, HAND;
}
