/*
 * Converts Chinese text to toneless pinyin through pinyin4j, using one shared output format
 * configured in the static block. If the conversion throws, the input is returned unchanged.
 */
package com.belvoria.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（小写，无声调，多音字按词库）
 */
public class PinYinUtils {
	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 女 gives nv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 全拼，如 成都市 → chengdushi；非汉字原样保留 */
	public static String getPinYin(String str) {
		try {
			return PinyinHelper.toHanYuPinyinString(str, format, "", true);
		} catch (Exception e) {
			return str;
		}
	}
}
