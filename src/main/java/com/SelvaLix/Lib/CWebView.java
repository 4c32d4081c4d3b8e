/*
 * Wraps a full-screen LinearLayout laid over the activity content and one WebView placed inside it
 * by margins. Every view change is posted with runOnUiThread, so calls return before it happens
 * and take effect in posting order. Init must come before displayWebView, which uses the layout.
 * updateURL, SetVisible and removeWebView use the WebView that displayWebView creates.
 */
package com.SelvaLix.Lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class CWebView
{
	/**
	 * Assigned on the UI thread by Init.
	 */
	private LinearLayout m_webLayout;
	/**
	 * Null until the first displayWebView and again after removeWebView.
	 */
	private WebView _webview;

	public boolean Init( final Activity acInstance )
	{
		acInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_webLayout = new LinearLayout( acInstance );
				acInstance.addContentView( m_webLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
			}});

		return true;
	}
	public LinearLayout GetView() { return m_webLayout; }
	/**
	 * x and y become the left and top margins and width and height the view size, all in pixels.
	 * An existing view only gets new layout params.
	 */
	public void displayWebView( final Activity acInstance, final int x, final int y, final int width, final int height )
	{
		acInstance.runOnUiThread(	new Runnable()
									{
										@Override
										public void run()
										{
											if ( _webview != null )
											{
												LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webview.getLayoutParams();
												linearParams.leftMargin = x;
												linearParams.topMargin = y;
												linearParams.width = width;
												linearParams.height = height;
												_webview.setLayoutParams(linearParams);
											}
											else
											{
												_webview = new WebView( acInstance );
												m_webLayout.addView( _webview );

												// Adding to a LinearLayout gives the child
												// LinearLayout.LayoutParams, so this cast holds.
												LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webview.getLayoutParams();
												linearParams.leftMargin = x;
												linearParams.topMargin = y;
												linearParams.width = width;
												linearParams.height = height;
												_webview.setLayoutParams(linearParams);

												_webview.setTag("sdf");

												WebSettings webSettings = _webview.getSettings();
												webSettings.setUseWideViewPort( true );
												webSettings.setLoadWithOverviewMode( true );

												webSettings.setJavaScriptEnabled(true);
												webSettings.setDomStorageEnabled(true);
												webSettings.setDatabaseEnabled(true);
												webSettings.setAppCacheEnabled(true);
												webSettings.setCacheMode( WebSettings.LOAD_DEFAULT );
												// 1024 * 1024 * 8 = 8,388,608 bytes of application
												// cache.
												webSettings.setAppCacheMaxSize( 1024 * 1024 * 8 );
												webSettings.setAllowFileAccess(true);
												webSettings.setPluginsEnabled(true);

												_webview.setBackgroundColor(Color.WHITE);

												// need add following line, so that goto url without invoking system browser
												_webview.setWebViewClient(new WebViewClient()
												{
													@Override
													public boolean shouldOverrideUrlLoading(WebView view, String url)
													{
														view.loadUrl(url);
														return true;
													}
													@Override
													public void onPageStarted(WebView view, String url, Bitmap favicon)
													{
														super.onPageStarted(view, url, favicon);
													}
													@Override
													public void onPageFinished(WebView view, String url)
													{
														super.onPageFinished(view, url);
													}
												});
											}
										}});
	}
	/**
	 * The URL is loaded on the UI thread after the call returns.
	 */
	public void updateURL( final Activity acInstance, final String url )
	{
		acInstance.runOnUiThread(	new Runnable()
		{
			@Override
			public void run() { _webview.loadUrl(url); }
		});
	}

	/**
	 * Destroys and detaches the web view, so the next displayWebView creates a new one; the layout
	 * itself stays attached.
	 */
	public void removeWebView( final Activity acInstance )
	{
		acInstance.runOnUiThread(	new Runnable()
		{
			@Override
			public void run()
			{
				_webview.destroy();
				m_webLayout.removeView( _webview );
				_webview = null;
			}
		});
	}

	/**
	 * Returns true before the change runs; INVISIBLE hides the view but keeps its layout space.
	 */
	public boolean SetVisible( final Activity acInstance, final boolean bVisible )
	{
		acInstance.runOnUiThread(	new Runnable()
									{
										@Override
										public void run()
										{
											Log.e("Vincent", "SetVisible");
											_webview.setVisibility( bVisible? View.VISIBLE : View.INVISIBLE );
										}
									});
		return true;
	}

}
