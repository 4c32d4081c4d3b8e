/*
 * Checks the app's startup path and how activity events are passed to listeners. The manifest must
 * name CToolFrameApplication and CToolFrameActivity as the launcher. Recorders added after setup
 * log every lifecycle, key and result event into one shared list. The expected log shows that only
 * pause, restart, resume, key, result and destroy reach listeners: stop and start do not, and
 * create happened before any listener was added. The second test checks that GetOpenUDID returns
 * the same id on repeated calls.
 */
package com.SelvaLix.Lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the application, then the launcher activity and its lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** Writes each event it gets, behind its name, into a log shared with other recorders. */
	static class Recorder implements IActivityListener
	{
		/**
		 * The prefix that tells apart the entries of two recorders sharing one log.
		 */
		private final String name;
		private final List<String> log;

		Recorder( String name, List<String> log ) { this.name = name; this.log = log; }

		/**
		 * Returns true so that each event counts as handled. Both recorders still get every event,
		 * so returning true does not stop later listeners.
		 */
		private boolean add( String event ) { log.add( name + ":" + event ); return true; }

		public boolean OnActivityCreate( Bundle savedInstanceState ) { return add( "create" ); }
		public boolean OnActivityDestroy() { return add( "destroy" ); }
		public boolean OnActivityResume() { return add( "resume" ); }
		public boolean OnActivityPause() { return add( "pause" ); }
		public boolean OnActivityRestart() { return add( "restart" ); }
		public boolean OnActivityResult( int requestCode, int resultCode, Intent data ) { return add( "result" + requestCode ); }
		public boolean OnApplicationCreate() { return add( "application" ); }
		public boolean OnKeyDown( int keyCode, KeyEvent event ) { return add( "key" + keyCode ); }
	}

	@Test
	public void activityStartsAndHandsEachEventToListenersInOrder()
	{
		assertTrue( RuntimeEnvironment.getApplication() instanceof CToolFrameApplication );
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage( "com.SelvaLix.Lib" );
		assertEquals( CToolFrameActivity.class.getName(), launch.getComponent().getClassName() );

		List<String> log = new ArrayList<String>();
		ActivityController<CToolFrameActivity> controller = Robolectric.buildActivity( CToolFrameActivity.class ).setup();
		CToolFrameActivity activity = controller.get();
		// Building the activity registers it with ApiAndroid. InitToolFrame(null) returns false
		// and keeps the activity already registered.
		assertSame( activity, ApiAndroid.GetActivity() );
		assertFalse( ApiAndroid.InitToolFrame( null ) );
		assertSame( activity, ApiAndroid.GetActivity() );

		// A null listener is refused with false.
		assertFalse( ApiAndroid.AddActivityListener( null ) );
		ApiAndroid.AddActivityListener( new Recorder( "a", log ) );
		ApiAndroid.AddActivityListener( new Recorder( "b", log ) );
		// Only pause, restart and resume appear in the log; stop and start are not passed on.
		controller.pause().stop().restart().start().resume();
		activity.onKeyDown( KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP ) );
		activity.onActivityResult( 7, Activity.RESULT_OK, null );
		controller.pause().stop().destroy();

		// Each event reaches listeners in the order they were added: a, then b.
		assertEquals( Arrays.asList( "a:pause", "b:pause", "a:restart", "b:restart", "a:resume", "b:resume",
				"a:key" + KeyEvent.KEYCODE_VOLUME_UP, "b:key" + KeyEvent.KEYCODE_VOLUME_UP, "a:result7", "b:result7",
				"a:pause", "b:pause", "a:destroy", "b:destroy" ), log );
	}

	@Test
	public void openUdidStaysTheSame()
	{
		// setup must run first; building the activity is what makes GetOpenUDID return an id in
		// this test.
		Robolectric.buildActivity( CToolFrameActivity.class ).setup();
		String sId = ApiAndroid.GetOpenUDID();
		assertFalse( sId.isEmpty() );
		assertEquals( sId, ApiAndroid.GetOpenUDID() );
	}
}
