package com.velberia.sdk.third.fbv4;

/**
 * Answer of a Facebook share: 0 shared, 1 cancelled, -1 failed, -3 no network, -4 no screenshot.
 */
public interface FeedCallback {
	void onFeedResult(int code);
}
