// Small replacement for the OpenUDID library, which no registry serves: the first sync makes a
// random id and keeps it in the app's SharedPreferences, so every later call and start gives it.
package com.SelvaLix.Lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager
{
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String _sOpenUDID = null;

	public static void sync( Context context )
	{
		SharedPreferences prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
		String sId = prefs.getString( PREF_KEY, null );
		if ( sId == null )
		{
			sId = UUID.randomUUID().toString();
			prefs.edit().putString( PREF_KEY, sId ).commit();
		}
		_sOpenUDID = sId;
	}

	public static boolean isInitialized() { return _sOpenUDID != null; }

	public static String getOpenUDID() { return _sOpenUDID; }
}
