/*
 * Wraps PinYinUtils behind one shared instance. One method returns the full pinyin of a string;
 * the other converts each character separately and keeps the upper-cased leading letters of each
 * result.
 */
package com.belvoria.old;

import com.belvoria.utils.PinYinUtils;

/**
 * 汉字转拼音
 */
public class CharacterParser {
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 全拼，非汉字原样保留 */
	public String getSelling(String chs) {
		return PinYinUtils.getPinYin(chs);
	}

	/** 每个字拼音的前 length 个字母，大写，如 ("四川", 1) → SC */
	public String getSelling(String chs, int length) {
		StringBuffer sb = new StringBuffer();
		for (char c : chs.toCharArray()) {
			String py = PinYinUtils.getPinYin(String.valueOf(c));
			// Math.min keeps substring in range when a pinyin is shorter than length, and a
			// character without pinyin comes back as itself, so "A1" with length 1 stays "A1".
			sb.append(py.substring(0, Math.min(length, py.length())).toUpperCase());
		}
		return sb.toString();
	}
}
