/*
 * Stand-in for members of the Umeng social SDK's share-board view (com.umeng.socialize.view.a),
 * which no registry serves: only what the app's P.java calls, so that it compiles.
 */
package com.umeng.socialize.view.a;

import com.umeng.socialize.bean.p;

import java.util.HashMap;
import java.util.Map;

class J {
	c c = new c();
	Map<p, a> m = new HashMap<p, a>();

	static class a {
		d a = new d();
	}

	static class c {
		void a(p item, Q callback) {
		}
	}

	static class d {
		boolean a_3;
	}

	static void access$600(J owner, d view, String e) {
	}
}
