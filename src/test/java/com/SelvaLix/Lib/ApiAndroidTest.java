/*
 * Tests ApiAndroid's static calls against a CToolFrameActivity that Robolectric builds fresh
 * before each test, on a 400 by 600 dp mdpi screen. Each test drives one area: app and device
 * info, folders, asset and disk reads, MD5, network type, screenshots, intents, and the WebView
 * overlay. Network state, external storage and activity intents come from Robolectric shadows. The
 * WebView calls post their work to the main looper, so the test idles that looper before it checks
 * the layout.
 */
package com.SelvaLix.Lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** ApiAndroid's methods, called as the game's native code calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-mdpi")
public class ApiAndroidTest
{
	/**
	 * Replaced before every test, so no test sees intents or views left over from another.
	 */
	private Activity activity;

	@Before
	public void launch()
	{
		// setup runs create, start and resume; StartTest shows that afterwards
		// ApiAndroid.GetActivity returns this activity, which the calls below depend on.
		activity = Robolectric.buildActivity( CToolFrameActivity.class ).setup().get();
	}

	/**
	 * A file shorter than four bytes leaves zeros in head, so the first check fails and the result
	 * is false rather than an exception.
	 */
	private static boolean isPng( String path ) throws IOException
	{
		byte[] head = new byte[4];
		try ( FileInputStream in = new FileInputStream( path ) ) { in.read( head ); }
		// These are the first four bytes of the PNG signature.
		return head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
	}

	@Test
	public void deviceAndAppInfoAreThoseOfTheRunningApp()
	{
		assertEquals( "com.SelvaLix.Lib", ApiAndroid.GetPackageName() );
		assertEquals( "com.SelvaLix.Lib", ApiAndroid.GetProcessName() );
		assertEquals( activity.getApplicationInfo().dataDir, ApiAndroid.GetDataDir() );
		assertEquals( activity.getFilesDir().getAbsolutePath(), ApiAndroid.GetFilesDir() );
		assertEquals( activity.getCacheDir().getAbsolutePath(), ApiAndroid.GetCacheDir() );
		// GetVerSDK returns the SDK level as a string, not an int.
		assertEquals( "35", ApiAndroid.GetVerSDK() );
		// At mdpi one dp is one pixel, so the 400dp by 600dp qualifier gives 400 by 600 pixels.
		assertEquals( 400, ApiAndroid.GetResolutionWidth() );
		assertEquals( 600, ApiAndroid.GetResolutionHeight() );
	}

	@Test
	public void storageFolders()
	{
		File dir = new File( ApiAndroid.GetFilesDir(), "a/b/c" );
		assertTrue( ApiAndroid.MakeDir( dir.getPath() ) );
		assertTrue( dir.isDirectory() );
		// Calling MakeDir on a folder that already exists still returns true.
		assertTrue( ApiAndroid.MakeDir( dir.getPath() ) );

		// Only MEDIA_MOUNTED counts as ready; read-only storage gives false.
		ShadowEnvironment.setExternalStorageState( Environment.MEDIA_MOUNTED );
		assertTrue( ApiAndroid.IsExtemalStorageReady() );
		ShadowEnvironment.setExternalStorageState( Environment.MEDIA_MOUNTED_READ_ONLY );
		assertFalse( ApiAndroid.IsExtemalStorageReady() );
	}

	@Test
	public void readsAssetsAndFilesOnDisk() throws IOException
	{
		// Must match the test.txt asset byte for byte: 20 bytes, including the trailing newline.
		byte[] asset = "SelvaLix test asset\n".getBytes( "UTF-8" );
		assertTrue( ApiAndroid.IsFileExist( "test.txt" ) );
		assertEquals( asset.length, ApiAndroid.GetFileLength( "test.txt" ) );
		assertArrayEquals( asset, ApiAndroid.GetFileBuffer( "test.txt" ) );

		// An absolute path under the files folder goes through the same three calls as a bare
		// asset name.
		String sSave = ApiAndroid.GetFilesDir() + "/save.dat";
		byte[] data = { 1, 2, 3, 4, 5 };
		try ( FileOutputStream out = new FileOutputStream( sSave ) ) { out.write( data ); }
		assertTrue( ApiAndroid.IsFileExist( sSave ) );
		assertEquals( data.length, ApiAndroid.GetFileLength( sSave ) );
		assertArrayEquals( data, ApiAndroid.GetFileBuffer( sSave ) );

		// A missing name gives false, 0 and null in both the asset and the disk form, with no
		// exception.
		for ( String sMissing : new String[] { "missing.txt", ApiAndroid.GetFilesDir() + "/missing.dat" } )
		{
			assertFalse( ApiAndroid.IsFileExist( sMissing ) );
			assertEquals( 0, ApiAndroid.GetFileLength( sMissing ) );
			assertNull( ApiAndroid.GetFileBuffer( sMissing ) );
		}
	}

