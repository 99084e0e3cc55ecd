/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only. The accounts bound on this device.
 */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeUser {
	public List<SnsAccount> accounts = new ArrayList<SnsAccount>();
}
