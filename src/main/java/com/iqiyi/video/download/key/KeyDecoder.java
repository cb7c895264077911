/*
 * Turns the hex-encoded key string from the key server into a usable key: decodeKey converts hex
 * pairs to bytes with ctoi, decrypts them through QiyiCrypto.desDecrypt with the built-in S_KEY,
 * and returns part of the plaintext after its first 10 characters, or null on failure.
 */
package com.iqiyi.video.download.key;

import android.text.TextUtils;

import logging.Logger2;

/**
 * 密钥解码
 */
public class KeyDecoder
{
	protected static final String TAG = QiyiKeyManager.class.getSimpleName();// TAG
	protected static final String GET_KEY_URL = "http://pdata.video.example/k";// 前台请求密钥url
	protected static final String S_KEY = "YOUR_3DES_KEY";// 内部密钥
	
	
	public KeyDecoder()
	{

	}

	/**
	 * 解码密钥
	 */
	protected static String decodeKey(String srcKey)
	{
		// Empty or odd-length input returns null without decrypting.
		if (TextUtils.isEmpty(srcKey))
		{
			return null;
		}

		byte[] bs = null;
		int i = 0;// 已解析的字节数

		// 长度必须是偶数
		if (srcKey.length() % 2 == 0)
		{
			Logger2.log(TAG, (Object) ("decodeKey().srcKey length:" + srcKey.length()));

			bs = new byte[1024];

			for (; i < srcKey.length() / 2; i++)
			{
				// For example, "3f" gives ctoi values 3 and 15, so bs[i] = (3 << 4) | 15 = 0x3F.
				int i1 = ctoi((byte) srcKey.charAt(i * 2));
				int i2 = ctoi((byte) srcKey.charAt(i * 2 + 1));
				// 逐位判断
				if (i1 < 0 || i2 < 0)
				{
					// 验证不通过，清空已解析的数据
					for (int j = 0; j <= i; j++)
					{
						// A non-hex pair zeroes bytes 0..i and ends parsing, leaving i as the
						// count of pairs read before it.
						bs[j] = 0;
					}
					break;
				}
				bs[i] = (byte) ((i1 << 4) | i2);
			}
		}
		else
		{
			return null;
		}

		String decode_counter_key = null;
		try
		{
			decode_counter_key = QiyiCrypto.desDecrypt(bs, S_KEY.getBytes("UTF-8"));
			Logger2.log(TAG, (Object) "decodeKey().3des解码完成");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (decode_counter_key == null || decode_counter_key.length() < 10)
		{
			Logger2.log(TAG, (Object) "decodeKey()失败");
			return null;
		}

		// Characters 10 up to i, the decoded-byte count, are returned.
		String k = decode_counter_key.substring(10, i);
		Logger2.log(TAG, (Object) "decodeKey()成功！");

		return k;
	}

	/**
	 * 十六进制字符转数字，非法字符返回-1
	 */
	protected static int ctoi(byte b)
	{
		// Maps one ASCII hex digit of either case to 0-15; for example, 'c' maps to 12.
		if ('0' <= b && b <= '9')
		{
			return b - '0';
		}
		else if ('A' <= b && b <= 'F')
		{
			return b - 'A' + 10;
		}
		else if ('a' <= b && b <= 'f')
		{
			return b - 'a' + 10;
		}
		return -1;
	}
}