	@Test
	public void md5OfAnAsset()
	{
		assertEquals( "73b117134d39739a8089cba6d8df9925", ApiAndroid.GetFileMd5( "test.txt" ) );
		// A leading slash still finds the same asset and gives the same lowercase hex digest.
		assertEquals( "73b117134d39739a8089cba6d8df9925", ApiAndroid.GetFileMd5( "/test.txt" ) );
		assertNull( ApiAndroid.GetFileMd5( "missing.txt" ) );
	}

	/**
	 * Builds a connected network of the given type and writes the private field behind getTypeName
	 * by reflection, because newInstance takes only the numeric type.
	 */
	private static NetworkInfo network( int nType, String sTypeName )
	{
		NetworkInfo info = ShadowNetworkInfo.newInstance( NetworkInfo.DetailedState.CONNECTED, nType, 0, true, NetworkInfo.State.CONNECTED );
		ReflectionHelpers.setField( info, "mTypeName", sTypeName );
		return info;
	}

	@Test
	public void networkTypeAndCarrier()
	{
		Context app = activity.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService( Context.CONNECTIVITY_SERVICE );
		TelephonyManager tm = (TelephonyManager) app.getSystemService( Context.TELEPHONY_SERVICE );
		// GetOperatorName returns the SIM operator code unchanged, not a display name.
		shadowOf( tm ).setSimOperator( "46000" );
		assertEquals( "46000", ApiAndroid.GetOperatorName() );

		shadowOf( cm ).setActiveNetworkInfo( network( ConnectivityManager.TYPE_WIFI, "WIFI" ) );
		assertEquals( "wifi", ApiAndroid.GetNetWorkType() );

		shadowOf( cm ).setActiveNetworkInfo( network( ConnectivityManager.TYPE_MOBILE, "MOBILE" ) );
		// On mobile, a set http.proxyHost makes the result "wap". The finally block clears the
		// property so that the later cases and other tests see no proxy.
		System.setProperty( "http.proxyHost", "localhost" );
		try
		{
			assertEquals( "wap", ApiAndroid.GetNetWorkType() );
		}
		finally
		{
			System.clearProperty( "http.proxyHost" );
		}
		// With no proxy, the mobile subtype picks the result: UMTS gives 3g, EDGE gives 2g, and
		// LTE matches neither and gives an empty string.
		shadowOf( tm ).setNetworkType( TelephonyManager.NETWORK_TYPE_UMTS );
		assertEquals( "3g", ApiAndroid.GetNetWorkType() );
		shadowOf( tm ).setNetworkType( TelephonyManager.NETWORK_TYPE_EDGE );
		assertEquals( "2g", ApiAndroid.GetNetWorkType() );
		shadowOf( tm ).setNetworkType( TelephonyManager.NETWORK_TYPE_LTE );
		assertEquals( "", ApiAndroid.GetNetWorkType() );

		// With no active network the result is an empty string, not null.
		shadowOf( cm ).setActiveNetworkInfo( null );
		assertEquals( "", ApiAndroid.GetNetWorkType() );
	}

