// Stand-in for the Google Play licensing library, which no registry here serves:
// the answer of a licence check, with the reason or error code that goes with it.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
