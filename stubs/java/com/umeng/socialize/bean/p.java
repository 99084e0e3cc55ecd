/*
 * Stand-in for an item of the Umeng social SDK's share board (com.umeng.socialize.bean.p), which
 * no registry serves: only the member that P.java reads.
 */
package com.umeng.socialize.bean;

public class p {
	public String e;
}