	@Test
	public void screenShotWritesAPng() throws IOException
	{
		String sShot = ApiAndroid.GetCacheDir() + "/shot.png";
		// Writes the content view to a PNG in the cache folder.
		assertTrue( ApiAndroid.ScreenShot( activity.findViewById( android.R.id.content ), sShot ) );
		assertTrue( isPng( sShot ) );
		// ScreenShot does not create missing parent folders; the write fails and it returns false.
		assertFalse( ApiAndroid.ScreenShot( activity.findViewById( android.R.id.content ), ApiAndroid.GetCacheDir() + "/none/shot.png" ) );
	}

	@Test
	public void opensUrlAndVideo()
	{
		assertTrue( ApiAndroid.OpenUrl( "http://localhost/page" ) );
		// getNextStartedActivity removes the intent it returns, so the next call sees the video
		// intent instead.
		Intent url = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, url.getAction() );
		assertEquals( "http://localhost/page", url.getDataString() );

		// PlayVedio is an instance method, unlike the other calls, and its intent carries both the
		// data URI and the MIME type.
		assertTrue( new ApiAndroid().PlayVedio( "file:///sdcard/intro.mp4", "video/mp4" ) );
		Intent video = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, video.getAction() );
		assertEquals( "file:///sdcard/intro.mp4", video.getDataString() );
		assertEquals( "video/mp4", video.getType() );
	}

	@Test
	public void webViewOverTheGame() throws IOException
	{
		String sShot = ApiAndroid.GetCacheDir() + "/web.png";
		// Before WebView_Init, every other WebView call returns false.
		assertFalse( ApiAndroid.WebView_Display( 0, 0, 10, 10 ) );
		assertFalse( ApiAndroid.WebView_UpdateURL( "http://localhost/" ) );
		assertFalse( ApiAndroid.WebView_SetVisible( true ) );
		assertFalse( ApiAndroid.WebView_ScreenShot( sShot ) );
		assertFalse( ApiAndroid.WebView_Remove() );

		assertTrue( ApiAndroid.WebView_Init() );
		assertTrue( ApiAndroid.WebView_Display( 10, 20, 200, 100 ) );
		assertTrue( ApiAndroid.WebView_UpdateURL( "http://localhost/news" ) );
		// Display and UpdateURL return true straight away but post their view work to the main
		// looper; idle runs that work so the layout can be checked.
		shadowOf( Looper.getMainLooper() ).idle();
		// The overlay holds one WebView, whose margins are the x and y given to Display and whose
		// size is its width and height.
		LinearLayout layout = ApiAndroid._wvWeb.GetView();
		assertEquals( 1, layout.getChildCount() );
		WebView web = (WebView) layout.getChildAt( 0 );
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals( 10, params.leftMargin );
		assertEquals( 20, params.topMargin );
		assertEquals( 200, params.width );
		assertEquals( 100, params.height );
		assertEquals( "http://localhost/news", shadowOf( web ).getLastLoadedUrl() );

		assertTrue( ApiAndroid.WebView_SetVisible( false ) );
		shadowOf( Looper.getMainLooper() ).idle();
		// Hiding sets INVISIBLE rather than GONE, and the hidden view can still be captured as a
		// PNG.
		assertEquals( View.INVISIBLE, web.getVisibility() );
		assertTrue( ApiAndroid.WebView_ScreenShot( sShot ) );
		assertTrue( isPng( sShot ) );

		// A second Init while a view exists returns false; after Remove and an idle the layout is
		// empty, and Init succeeds again.
		assertFalse( ApiAndroid.WebView_Init() );
		assertTrue( ApiAndroid.WebView_Remove() );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 0, layout.getChildCount() );
		assertTrue( ApiAndroid.WebView_Init() );
		ApiAndroid.WebView_Display( 0, 0, 10, 10 );
		// Remove also returns true when it follows a Display whose posted work has not run yet.
		assertTrue( ApiAndroid.WebView_Remove() );

		// A CWebView kept after removeWebView shows a new page on its next display.
		CWebView kept = new CWebView();
		kept.Init( activity );
		kept.displayWebView( activity, 0, 0, 10, 10 );
		kept.removeWebView( activity );
		kept.displayWebView( activity, 0, 0, 10, 10 );
		// Runs display, remove and display in the order they were posted, leaving the second page
		// as the only child.
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 1, kept.GetView().getChildCount() );
	}
}
