/*
 * Turns scrambled image files back into images and masks numbers with the hash of a fixed key.
 * getPixmap reverses the scrambling of the first 20 bytes and then hands the bytes to Pixmap to
 * decode. getTexture wraps the result in a TextureEx, and Asset calls it for every image it loads
 * itself.
 */
package com.galdalia.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.galdalia.extensions.TextureEx;

/**解析加密资源的辅助类
 */
public class DecipherRes {
	/**
	 * 是否是解密资源
	 */
	public final static boolean IS_DECIPHER = true;
	/**
	 * 密钥
	 */
	private static String Key = "DECIPHER_KEY_PLACEHOLDER";
	/**
	 * 像素图
	 */
	private static Pixmap pixmap = null;
	/**
	 * 读入数组
	 */
	private static byte[] allBytes = null;
	/**
	 * 密钥散列码
	 */
	private static int hashCode = Key.hashCode();
	


	/**
	 * 读取文件,用密钥散列码还原前20个字节后生成像素图
	 */
	public static Pixmap getPixmap(FileHandle handle) {
		// The static pixmap and allBytes are overwritten on every call, so only the returned
		// Pixmap should be kept.
		pixmap = null;
		allBytes = null;
		try {
			allBytes = handle.readBytes();
			for (int i = 0; i < allBytes.length && i < 20; i++) {
				// The compound XOR on a byte keeps only the low 8 bits of hashCode, so each of the
				// first 20 bytes is flipped by the same value; a file shorter than 20 bytes is
				// processed whole.
				allBytes[i] ^= hashCode;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		pixmap = new Pixmap(allBytes, 0, allBytes.length);
		return pixmap;
	}

	public static TextureEx getTexture(FileHandle handle) {
		return new TextureEx(getPixmap(handle));
	}

	public static int dataDeal(int value) {
		// XOR with the same hashCode is its own inverse, so calling dataDeal twice gives the
		// original int or long back; the float version adds instead, so it is undone by
		// subtracting hashCode.
		return hashCode ^ value;
	}
	public static float dataDeal(float value) {
		return hashCode + value;
	}
	public static long dataDeal(long value) {
		return hashCode ^ value;
	}
}
