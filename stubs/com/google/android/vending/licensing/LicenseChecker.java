// Stand-in for the Google Play licensing library and its licence server, which can't be had here.
// The stand-in server always refuses: every check ends in dontAllow(Policy.NOT_LICENSED).
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey)
	{
	}

	public void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow(Policy.NOT_LICENSED);
	}
}
