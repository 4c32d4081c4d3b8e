/*
 * Cocos2d-x activity that passes each lifecycle callback, key press and activity result to
 * ApiAndroid's listener fan-out after, or before, the base handling. On create it initialises
 * three imported helpers, stores itself in ApiAndroid and registers one listener. Only then does
 * it dispatch the create event, so that listener receives it.
 */
package com.SelvaLix.Lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.Third.UMShare.ApiUMShare;
import com.alipay.sdk.pay.PayActivityApi;
import com.sdk.baidu.push.Apibaidupushandroid;
import com.weixin.sdk.pay.PayWeixinApi;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CToolFrameActivity extends Cocos2dxActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);
		Apibaidupushandroid.InitBaiduPush( this );
		PayActivityApi.InitPayAliApi( this );
		PayWeixinApi.InitPayAliApi( this );
		// Must precede anything that reaches ApiAndroid.GetActivity.
		ApiAndroid.InitToolFrame( this );

		ApiAndroid.AddActivityListener( new ApiUMShare() );

		ApiAndroid.OnActivityCreate( savedInstanceState );
	}

	@Override
	protected void onDestroy() 
	{ 
		super.onDestroy();
		ApiAndroid.OnActivityDestroy();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		ApiAndroid.OnActivityRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ApiAndroid.OnActivityResume();
	}

	@Override
	protected void onPause() 
	{ 
		super.onPause();
		ApiAndroid.OnActivityPause();
	}
	
	public boolean onKeyDown(  int keyCode,  KeyEvent event ) 
	{
		// Listeners see every key but cannot consume it; the return value comes from super.
		ApiAndroid.OnKeyDown( keyCode, event );
		return super.onKeyDown( keyCode, event );
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Listeners get the result first, then the pick-image dispatch, then super.
		ApiAndroid.onActivityResult( requestCode, resultCode, data );
		ApiAndroid.OnActivityResult( requestCode, resultCode, data );
		super.onActivityResult(requestCode, resultCode, data);
	}
}
