package com.baidu.duersdk.utils;

public class VersionUtil {

	/**
	 * 以比较两个字符串版本(a，b)之间的点，将a 和 b 分隔。
	 *
	 * 忽略前导零. 例如: "02" == "2".
	 *
	 * 调用该方法前需保证a，b两个字符串是一个正常的版本格式.
	 * @param a
	 * @param b
	 * @return  如果 a < b 返回 -1;
					a == b 返回0;
					a > b  返回1;
	 */
	public static int versionCompare(String a, String b) {
	    String[] as = a.split("\\.");
	    String[] bs = b.split("\\.");
	    int i=0;
	    while ( i<as.length && i<bs.length && ( as[ i ].equals( bs[ i ] ) || Integer.valueOf( as[ i ] ).equals( Integer.valueOf( bs[ i ] ) ) ) ) {
	        i++;
	    }
	    if ( i < as.length && i < bs.length){
	        return Integer.signum(Integer.valueOf(as[i]).compareTo(Integer.valueOf(bs[i])));
	    }
	    else {
	        return Integer.signum(as.length - bs.length);
	    }
	}

}
