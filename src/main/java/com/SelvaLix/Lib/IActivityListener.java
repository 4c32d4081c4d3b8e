/*
 * Callbacks that ApiAndroid forwards to each registered listener: one per lifecycle event, one for
 * key presses and one for activity results. ApiAndroid ignores every boolean these return.
 */
package com.SelvaLix.Lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityListener
{
    public boolean OnActivityCreate( Bundle savedInstanceState );
    public boolean OnActivityDestroy();
    public boolean OnActivityResume();
    public boolean OnActivityPause();
    public boolean OnActivityRestart();
    public boolean OnActivityResult( int requestCode, int resultCode, Intent data );
    public boolean OnApplicationCreate();
    public boolean OnKeyDown(  int keyCode,  KeyEvent event );
}
