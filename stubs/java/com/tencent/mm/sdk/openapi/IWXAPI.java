/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves: called
 * members only.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
