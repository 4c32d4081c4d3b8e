/*
 * Static bridge around one Activity that InitToolFrame stores, so nearly every method needs that
 * call to have run first. It reports device, network and application details, and reads files
 * either from disk (paths starting with "/") or from APK assets. It starts an image pick and
 * routes the result back through _nResult to the native NativePickImage. It drives one embedded
 * CWebView, and fans lifecycle, key and result events out to registered IActivityListener objects.
 */
package com.SelvaLix.Lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ApiAndroid
{
	// NOTE: Interface
	public static final int RESULT_UNKNOW = 0;
	public static final int RESULT_PICK_IMAGE = 1;

	/**
	 * Holds at most one web view wrapper: WebView_Init creates it, WebView_Remove clears it, and
	 * the other WebView_ methods return false while it is null.
	 */
	static CWebView _wvWeb = null;
	/**
	 * Kept in registration order and never shrunk; each On... fan-out method calls every entry.
	 */
	private static ArrayList<IActivityListener> _vActivityListener = new ArrayList<IActivityListener>();

	// NOTE: Events
	public static native void NativePickImage(String Path);
	public static native void exitApp();
	
	/**
	 * A null activity gives false and leaves the stored activity unchanged.
	 */
	public static boolean InitToolFrame ( Activity ac ) 
	{
		if ( ac == null )
			return false;

		SetActivity( ac );
		
		return true;
	}
	
	// NOTE: Android information
	public static String GetVerSDK() 
	{ 
		// The API level as a string, for example "8".
		return Build.VERSION.SDK;
	}
	public static String GetPlatformVer() 
	{ 
		return Build.VERSION.RELEASE;
	}
	
	public static String GetModel() 
	{ 
		return Build.MODEL;
	}

	// NOTE: Application information
	public static String GetCurrentLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	/**
	 * These read the stored activity's ApplicationInfo, so they throw NullPointerException before
	 * InitToolFrame has run.
	 */
	public static String GetProcessName() { return GetApplicationInfo().processName; }

	public static String GetPackageName() { return GetApplicationInfo().packageName; }

	public static String GetDataDir() { return GetApplicationInfo().dataDir; }

	public static String GetSourceDir() { return GetApplicationInfo().sourceDir; }

	public static String GetCacheDir() { return GetActivity().getCacheDir().getAbsolutePath(); }

	public static String GetFilesDir() { return GetActivity().getFilesDir().getAbsolutePath(); }

	/**
	 * True only for MEDIA_MOUNTED, so a read-only mount gives false.
	 */
	public static boolean IsExtemalStorageReady() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }

	public static String GetExtemalStorageDir() { return Environment.getExternalStorageDirectory().getAbsolutePath(); }

	/**
	 * Returns true for any existing path, even a plain file. Otherwise it returns mkdirs, which
	 * also creates missing parents.
	 */
	public static boolean MakeDir(  String sDir )
	{
		File fFile = new File ( sDir );
		if ( !fFile.exists() )
		{
			return fFile.mkdirs();
		}

		return true;
	}

	public static long GetThreadId()
	{
		return Thread.currentThread().getId();
	}

	public static void Sleep(long nMillSecond)
	{
		try
		{
			// An interrupt is caught and printed, so the sleep can end early without the caller
			// knowing.
			Thread.sleep(nMillSecond, 0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Paths starting with "/" are files on disk, all others APK assets; any exception gives
	 * false.
	 */
	public static boolean IsFileExist(String path)
	{
		boolean bResult = false;
		try
		{
			InputStream fFile = null;
			if ( path.startsWith("/") )
			{
				fFile  = new FileInputStream( path );
			}
			else
			{
				fFile = GetActivity().getAssets().open( path );
			}

			// The stream is opened only to prove that the path exists, then closed.
			if ( fFile != null )
			{
				bResult = true;
				fFile.close();
			}
		}
		catch (Exception e)
		{
		}
		
		return bResult;
	}

	/**
	 * Length is available() at open time, and any failure gives 0, so a missing file and an empty
	 * file look alike.
	 */
	public static int GetFileLength(String path)
	{
		int nLen = 0;

		try
		{
			InputStream fFile = null;
			if ( path.startsWith("/") )
				fFile  = new FileInputStream( path );
			else
				fFile = GetActivity().getAssets().open( path );

			nLen  = fFile.available();
			fFile.close();
		}
		catch (Exception e)
		{
		}

		return nLen;
	}

	/**
	 * Returns null on any failure; an empty file gives a zero-length array.
	 */
	public static byte[] GetFileBuffer(String path)
	{
		byte[] buffer = null;

		try
		{
			InputStream fFile = null;
			if ( path.startsWith("/") )
				fFile  = new FileInputStream( path );
			else
				fFile  = GetActivity().getAssets().open( path );

			// The buffer is sized from available() and filled in full, however many reads that takes.
			int nFileLength = fFile.available();
			buffer = new byte[nFileLength];
			new DataInputStream( fFile ).readFully(buffer);
			fFile.close();
		}
		catch (Exception e)
		{
			buffer = null;
		}

		return buffer;
	}
	
	// NOTE : GetOperatorName
	public static String GetOperatorName()
	{
		// MCC + MNC of the SIM operator
		TelephonyManager tel = (TelephonyManager) GetApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the result is the empty string.
		if (tel == null) {
			return "";
		}
		return tel.getSimOperator();
	}
	
	/**
	 * Returns "wifi"; for mobile, "wap" when a default proxy host is set, else "2g", "3g" or ""
	 * from GetMobileNetwork. Returns "" when not connected or on any other network type.
	 */
	public static String GetNetWorkType() 
	{   
		ConnectivityManager manager = (ConnectivityManager) GetApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);   
	   	NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	   	if (networkInfo != null && networkInfo.isConnected())
	   	{
	   		String type = networkInfo.getTypeName();   	   			
	   		if(type.equalsIgnoreCase("WIFI"))
	   		{
	   			return "wifi";  
	   		}
	   		else if(type.equalsIgnoreCase("MOBILE"))   
	   		{
	   			String proxyHost =  android.net.Proxy.getDefaultHost();   
	   			return TextUtils.isEmpty(proxyHost) ? (ApiAndroid.GetMobileNetwork(ApiAndroid.GetApplicationContext())) : "wap";
	   		}   
	   	}
	   	
	   	return "";   
	}
	
	/**
	 * CDMA, GPRS, EDGE, 1xRTT and IDEN map to "2g", and HSDPA, HSPA, UMTS and EVDO 0/A/B map to
	 * "3g". Any unlisted type, LTE for example, falls to default and gives "".
	 */
	private static String GetMobileNetwork(Context context) 
	{   
		String mobileNetworkType;   
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) 
		{   			
			case TelephonyManager.NETWORK_TYPE_CDMA:   				
				mobileNetworkType = "2g";   			
				break;  
				
			case TelephonyManager.NETWORK_TYPE_GPRS:   				
				mobileNetworkType = "2g";   			
				break;   			
			case TelephonyManager.NETWORK_TYPE_EDGE:   				
				mobileNetworkType = "2g";   				
				break;   				
			case TelephonyManager.NETWORK_TYPE_1xRTT:   				
				mobileNetworkType = "2g";   				
				break;   				
			case TelephonyManager.NETWORK_TYPE_HSDPA:   				
				mobileNetworkType = "3g";   				
				break;   			
				
			case TelephonyManager.NETWORK_TYPE_HSPA:   				
				mobileNetworkType = "3g";   				
				break;   				  				
				
			case TelephonyManager.NETWORK_TYPE_UMTS:   				
				mobileNetworkType = "3g";   				
				break;   				
	   			
			case TelephonyManager.NETWORK_TYPE_EVDO_0:   		
				mobileNetworkType = "3g";   				
				break;   			
				
			case TelephonyManager.NETWORK_TYPE_EVDO_A:   				
				mobileNetworkType = "3g";   			    			
				break;  
				
			case TelephonyManager.NETWORK_TYPE_EVDO_B:   				
				mobileNetworkType = "3g";   				
				break;
				 	
			case TelephonyManager.NETWORK_TYPE_IDEN:   				
				mobileNetworkType = "2g";   				
				break;   					
	   			
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:   				
				mobileNetworkType = "";   				
				break;
   			
		   		default:   				
		   			mobileNetworkType = "";   	
   		
		}

		return mobileNetworkType;   
	}
	
	/**
	 * Returns "" when there is no Wi-Fi service or no connection info.
	 */
	public static String GetMacAddress() 
	{
	   	WifiManager mgrWifi = (WifiManager) GetActivity().getSystemService(Context.WIFI_SERVICE);
	   	
	   	if(mgrWifi == null)
	   	{
	   		return "";
	   	}
	   	
	   	WifiInfo info = mgrWifi.getConnectionInfo();
   		
	    if(info == null)
	    {
	    	return "";
	    }
	    
	    return info.getMacAddress();   
	}
	
	 /**
	  * Size in pixels of the default display, read through the stored activity.
	  */
	 public static int GetResolutionWidth()
	 {
		Display display = GetActivity().getWindowManager().getDefaultDisplay();	
		return display.getWidth();
	 }
	
	 public static int GetResolutionHeight()
	 {
		Display display = GetActivity().getWindowManager().getDefaultDisplay();	
		return display.getHeight();
	 }

	 /**
	  * Captures the root view of v, so the whole window, through its drawing cache and writes it
	  * as PNG. Returns false when the cache bitmap is null or the write throws. The drawing cache
	  * is left enabled afterwards.
	  */
	 public static boolean ScreenShot(View v, String fName)
	 {
		boolean saved = true;
		FileOutputStream os = null;
		v = v.getRootView();
		
		v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        
        Bitmap bitmap = v.getDrawingCache();
        if(bitmap != null )
        {
            try 
            {
                os = new FileOutputStream(fName);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,os);
                os.close();
            } catch (Exception e)
            {
                e.printStackTrace();
                saved = false;
            }

        }else
        {
            System.out.println("bitmap is NULL!");
            saved = false;
        }
        
        return saved;
	 }
	 
	/**
	 * Always reads an APK asset, never disk; stripping one leading "/" makes "/img/a.png" and
	 * "img/a.png" the same asset. Returns 32 lowercase hex digits, or null after printing any
	 * exception.
	 */
	public static String GetFileMd5(String path) 
	{
		try
		{			
			if(path.startsWith("/"))
				path = path.substring(1, path.length());

			InputStream is = GetActivity().getAssets().open(path);
			int fileAva = is.available();
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset(); 
			
			byte[] buffer = new byte[fileAva];
			int numRead = 0; 
			// Each read returns at most the buffer's size; the loop feeds every chunk into the
			// digest until read returns 0 or -1.
			while ((numRead = is.read(buffer)) > 0)
			{ 
				algorithm.update(buffer, 0, numRead);
			} 
			  
			is.close();
			// hex string of the digest
			StringBuilder sb = new StringBuilder();
			for (byte b : algorithm.digest())
				sb.append(String.format("%02x", b));
			return sb.toString();
		}catch(Exception ex)
		{			
			ex.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Instance method that opens sUrl with the given MIME type through the stored activity.
	 */
	public boolean PlayVedio( String sUrl, String sType )
	{
		Uri uri = Uri.parse( sUrl );
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(uri, sType);
		_acActivity.startActivity(it);

		return true;
	}

	/**
	 * Throws ActivityNotFoundException when no app handles the URL; it never returns false.
	 */
	public static boolean OpenUrl( String url )
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		GetActivity().startActivity(i);

		return true;
	}

	/**
	 * Uses request code 0 and marks the pending result as RESULT_PICK_IMAGE, so the next
	 * OnActivityResult routes to OnPickImageResult.
	 */
	public static boolean PickImage()
	{
		Intent intent = new Intent();
		intent.setAction( Intent.ACTION_PICK );
		intent.setType( "image/*" );

		GetActivity().startActivityForResult( intent,0 );
		SetResultType( ApiAndroid.RESULT_PICK_IMAGE );

		return true;
	}

	/**
	 * Request and result codes are ignored, and a null intent is skipped without calling native
	 * code.
	 */
	public static boolean OnPickImageResult( int requestCode, int resultCode, Intent data )
	{
		if( data != null )
		{
			Uri uri = data.getData();
			NativePickImage(uri.toString());
		}

		return true;
	}

	public static Context getContext() 
	{
		return _acActivity;
	}
	
	/**
	 * Returns false if a web view already exists. Init posts the layout creation to the UI thread,
	 * so this returns before the layout is built.
	 */
	public static boolean WebView_Init()
	{
		if ( _wvWeb != null )
			return false;

		_wvWeb = new CWebView();
		_wvWeb.Init( _acActivity );

		return true;
	}
	/**
	 * The first call creates the WebView and later calls only move or resize it; x and y are pixel
	 * margins.
	 */
	public static boolean WebView_Display( int x, int y, int width, int height )
	{
		if ( _wvWeb == null )
			return false;

		_wvWeb.displayWebView( _acActivity, x, y, width, height );

		return true;
	}

	public static boolean WebView_UpdateURL( String url )
	{
		if ( _wvWeb == null )
			return false;

		_wvWeb.updateURL( _acActivity, url );

		return true;
	}

	public static boolean WebView_Remove()
	{
		if ( _wvWeb == null )
			return false;

		_wvWeb.removeWebView( _acActivity );
		// Clearing the field lets a later WebView_Init add another full-screen layout.
		_wvWeb = null;
		return true;
	}

	public static boolean WebView_ScreenShot( String fName )
	{
		if ( _wvWeb == null )
			return false;

		// GetView's root view is the window, so the capture covers more than the web page.
		return ApiAndroid.ScreenShot( _wvWeb.GetView(), fName );
	}

	public static boolean WebView_SetVisible( boolean bVisible )
	{
		if ( _wvWeb == null )
			return false;

		// Returns true whenever a web view exists, because CWebView.SetVisible always does.
		return _wvWeb.SetVisible( _acActivity, bVisible );
	}

	/**
	 * Starts the sync, then spins on the calling thread with Thread.yield until the manager
	 * reports it is initialized.
	 */
	public static String GetOpenUDID()
	{
		OpenUDID_manager.sync( _acActivity );
		while(!OpenUDID_manager.isInitialized())
			Thread.yield();

		return OpenUDID_manager.getOpenUDID();
	}

	/**
	 * Null is rejected; a duplicate is kept and then notified twice per event.
	 */
	public static boolean AddActivityListener(IActivityListener listener)
	{
		if ( listener == null )
			return false;

		_vActivityListener.add(listener);

		return true;
	}

	/**
	 * This and the fan-outs below call listeners in registration order, ignore their return values
	 * and always return true.
	 */
	public static boolean OnActivityCreate( Bundle savedInstanceState )
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnActivityCreate( savedInstanceState );
		}

		return true;
	}

	public static boolean OnActivityDestroy()
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnActivityDestroy();
		}

		return true;
	}

	public static boolean OnActivityResume()
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnActivityResume();
		}

		return true;
	}

	public static boolean OnActivityPause()
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnActivityPause();
		}

		return true;
	}

	public static boolean OnActivityRestart()
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnActivityRestart();
		}

		return true;
	}

	public static boolean OnApplicationCreate()
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnApplicationCreate();
		}

		return true;
	}

	public static boolean OnKeyDown( int keyCode, KeyEvent event )
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnKeyDown( keyCode, event );
		}

		return true;
	}

	/**
	 * Fans out to listeners; the capitalised OnActivityResult below handles the pick-image result,
	 * and the activity calls both.
	 */
	public static boolean onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Iterator<IActivityListener> iter = _vActivityListener.iterator();
		while( iter.hasNext() )
		{
			IActivityListener listener = iter.next();
			listener.OnActivityResult(requestCode, resultCode, data);
		}

		return true;
	}

	//!NOTE: Default Accessors
	private static ApplicationInfo GetApplicationInfo() { return _acActivity.getApplicationInfo(); }

	/**
	 * Dereferences the stored activity; it is null before InitToolFrame.
	 */
	private static Context GetApplicationContext() { return _acActivity.getApplicationContext(); }

	public static Activity GetActivity() {return _acActivity; }

	private static boolean SetActivity( Activity ac )
	{
		_acActivity = ac;
		return true;
	}

	public static boolean SetResultType( int nResult )
	{
		_nResult = nResult;
		return true;
	}

	// NOTE: Default Members
	private static Activity _acActivity = null;
	/**
	 * Set by PickImage and reset by OnActivityResult after each dispatch.
	 */
	static int _nResult = ApiAndroid.RESULT_UNKNOW;

	/**
	 * Example: PickImage sets 1, the result arrives, OnPickImageResult runs, and the type goes
	 * back to 0. Any later result not started by PickImage then reaches no handler.
	 */
	public static boolean OnActivityResult( int requestCode, int resultCode, Intent data )
	{
		switch ( _nResult )
		{
			case ApiAndroid.RESULT_PICK_IMAGE:
				OnPickImageResult( requestCode,resultCode,data );
				break;
			default:
				break;
		}

		SetResultType( ApiAndroid.RESULT_UNKNOW );
		return true;
	}
}
