package com.velberia.sdk.third.fbv4;

/**
 * The Facebook user of the last login. Name and token are kept for the whole process.
 */
public class FbUser {
	public static String name;
	public static String token;
	public String id;
}
