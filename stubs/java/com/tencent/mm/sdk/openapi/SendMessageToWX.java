/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves: called
 * members only.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
