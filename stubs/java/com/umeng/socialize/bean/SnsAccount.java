/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only. One bound account of a user.
 */
package com.umeng.socialize.bean;

public class SnsAccount {
	private final String platform;

	public SnsAccount(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return platform;
	}
}
