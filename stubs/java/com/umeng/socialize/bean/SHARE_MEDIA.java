/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only. A platform is known by its lower-case name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
