/*
 * Checks how the application loads the SDK adapter classes listed in the test settings and
 * forwards events to them. Four recording adapters append each callback to a per-instance list.
 * The tests find the kept instances in mApplication.mSDKs by exact class and compare those lists.
 * Lifecycle events from CISActivity reach adapters, but those from a plain Activity do not.
 * Activity results reach only adapters that implement the result interface.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The SDK adapters named in the tests' CISFrameworkData (src/test/CISFrameworkData.json)
@RunWith(RobolectricTestRunner.class)
public class SDKTest
{
	/**
	 * onCreate also records whether it was handed the same object as CISApplication.mApplication,
	 * giving "onCreate true" when it was.
	 */
	public static class RecordingSDK implements ICIScustomSDK
	{
		/**
		 * Each test gets a fresh application and fresh adapters, so the list always starts with
		 * the onCreate entry alone.
		 */
		public List<String> calls = new ArrayList<String>();

		public void onCreate(Application application)
		{
			calls.add("onCreate " + (application == CISApplication.mApplication));
		}

		public void onActivityCreated(Activity activity)
		{
			calls.add("created");
		}

		public void onActivityStarted(Activity activity)
		{
			calls.add("started");
		}

		public void onActivityResumed(Activity activity)
		{
			calls.add("resumed");
		}

		public void onActivityPaused(Activity activity)
		{
			calls.add("paused");
		}

		public void onActivityStopped(Activity activity)
		{
			calls.add("stopped");
		}

		public void onActivityDestroyed(Activity activity)
		{
			calls.add("destroyed");
		}
	}

	/**
	 * Records requestCode, resultCode and the result Intent's action, e.g. "result 7 -1 picked"
	 * for RESULT_OK, which is -1.
	 */
	public static class ResultSDK extends RecordingSDK implements ICISCustomSDKExtend_OnActivityResult
	{
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			calls.add("result " + requestCode + " " + resultCode + " " + data.getAction());
		}
	}

	/**
	 * Adds nothing; the test asserts that no instance of this class appears in mSDKs.
	 */
	public static class SkippedSDK extends RecordingSDK
	{
	}

	/**
	 * Adds nothing; like SkippedSDK, it must be absent from mSDKs.
	 */
	public static class UnmarkedSDK extends RecordingSDK
	{
	}

	/**
	 * Matches by exact class rather than instanceof, because the other three adapters all extend
	 * RecordingSDK; an adapter that was not kept fails the test with an AssertionError.
	 */
	private List<String> calls(Class<?> type)
	{
		for (ICIScustomSDK sdk : CISApplication.mApplication.mSDKs)
		{
			if (sdk.getClass() == type)
			{
				return ((RecordingSDK) sdk).calls;
			}
		}
		throw new AssertionError("not kept: " + type);
	}

	@Test
	public void keepsOnlyInstancedSDKsAndCreatesThem()
	{
		HashSet<Class<?>> kept = new HashSet<Class<?>>();
		for (ICIScustomSDK sdk : CISApplication.mApplication.mSDKs)
		{
			kept.add(sdk.getClass());
		}
		// Compared as sets, so load order does not matter.
		assertEquals(new HashSet<Class<?>>(Arrays.asList(RecordingSDK.class, ResultSDK.class)), kept);
		assertEquals(Arrays.asList("onCreate true"), calls(RecordingSDK.class));
		assertEquals(Arrays.asList("onCreate true"), calls(ResultSDK.class));
	}

	@Test
	public void mainActivityLifecycleReachesSDKs()
	{
		// The plain Activity goes through a full lifecycle first; had its events been forwarded,
		// they would precede CISActivity's in the exact list checked below.
		Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(CISActivity.class).setup().pause().stop().destroy();
		assertEquals(Arrays.asList("onCreate true", "created", "started", "resumed", "paused", "stopped", "destroyed"),
				calls(RecordingSDK.class));
	}

	@Test
	public void activityResultReachesOnlyResultSDK()
	{
		ActivityController<CISActivity> controller = Robolectric.buildActivity(CISActivity.class).setup();
		Intent request = new Intent("pick");
		controller.get().startActivityForResult(request, 7);
		// receiveResult delivers the result through CISActivity's onActivityResult, which passes
		// it on to the adapters.
		shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
		assertEquals(Arrays.asList("onCreate true", "created", "started", "resumed", "result 7 -1 picked"),
				calls(ResultSDK.class));
		// RecordingSDK lacks the result interface, so it holds only onCreate plus the three setup
		// callbacks.
		assertEquals(4, calls(RecordingSDK.class).size());
	}
}
