package ht.sv3d.community.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ht.sv3d.community.items.AnaJson;
import ht.sv3d.community.items.AutoButton;

@RunWith(RobolectricTestRunner.class)
public class AnalysisJsonTest {

	@Test
	public void missingFieldsBecomeEmptyTextAndDefaultColours() throws Exception {
		AnaJson json = new AnalysisJson().getAnaJson(new JSONObject("{\"Buttonts\":[{\"name\":\"首页\"}]}"));
		assertEquals("", json.getUrl());
		assertEquals(Color.WHITE, json.getMenu_background_color());
		assertEquals("", json.getLeftAutoTitleBarButton().getIntentnt());
		AutoButton button = json.getListAutoButtons().get(0);
		assertEquals("首页", button.getmName());
		assertEquals("", button.getmIntent());
		assertEquals(Color.parseColor("#888888"), button.getmNormalRGB());
		assertNull(button.getmItemsList());
		assertTrue(new AnalysisJson().getAnaJson(new JSONObject("{}")).getListAutoButtons().isEmpty());
	}

	@Test
	public void buttonsKeepTheirPopupItemsAndColours() throws Exception {
		AnaJson json = new AnalysisJson().getAnaJson(new JSONObject("{\"background\":\"#000000\",\"Buttonts\":[{\"name\":\"更多\",\"onclickrgb\":\"#FF0000\",\"waring\":2,"
				+ "\"items\":[{\"name\":\"下载\",\"intent\":\"ht.sv3d.community.expand.TransActivity\"}]}]}"));
		assertEquals(Color.BLACK, json.getMenu_background_color());
		AutoButton more = json.getListAutoButtons().get(0);
		assertEquals(Color.RED, more.getmOclickRGB());
		assertEquals(2, more.getWaring());
		assertEquals("ht.sv3d.community.expand.TransActivity", more.getmItemsList().get(0).getiIntent());
	}
}
