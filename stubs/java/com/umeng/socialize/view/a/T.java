/*
 * Stand-in for members of the Umeng social SDK's share-board view (com.umeng.socialize.view.a),
 * which no registry serves: only what the app's P.java calls, so that it compiles.
 */
package com.umeng.socialize.view.a;

import android.content.Context;

import com.umeng.socialize.bean.p;

class T {
	static class b {
		b(Context context) {
		}

		public void a(p item) {
		}

		public void b(p item) {
		}

		public void c(p item) {
		}

		protected void a(p item, boolean flag) {
		}
	}
}
