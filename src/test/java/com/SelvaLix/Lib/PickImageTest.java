/*
 * Checks that a picked image's URI reaches the native callback exactly once and that the pending
 * pick is then cleared. A Robolectric shadow replaces ApiAndroid's NativePickImage and records
 * each path. instrumentedPackages makes Robolectric instrument the app's own classes so the shadow
 * applies. The test starts the picker, feeds a result back through the activity, and reads both
 * the recording and ApiAndroid._nResult.
 */
package com.SelvaLix.Lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The picked image reaches native code, which this test plays through a shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickImageTest.ShadowNative.class, instrumentedPackages = "com.SelvaLix.Lib")
public class PickImageTest
{
	/** Plays the game's native library: records what reaches NativePickImage. */
	@Implements(ApiAndroid.class)
	public static class ShadowNative
	{
		/**
		 * Static, so it survives between calls; this class has one test, and nothing ever clears
		 * the list.
		 */
		static final List<String> picked = new ArrayList<String>();

		@Implementation
		protected static void NativePickImage( String Path ) { picked.add( Path ); }
	}

	@Test
	public void pickedImageReachesNativeCodeOnce()
	{
		ShadowActivity activity = shadowOf( Robolectric.buildActivity( CToolFrameActivity.class ).setup().get() );
		String sUri = "content://media/external/images/media/7";

		assertTrue( ApiAndroid.PickImage() );
		// peek leaves the intent queued, and receiveResult needs it to find the request.
		Intent picker = activity.peekNextStartedActivityForResult().intent;
		assertEquals( Intent.ACTION_PICK, picker.getAction() );
		assertEquals( "image/*", picker.getType() );
		// The result goes through the activity's onActivityResult to ApiAndroid, which passes the
		// data URI as a string to NativePickImage.
		activity.receiveResult( picker, Activity.RESULT_OK, new Intent().setData( Uri.parse( sUri ) ) );
		assertEquals( Arrays.asList( sUri ), ShadowNative.picked );
		// Handling the result puts _nResult back to RESULT_UNKNOW.
		assertEquals( ApiAndroid.RESULT_UNKNOW, ApiAndroid._nResult );

		// A result with no data reaches no native call and still clears the pending pick.
		ApiAndroid.PickImage();
		activity.receiveResult( picker, Activity.RESULT_CANCELED, null );
		assertEquals( Arrays.asList( sUri ), ShadowNative.picked );
		assertEquals( ApiAndroid.RESULT_UNKNOW, ApiAndroid._nResult );
	}
}
