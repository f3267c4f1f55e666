/*
 * Loads an encrypted configuration asset when the application attaches, then uses it to build and
 * drive a set of plug-in SDK objects. LoadConfigData reads the asset, decrypts it with Encrypt
 * keyed by the package name, and fills a flat key/value map plus a map of SDK entries keyed by
 * package. onCreate loads each SDK class marked for instancing that implements ICIScustomSDK,
 * calls its onCreate, and forwards lifecycle events for the launcher activity only. The static
 * GetConfigData lookups read through the static mApplication, so they return values only after
 * attachBaseContext has loaded the data.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CISApplication extends Application
{

	public static String LOG_TAG = "CISFramework";

	/**
	 * Set in attachBaseContext before the data loads; the static getters return null while it is
	 * unset.
	 */
	public static CISApplication mApplication;
	/**
	 * Loaded from the launcher class name in onCreate; if that fails, it is filled from the first
	 * matching activity that gets created.
	 */
	public static Class<?> mainActivityClass;

	/**
	 * Holds whole SDK entry objects keyed by their "package" string, so a later entry with the
	 * same package replaces an earlier one.
	 */
	private HashMap<String, JSONObject> mSDKdata;
	public List<ICIScustomSDK> mSDKs;
	public HashMap<String, String> mConfig;

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		mApplication = this;
		LoadConfigData(base);

		String multidex = GetConfigData("autobuild-MultiDex");
		if (multidex != null && multidex.equals("True"))
		{
			MultiDex.install(this);
			Log.d(LOG_TAG, "install multidex");
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		final String package_name = getApplicationContext().getPackageName();
		final Intent launch_intent = getApplicationContext()
				.getPackageManager().getLaunchIntentForPackage(package_name);
		final String main_activity = launch_intent == null ? ""
				: launch_intent.getComponent().getClassName();
		Log.d(LOG_TAG, "packagename :" + package_name);
		Log.d(LOG_TAG, "main activity classname:" + main_activity);

		mSDKs = new ArrayList<ICIScustomSDK>();
		ClassLoader classLoader = getClassLoader();
		if (mSDKdata != null)
		{
			// HashMap order, so the order of instancing and callbacks does not follow the order of
			// entries in the file.
			for (String p : mSDKdata.keySet())
			{
				JSONObject info = mSDKdata.get(p);
				try
				{
					if (info == null)
					{
						Log.d(LOG_TAG, "get sdkerror " + p);
					}
					// An entry without a boolean "instancing" value throws here and is skipped.
					if (info.getBoolean("instancing") == false)
					{
						Log.d(LOG_TAG, "skip instancing " + p);
						continue;
					}
				} catch (Exception e)
				{
					Log.d(LOG_TAG, "get instancing error " + e);
					continue;
				}
				Object obj = null;
				try
				{
					Class<?> classToLoad = classLoader.loadClass(p);
					// Needs an accessible no-argument constructor; any failure is logged and that
					// entry is dropped.
					obj = classToLoad.newInstance();

					if (obj instanceof ICIScustomSDK)
					{
						Log.d(LOG_TAG, "valid sdk:" + p);
						mSDKs.add((ICIScustomSDK) obj);
					} else
					{
						Log.d(LOG_TAG, "not instance of ICIScustomSDK :"
								+ p);
					}
				} catch (Exception e)
				{
					Log.e(LOG_TAG, "load class " + p + " error:"
							+ e.getMessage() + " " + e.getStackTrace());
				}
			}
		} else
		{
			Log.d(LOG_TAG, "no sdk data");
		}

		try
		{
			mainActivityClass = classLoader.loadClass(main_activity);
			Log.d(LOG_TAG, "main activity class:"
					+ mainActivityClass.toString());
		} catch (Exception e)
		{
			Log.d(LOG_TAG, "main activity class load fail");
		}

		for (ICIScustomSDK sdk : mSDKs)
		{
			Log.d(LOG_TAG, "call onCreate " + getClass().getName());
			sdk.onCreate(this);
		}

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{

			public void onActivityCreated(Activity activity,
					Bundle savedInstanceState)
			{

				// Matches only the exact launcher class name, so subclasses and other activities
				// get no callbacks.
				if (activity.getClass().getName().compareTo(main_activity) == 0)
				{
					if (mainActivityClass == null)
					{
						mainActivityClass = activity.getClass();
					}
					for (ICIScustomSDK sdk : mSDKs)
					{
						sdk.onActivityCreated(activity);
					}
				}
			}

			public void onActivityStarted(Activity activity)
			{
				if (activity.getClass().getName().compareTo(main_activity) == 0)
				{
					for (ICIScustomSDK sdk : mSDKs)
					{
						sdk.onActivityStarted(activity);
					}
				}
			}

			public void onActivityResumed(Activity activity)
			{
				if (activity.getClass().getName().compareTo(main_activity) == 0)
				{
					for (ICIScustomSDK sdk : mSDKs)
					{
						sdk.onActivityResumed(activity);
					}
				}
			}

			public void onActivityPaused(Activity activity)
			{
				if (activity.getClass().getName().compareTo(main_activity) == 0)
				{
					for (ICIScustomSDK sdk : mSDKs)
					{
						sdk.onActivityPaused(activity);
					}
				}
			}

			public void onActivityStopped(Activity activity)
			{
				if (activity.getClass().getName().compareTo(main_activity) == 0)
				{
					for (ICIScustomSDK sdk : mSDKs)
					{
						sdk.onActivityStopped(activity);
					}
				}
			}

			// Save-state events are not forwarded to the SDKs.
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState)
			{
			}

			public void onActivityDestroyed(Activity activity)
			{
				if (activity.getClass().getName().compareTo(main_activity) == 0)
				{
					for (ICIScustomSDK sdk : mSDKs)
					{
						sdk.onActivityDestroyed(activity);
					}
				}
			}
		});
	}

	/**
	 * Returns null when the application is unset or the key is absent; a stored value can itself
	 * be null if reading it as a string failed during loading.
	 */
	public static String GetConfigData(String key)
	{
		String result = null;
		if (mApplication == null)
		{
			Log.d(LOG_TAG, "get config error: app is null");
		} else
		{
			if (mApplication.mConfig == null || !mApplication.mConfig.containsKey(key))
			{
				Log.d(LOG_TAG, "get config error: " + key + " data not found");
			} else
			{
				result = mApplication.mConfig.get(key);
			}
		}
		return result;
	}

	/**
	 * Looks up the entry for p, then the key in its "data" object; a missing or non-object "data"
	 * throws and yields null, and a number is returned as its string form.
	 */
	public static String GetConfigData(String p, String key)
	{
		String result = null;
		if (mApplication == null)
		{
			Log.d(LOG_TAG, "get config error: app is null");
			return result;
		}

		if (mApplication.mSDKdata == null || !mApplication.mSDKdata.containsKey(p))
		{
			Log.d(LOG_TAG, "get config error: " + p + " data not found");
			return result;
		}
		try
		{
			JSONObject json = mApplication.mSDKdata.get(p).getJSONObject(
					"data");
			if (json.has(key))
			{
				try
				{
					result = json.getString(key);
					Log.d(LOG_TAG, "get config success:" + key);
				} catch (JSONException e)
				{
					Log.e(LOG_TAG, "not data:" + key + " p:" + p);
				}
			}
		} catch (Exception e)
		{
			return null;
		}

		return result;
	}

	/**
	 * The maps are created only after the asset is read, so an IOException leaves both null. A
	 * JSON error leaves them empty or partly filled. "config" is parsed before "sdk", so a bad
	 * "sdk" array still leaves the flat config filled.
	 */
	private void LoadConfigData(Context context)
	{
		byte[] buff;
		try
		{
			InputStream fs = getAssets().open("CISFrameworkData");
			// The buffer is sized from available(), and the whole asset is read in one call.
			int size = fs.available();
			buff = new byte[size];
			fs.read(buff);
			fs.close();
			String str = new String(buff);
			str = Encrypt(str, context.getPackageName());
			mSDKdata = new HashMap<String, JSONObject>();
			mConfig = new HashMap<String, String>();
			try
			{
				JSONObject config = new JSONObject(str);
				// read config
				JSONObject datas = config.getJSONObject("config");
				Iterator<String> it = datas.keys();
				while (it.hasNext())
				{
					String key = it.next();
					String value = null;
					try
					{
						value = datas.getString(key);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					mConfig.put(key, value);
				}
				JSONArray sdk = config.getJSONArray("sdk");
				for (int i = 0; i < sdk.length(); ++i)
				{
					JSONObject app = sdk.getJSONObject(i);
					if (app != null)
					{
						// The data object is only logged here; the whole entry is what gets
						// stored.
						if (!app.isNull("data"))
						{
							JSONObject appdata = app.getJSONObject("data");
							Log.d(LOG_TAG, appdata.toString());
						}

						// A missing "package" throws and ends the loop, so the remaining entries
						// are not added.
						String pac = app.getString("package");
						mSDKdata.put(pac, app);
						Log.d(LOG_TAG, "add sdk " + pac);
					}
				}
			} catch (JSONException e)
			{
				Log.d(LOG_TAG, "json parse exception:" + e.getMessage());
			}
		} catch (IOException e)
		{
			Log.e(LOG_TAG, "load data exception: " + e.getMessage());
		}
		Log.d(LOG_TAG, "Load data done!");
	}

	// RC4 stream cipher; the same call both encrypts and decrypts
	public String Encrypt(String value, String key)
	{
		// Keystream values are 0 to 255, so the XOR changes only the low 8 bits of each char.
		Integer[] sbox = new Integer[256];
		Character[] keystream = new Character[value.length()];
		StringBuffer buf = new StringBuffer();
		ksa(sbox, key);
		prga(sbox, keystream, value.length());
		for (int i = 0; i < value.length(); i++)
		{
			buf.append((char) (value.charAt(i) ^ keystream[i]));
		}
		return buf.toString();
	}

	/**
	 * Fills the box with 0 to 255, then swaps it under key control. The key must be non-empty,
	 * since i % key.length() throws ArithmeticException on zero length.
	 */
	public void ksa(Integer[] sbox, String key)
	{
		int j = 0;
		for (int i = 0; i < 256; i++)
		{
			sbox[i] = i;
		}
		for (int i = 0; i < 256; i++)
		{
			int keychar = key.charAt(i % key.length());
			j = (j + sbox[i] + keychar) % 256;
			swap(sbox, i, j);
		}
	}

	/**
	 * Needs a box already prepared by ksa, and changes it on every step. i is advanced before use,
	 * so the first output uses index 1.
	 */
	public void prga(Integer[] sbox, Character[] keystream, int size)
	{
		int i = 0;
		int j = 0;
		for (int s = 0; s < size; s++)
		{
			i++;
			i %= 256;
			j = (j + sbox[i]) % 256;
			swap(sbox, i, j);
			// Example: if sbox[i] is 200 and sbox[j] is 100, the output index is 300 % 256 = 44.
			int rand = sbox[(sbox[i] + sbox[j]) % 256];
			keystream[s] = (char) rand;
		}
	}

	public void swap(Integer[] sbox, int i, int j)
	{
		int temp = sbox[i];
		sbox[i] = sbox[j];
		sbox[j] = temp;

	}
}
