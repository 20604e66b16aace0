package ht.sv3d.community.util;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ht.sv3d.community.DefaultSetting;
import ht.sv3d.community.items.AnaJson;
import ht.sv3d.community.items.AutoButton;
import ht.sv3d.community.items.AutoItem;
import ht.sv3d.community.items.AutoTitleBarButton;
import ht.sv3d.community.items.JsonMsg;

/**
 * 解析主页配置JSON：页面地址、底部按钮（含弹出子项）、标题栏按钮；缺少的文字为""，颜色取默认值
 */
public class AnalysisJson {

	private static final int NORMAL_RGB = Color.parseColor("#888888");
	private static final int ONCLICK_RGB = Color.parseColor("#5BB0FE");

	public AnaJson getAnaJson(JSONObject json) {
		AnaJson anaJson = new AnaJson();
		anaJson.setResult(json.optString(DefaultSetting.FlagLable));
		anaJson.setMessage(json.optString(DefaultSetting.MsgLable));
		anaJson.setUrl(json.optString("url"));
		anaJson.setMenu_background_color(color(json, DefaultSetting.BACKGROUND, Color.WHITE));
		anaJson.setLeftAutoTitleBarButton(getTitleBarButton(json.optJSONObject(DefaultSetting.TITLEBAR_LEFT)));
		anaJson.setRightAutoTitleBarButton(getTitleBarButton(json.optJSONObject(DefaultSetting.TITLEBAR_RIGHT)));
		List<AutoButton> buttons = new ArrayList<AutoButton>();
		JSONArray array = json.optJSONArray(DefaultSetting.Buttons);
		for (int i = 0; array != null && i < array.length(); i++) {
			buttons.add(getAutoButton(array.optJSONObject(i)));
		}
		anaJson.setListAutoButtons(buttons);
		return anaJson;
	}

	public JsonMsg getJsonMsg(JSONObject json) {
		JsonMsg msg = new JsonMsg();
		msg.setUrl_regist(json.optString("url_regist"));
		msg.setUrl_forgetpwd(json.optString("url_forgetpwd"));
		msg.setUrl_feedback(json.optString("url_feedback"));
		msg.setUrl_about(json.optString("url_about"));
		msg.setUrl_appicon(json.optString("url_appicon"));
		return msg;
	}

	private AutoButton getAutoButton(JSONObject json) {
		AutoButton button = new AutoButton();
		button.setmName(json.optString("name"));
		button.setmURL(json.optString("url"));
		button.setmIntent(json.optString("intent"));
		button.setmFuntion(json.optString("function"));
		button.setmFuntionParams(json.optString("functionparams"));
		button.setmIcon(json.optString("icon"));
		button.setmIndex(json.optInt("index"));
		button.setmNormalRGB(color(json, "normalrgb", NORMAL_RGB));
		button.setmOclickRGB(color(json, "onclickrgb", ONCLICK_RGB));
		button.setPopwindowbackgroundcolor(color(json, "popwindowbackgroundcolor", Color.WHITE));
		button.setPopTextViewBackgroundColor(color(json, "poptextviewbackgroundcolor", Color.BLACK));
		button.setWaring(json.optInt("waring"));
		button.setTag(json.optString("tag"));
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			List<AutoItem> list = new ArrayList<AutoItem>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				AutoItem autoItem = new AutoItem();
				autoItem.setiName(item.optString("name"));
				autoItem.setiURL(item.optString("url"));
				autoItem.setiIntent(item.optString("intent"));
				autoItem.setiFuntion(item.optString("function"));
				autoItem.setiFuntionParams(item.optString("functionparams"));
				autoItem.setiIcon(item.optString("icon"));
				autoItem.setiIndex(item.optInt("index"));
				autoItem.setiNormalRGB(color(item, "normalrgb", NORMAL_RGB));
				autoItem.setiOclickRGB(color(item, "onclickrgb", ONCLICK_RGB));
				autoItem.setTag(item.optString("tag"));
				list.add(autoItem);
			}
			button.setmItemsList(list);
		}
		return button;
	}

	private AutoTitleBarButton getTitleBarButton(JSONObject json) {
		AutoTitleBarButton button = new AutoTitleBarButton();
		JSONObject j = json == null ? new JSONObject() : json;
		button.setIcon(j.optString("icon"));
		button.setIntentnt(j.optString("intent"));
		button.setUrl(j.optString("url"));
		button.setFun(j.optString("fun"));
		button.setNormalrgb(color(j, "normalrgb", NORMAL_RGB));
		button.setOnclickrgb(color(j, "onclickrgb", ONCLICK_RGB));
		button.setIsBack(j.optBoolean("isback"));
		return button;
	}

	private static int color(JSONObject json, String key, int defaultColor) {
		String value = json.optString(key);
		try {
			return value.length() > 0 ? Color.parseColor(value) : defaultColor;
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}
}
