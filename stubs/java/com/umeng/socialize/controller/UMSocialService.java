/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only. Which platforms are authorized is kept in memory for
 * the life of the process: doOauthVerify authorizes one and answers a uid, deleteOauth revokes it,
 * and a share succeeds (200) only when one of its target platforms is authorized.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

public class UMSocialService {
	static final Set<SHARE_MEDIA> AUTHORIZED = EnumSet.noneOf(SHARE_MEDIA.class);
	private static final int OK = 200;
	private static final int NOT_AUTHORIZED = 401;

	public void setShareContent(String content) {
	}

	public void postShareMulti(Context context, UMShareMsg msg,
			SocializeListeners.MulStatusListener listener, SHARE_MEDIA... platforms) {
		listener.onStart();
		int code = NOT_AUTHORIZED;
		for (SHARE_MEDIA platform : platforms) {
			if (AUTHORIZED.contains(platform)) {
				code = OK;
			}
		}
		listener.onComplete(new MultiStatus(code), code, new SocializeEntity());
	}

	public void getUserInfo(Context context, SocializeListeners.FetchUserListener listener) {
		listener.onStart();
		SocializeUser user = new SocializeUser();
		for (SHARE_MEDIA platform : AUTHORIZED) {
			user.accounts.add(new SnsAccount(platform.toString()));
		}
		listener.onComplete(OK, user);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.OauthCallbackListener listener) {
		AUTHORIZED.add(platform);
		Bundle value = new Bundle();
		value.putString("uid", UUID.randomUUID().toString());
		listener.onComplete(value, platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		AUTHORIZED.remove(platform);
		listener.onComplete(OK, new SocializeEntity());
	}
}
