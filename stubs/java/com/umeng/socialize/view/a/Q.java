/*
 * Stand-in for members of the Umeng social SDK's share-board view (com.umeng.socialize.view.a),
 * which no registry serves: only what the app's P.java calls, so that it compiles.
 */
package com.umeng.socialize.view.a;

import com.umeng.socialize.bean.p;

class Q {
	Q(P owner, p item) {
	}
}
