package com.velberia.sdk.third.fbv4;

/**
 * The Google account of the last sign-in.
 */
public class GoogleUser {
	public static String name;
	public static String id;
	public String idToken;
}
