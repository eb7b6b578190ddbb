/*
 * Turns a url into a cache file name: the MD5 digest of its bytes in the platform default charset,
 * written as 32 lowercase hex digits.
 */
package com.nordetix.apps.html;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 使用MD5加密文件名称
 * 
 *
 */
public class MD5ImageCacheNameCover implements ImageCacheNameCover {

    /**
     * 对输入的字符串进行MD5加密
     * 
     * 
     */
    private static String Md5(String plainText) {
	String result = null;
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    md5.update(plainText.getBytes());
	    byte buffer[] = md5.digest();
	    int byteValue = 0;
	    StringBuffer hexString = new StringBuffer("");
	    for (int i = 0; i < buffer.length; i++) {
		// Maps the signed byte to 0..255 and pads values below 16 with a zero, so every byte gives
		// two digits: byte -1 becomes "ff" and byte 10 becomes "0a".
		byteValue = buffer[i] < 0 ? buffer[i] + 256 : buffer[i];
		if (byteValue < 16) {
		    hexString.append("0");
		}
		hexString.append(Integer.toHexString(byteValue));
	    }
	    result = hexString.toString();
	} catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	}
	return result;
    }

    @Override
    public String getCoveredName(String originalName) {
	return Md5(originalName);
    }

}
