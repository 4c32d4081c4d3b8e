/*
 * Forwards the application-create event to listeners registered in ApiAndroid.
 */
package com.SelvaLix.Lib;

import android.app.Application;

public class CToolFrameApplication extends Application {

	@Override
	public void onCreate()
	{
		ApiAndroid.OnApplicationCreate();
	}
}
