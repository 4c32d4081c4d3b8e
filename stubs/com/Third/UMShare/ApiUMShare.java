// Stand-in for the share and sign-in service's listener, which can't be had here: it takes every
// activity event and handles none.
package com.Third.UMShare;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.SelvaLix.Lib.IActivityListener;

public class ApiUMShare implements IActivityListener
{
	public boolean OnActivityCreate( Bundle savedInstanceState ) { return false; }
	public boolean OnActivityDestroy() { return false; }
	public boolean OnActivityResume() { return false; }
	public boolean OnActivityPause() { return false; }
	public boolean OnActivityRestart() { return false; }
	public boolean OnActivityResult( int requestCode, int resultCode, Intent data ) { return false; }
	public boolean OnApplicationCreate() { return false; }
	public boolean OnKeyDown( int keyCode, KeyEvent event ) { return false; }
}
