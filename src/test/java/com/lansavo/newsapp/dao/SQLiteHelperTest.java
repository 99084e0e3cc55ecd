/*
 * Round-trips one article through SQLiteHelper's collection table: insert, count, list, lookup by
 * link and delete. The count is taken first, so the test holds even if other rows exist. The new
 * row must be first in getCollectList, and deleteCollectList must report one row removed.
 */
package com.lansavo.newsapp.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansavo.newsapp.vo.ZXImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

	@Test
	public void aCollectedArticleIsListedCountedFoundAndDeleted() {
		SQLiteHelper helper = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
		int before = helper.getCollectCount();
		ZXImage article = new ZXImage();
		article.setAid("77");
		article.setTitle("睡前喝水好不好");
		article.setDescription("要点");
		article.setLink("http://m.news.example/AppWap/a_77.html");
		article.setThumbimageurl("http://pimg.news.example/img/thumb.png");

		// The link is the key later used by selectName and deleteCollectList.
		helper.insertCollectList(article, "我的收藏", article.getLink());
		assertEquals(before + 1, helper.getCollectCount());
		assertEquals("睡前喝水好不好", helper.getCollectList().get(0).getTitle());
		assertTrue(helper.selectName(article.getLink()));

		assertEquals(1, helper.deleteCollectList(article.getLink()));
		assertFalse(helper.selectName(article.getLink()));
		assertEquals(before, helper.getCollectCount());
	}
}
