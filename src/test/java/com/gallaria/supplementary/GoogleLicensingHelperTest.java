/*
 * Checks that the licence helper reports each outcome to the game with UnitySendMessage, which in
 * tests shows up as log lines under the Unity tag. A CISActivity is set up and the log is cleared
 * before each test, so only messages from the test body are compared.
 */
package com.gallaria.supplementary;

import static org.junit.Assert.assertEquals;

import com.gallaria.cisframework.CISActivity;
import com.google.android.vending.licensing.Policy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The licence check that the game's scripts start, answered by UnitySendMessage
@RunWith(RobolectricTestRunner.class)
public class GoogleLicensingHelperTest
{
	@Before
	public void startGame()
	{
		Robolectric.buildActivity(CISActivity.class).setup();
		ShadowLog.clear();
	}

	private List<String> unityMessages()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			// Strips the fixed target and method prefix, leaving the argument and closing
			// parenthesis, e.g. "allow)".
			messages.add(item.msg.replace("UnitySendMessage(CIS.GoogleLicensingHelper, LicensingHandler, ", ""));
		}
		return messages;
	}

	@Test
	public void checkNowIsRefusedByTheStandInServer()
	{
		// In the test environment the check is refused, so the helper sends a refusal and then a
		// prompt to go to the store.
		GoogleLicensingHelper.CheckNow("public key");
		assertEquals(Arrays.asList("dontallow)", "gotostore)"), unityMessages());
	}

	@Test
	public void callbackAnswers()
	{
		// MyLicenseCheckerCallback is an inner class, so it needs an enclosing
		// GoogleLicensingHelper instance.
		GoogleLicensingHelper.MyLicenseCheckerCallback callback = new GoogleLicensingHelper().new MyLicenseCheckerCallback();
		callback.allow(0);
		// A Policy.RETRY refusal yields both "dontallow" and "retry", and applicationError passes
		// its code through as "errorcode:3".
		callback.dontAllow(Policy.RETRY);
		callback.applicationError(3);
		assertEquals(Arrays.asList("allow)", "dontallow)", "retry)", "errorcode:3)"), unityMessages());
	}
}
