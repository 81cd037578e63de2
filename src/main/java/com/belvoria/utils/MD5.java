/*
 * Hashes the string's bytes in the platform default charset with MessageDigest and prints each
 * byte as two upper-case hex digits, giving 32 characters.
 */
package com.belvoria.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/** 字符串的MD5，大写十六进制 */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) {
				// & 0xff turns a negative byte such as -1 into 255, which prints as FF.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
