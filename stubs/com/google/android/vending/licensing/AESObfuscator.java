// Stand-in for the Google Play licensing library, which no registry here serves:
// the policy's obfuscator; with no licence response to keep, it holds nothing.
package com.google.android.vending.licensing;

public class AESObfuscator
{
	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
	}
}
