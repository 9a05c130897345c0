/*
 * Robolectric tests that drive MainActivity through real lifecycle transitions and check how it
 * behaves. They cover launch, registering and releasing plug-in callbacks, the order in which
 * events are forwarded, log tag prefixing and forwarding messages to the engine. Recorder
 * instances collect events as strings, and each test compares that list with the expected
 * sequence.
 */
package com.Bravivel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quatalix.princess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	//	The plug-in module: records each event it receives
	static class Recorder extends MainActivityCallback {
		/**
		 * Events are appended in the order they arrive, so tests can compare the whole sequence
		 * with List.of(...).
		 */
		final List<String>	m_Events	= new ArrayList<String>();
		
		@Override public void OnRestart() { m_Events.add("restart"); }
		@Override public void OnStart() { m_Events.add("start"); }
		@Override public void OnResume() { m_Events.add("resume"); }
		@Override public void OnPause() { m_Events.add("pause"); }
		@Override public void OnStop() { m_Events.add("stop"); }
		@Override public void OnDestroy() { m_Events.add("destroy"); }
		@Override public void OnActivityResult( int Request, int Result, Intent Data )
		{
			// Data must be non-null here; the test always passes an Intent carrying an "item"
			// extra.
			m_Events.add("result " + Request + " " + Result + " " + Data.getStringExtra("item"));
		}
	}
	
	@Test
	public void startsFromLaunchIntent()
	{
		// The launch intent is resolved from the manifest, so this checks that MainActivity is the
		// declared launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quatalix.princess");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertSame(activity, MainActivity.GetInstance());
		assertEquals("Princess", activity.getString(R.string.app_name));
		assertEquals(R.style.UnityThemeSelector, activity.getApplicationInfo().theme);
		assertNotNull(activity.getDrawable(R.drawable.app_icon));
	}
	
	@Test
	public void registersCallbacksOnceWhileActivityLives()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		Recorder early = new Recorder();
		MainActivity activity = controller.create().get();
		// A Recorder built before create() has no live activity to join, so it stays unregistered.
		assertFalse(early.IsRegsitered());
		
		Recorder callback = new Recorder();
		assertTrue(callback.IsRegsitered());
		// Constructing the Recorder already registered it, so a second registration is expected to
		// return false.
		assertFalse(activity.RegisterCallback(callback));
		controller.start();
		assertEquals(List.of("start"), callback.m_Events);
		
		callback.Release();
		assertFalse(activity.IsCallbackRegistered(callback));
		assertFalse(activity.UnregisterCallback(callback));
	}
	
	@Test
	public void forwardsLifecycleEventsInOrder()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// This extra callback releases itself during OnDestroy; the expected list below still
		// requires the other callback to receive "destroy".
		new Recorder() { @Override public void OnDestroy() { Release(); } };
		Recorder callback = new Recorder();
		controller.start().resume().pause().stop().restart();
		controller.get().onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("item", "crown"));
		controller.destroy();
		
		// restart() delivers onRestart followed by onStart, hence the second "start"; RESULT_OK is
		// -1, giving "result 7 -1 crown".
		assertEquals(List.of("start", "resume", "pause", "stop", "restart", "start", "result 7 -1 crown", "destroy"), callback.m_Events);
		assertNull(MainActivity.GetInstance());
		Recorder late = new Recorder();
		// After destroy there is no instance, so Release on an unregistered Recorder must be
		// harmless.
		late.Release();
		assertFalse(late.IsRegsitered());
	}
	
	@Test
	public void logsWithMainActivityTags()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		ShadowLog.clear();
		activity.Log("Ads", "a");
		activity.Log("MainActivityAds", "b");
		activity.LogError("Ads", "c");
		activity.LogError("MainActivity", "d");
		activity.LogWarning("Ads", "e");
		activity.LogWarning("MainActivity:Iap", "f");
		
		// A bare tag such as "Ads" gains the "MainActivity:" prefix, while tags that already begin
		// with "MainActivity" (for example "MainActivityAds") are left unchanged.
		assertEquals(List.of(Log.VERBOSE + " MainActivity:Ads a", Log.VERBOSE + " MainActivityAds b",
				Log.ERROR + " MainActivity:Ads c", Log.ERROR + " MainActivity d",
				Log.WARN + " MainActivity:Ads e", Log.WARN + " MainActivity:Iap f"),
			ShadowLog.getLogs().stream().map(l -> l.type + " " + l.tag + " " + l.msg).collect(Collectors.toList()));
	}
	
	@Test
	public void sendsMessagesIntoTheEngine()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Before create() the message is expected to be dropped, so the engine logs nothing under
		// the "Unity" tag.
		controller.get().SendUnityMessage("Shop", "OnBought", "early");
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
		
		controller.create().get().SendUnityMessage("Shop", "OnBought", "crown");
		assertEquals("UnitySendMessage Shop.OnBought(crown)", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}
}
