/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {
	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return UMSocialService.AUTHORIZED.contains(platform);
	}
}
