/*
 * Decodes %uXXXX and %XX escapes while walking the string once, and copies every other character
 * unchanged, including a malformed % sequence.
 */
package com.belvoria.utils;

/**
 * JavaScript 的 unescape
 */
public class Escape {

	/** 还原 %XX 和 %uXXXX，其他字符不变 */
	public static String unescape(String src) {
		StringBuffer sb = new StringBuffer(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				// The check i + 5 < length guarantees that the four hex digits at i+2..i+5 exist;
				// "%u4E2D" yields one char, while "%u4E" falls through and is copied as is.
				if (i + 5 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				// This is tried after the %u form; "%41" becomes 'A', and a trailing "%4" is
				// copied unchanged.
				if (i + 2 < src.length() && isHex(src, i + 1, 2)) {
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int start, int len) {
		for (int i = start; i < start + len; i++) {
			if (Character.digit(s.charAt(i), 16) < 0)
				return false;
		}
		return true;
	}
}
