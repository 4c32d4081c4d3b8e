// Stand-in for a payment service's wrapper, which can't be had here: it connects to nothing and
// takes no payment.
package com.alipay.sdk.pay;

import android.app.Activity;

public class PayActivityApi
{
	public static boolean InitPayAliApi( Activity ac )
	{
		return true;
	}
}
