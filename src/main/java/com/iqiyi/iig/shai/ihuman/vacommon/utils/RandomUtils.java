/*
 * Builds random strings from 36 characters: ten digits and the lowercase letters.
 */
package com.iqiyi.iig.shai.ihuman.vacommon.utils;

import java.util.Random;

public class RandomUtils
{
	public static String randomString(int length)
	{
		String randomStr="0123456789qwertyuiopasdfghjklzxcvbnm";
		// A new Random is created on each call; a length of 0 gives an empty string.
		Random rm=new Random();
		StringBuilder str=new StringBuilder(length);   
		for(int i=0;i<length;i++)
		{
			str.append(randomStr.charAt(rm.nextInt(randomStr.length())));
		}
		return str.toString();
	}
}
