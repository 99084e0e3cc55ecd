/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves: called
 * members only.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
