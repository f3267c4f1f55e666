// Stand-in for the Google Play licensing library, which no registry here serves:
// the policy that the helper hands the checker; the stand-in server leaves it nothing to decide.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy
{
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
	}
}
