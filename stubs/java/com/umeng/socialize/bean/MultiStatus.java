/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only. The outcome of a share to several platforms.
 */
package com.umeng.socialize.bean;

public class MultiStatus {
	private final int stCode;

	public MultiStatus(int stCode) {
		this.stCode = stCode;
	}

	public int getStCode() {
		return stCode;
	}
}
