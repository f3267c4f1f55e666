/*
 * Checks under Robolectric that the application named in the manifest starts, publishes itself and
 * its settings, and picks the launcher activity. It also checks that this activity then opens with
 * the manifest's icon, banner, label and theme. A second test runs application start again after
 * the launcher entry is removed from the package manager.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;

import com.dorrivo.homebehind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The host starts the manifest's application and launches its launcher activity
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void startsFromManifestAndConfig() throws Exception
	{
		// Robolectric creates the manifest's application before the test body, so the static
		// mApplication must be that very instance.
		assertSame(RuntimeEnvironment.getApplication(), CISApplication.mApplication);
		assertEquals("True", CISApplication.GetConfigData("autobuild-MultiDex"));
		// Only the presence of a line under the MultiDex tag is checked, not its text.
		assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
		assertEquals(CISActivity.class, CISApplication.mainActivityClass);

		// setup() drives create, start and resume, so the activity is fully started before its
		// manifest data is read.
		CISActivity activity = Robolectric.buildActivity(CISActivity.class).setup().get();
		ApplicationInfo app = activity.getApplicationInfo();
		assertEquals(R.drawable.app_icon, app.icon);
		assertEquals(R.drawable.app_banner, app.banner);
		assertEquals(R.string.app_name, app.labelRes);
		assertEquals("Home Behind", activity.getString(R.string.app_name));
		assertNotNull(activity.getDrawable(R.drawable.app_icon));
		assertEquals(R.style.UnityThemeSelector, activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), 0).theme);
	}

	@Test
	public void startsWithoutLauncher()
	{
		Application app = RuntimeEnvironment.getApplication();
		// With the launcher activity removed, onCreate runs again; the test passes as long as no
		// exception escapes start-up.
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, CISActivity.class));
		app.onCreate();
	}
}
