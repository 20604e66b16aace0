package com.prirozo.conference.util;

import ht.sview.util.PinyinUtil;

/**
 * 汉字转拼音（联系人排序用）
 */
public class HypyUtil extends PinyinUtil {

	public String cn2py(String chinese) {
		return chinese == null ? "" : toPinyin(chinese, 0);
	}
}
