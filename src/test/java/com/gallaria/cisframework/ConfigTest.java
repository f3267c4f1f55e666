/*
 * Checks lookups in the settings file shipped with the tests: top-level keys by name, and per-SDK
 * keys by adapter class name. It also covers the result when the asset cannot be read, and the
 * Encrypt helper. Missing keys and unknown classes come back as null rather than throwing.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Settings from the tests' CISFrameworkData, and its cipher
@RunWith(RobolectricTestRunner.class)
public class ConfigTest
{
	/**
	 * Binary name of a nested test class, in the $ form, used as the section key for SDK settings.
	 */
	private static final String RECORDING = "com.gallaria.cisframework.SDKTest$RecordingSDK";

	@Test
	public void configValues()
	{
		assertEquals("Home Behind", CISApplication.GetConfigData("game"));
		assertNull(CISApplication.GetConfigData("absent"));
	}

	@Test
	public void sdkDataValues()
	{
		assertEquals("1234", CISApplication.GetConfigData(RECORDING, "appid"));
		assertNull(CISApplication.GetConfigData(RECORDING, "absent"));
		assertNull(CISApplication.GetConfigData("com.example.Absent", "appid"));
		// ResultSDK is an adapter kept by SDKTest, yet it gives null, so values are looked up per
		// class and not inherited from its superclass RecordingSDK.
		assertNull(CISApplication.GetConfigData("com.gallaria.cisframework.SDKTest$ResultSDK", "appid"));
	}

	@Test
	public void missingAssetGivesNoValues()
	{
		// A fresh application whose assets come from the system resources, where the settings
		// asset is absent, replaces the shared static settings, so lookups that succeeded above
		// now give null.
		new CISApplication().attachBaseContext(new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override
			public AssetManager getAssets()
			{
				return Resources.getSystem().getAssets();
			}
		});
		assertNull(CISApplication.GetConfigData("game"));
		assertNull(CISApplication.GetConfigData(RECORDING, "appid"));
	}

	@Test
	public void encryptIsRC4BothWays()
	{
		// RC4 XORs with a keystream, so encrypting the ciphertext again with the same key gives
		// back the plaintext.
		String cipher = CISApplication.mApplication.Encrypt("Plaintext", "Key");
		assertEquals("\u00bb\u00f3\u0016\u00e8\u00d9@\u00af\n\u00d3", cipher);
		assertEquals("Plaintext", CISApplication.mApplication.Encrypt(cipher, "Key"));
	}
}
