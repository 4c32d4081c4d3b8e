// Stand-in for a second payment service's wrapper, which can't be had here: it connects to
// nothing and takes no payment.
package com.weixin.sdk.pay;

import android.app.Activity;

public class PayWeixinApi
{
	public static boolean InitPayAliApi( Activity ac )
	{
		return true;
	}
}
