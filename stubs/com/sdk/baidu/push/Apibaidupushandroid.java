// Stand-in for the push service's wrapper, which can't be had here: it connects to nothing.
package com.sdk.baidu.push;

import android.app.Activity;

public class Apibaidupushandroid
{
	public static boolean InitBaiduPush( Activity ac )
	{
		return true;
	}
}
