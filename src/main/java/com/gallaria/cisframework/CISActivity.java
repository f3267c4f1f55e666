/*
 * Unity player activity that passes each activity result on to those loaded SDKs that opt in to
 * receive it.
 */
package com.gallaria.cisframework;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class CISActivity extends UnityPlayerActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(CISApplication.LOG_TAG, "cis activity");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		ICIScustomSDK sdk;
		// The SDK list lives on the application singleton, so CISApplication.onCreate must already
		// have filled it; SDKs that lack the result extension interface are skipped.
		for (int i = 0; i < CISApplication.mApplication.mSDKs.size(); ++i)
		{

			sdk = CISApplication.mApplication.mSDKs.get(i);
			if (sdk instanceof ICISCustomSDKExtend_OnActivityResult)
			{
				((ICISCustomSDKExtend_OnActivityResult) sdk).onActivityResult(
						requestCode, resultCode, data);
			}
		}
	}
}
