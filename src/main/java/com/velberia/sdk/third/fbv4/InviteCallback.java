package com.velberia.sdk.third.fbv4;

/**
 * Answer of a Facebook game request or invite: 0 sent, 1 cancelled, -1 failed.
 */
public interface InviteCallback {
	void onInviteResut(int code);
}
