/*
 * Runs a Google Play license check for the current Unity activity and reports the result, as a
 * string, to the LicensingHandler method of the Unity object "CIS.GoogleLicensingHelper". CheckNow
 * lazily creates one shared instance and starts a check with the given public key. The inner
 * callback turns allow, deny and error results into those messages.
 */
package com.gallaria.supplementary;

import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.unity3d.player.UnityPlayer;

public class GoogleLicensingHelper
{

    private LicenseCheckerCallback mLicenseCheckerCallback;

    private LicenseChecker mChecker;

    public static GoogleLicensingHelper mInst;

    public static void CheckNow(String publickey)
    {
        if (mInst == null)
        {
            mInst = new GoogleLicensingHelper();
        }
        mInst.DoCheckNow(publickey);
    }

    /**
     * Each call builds a new callback and checker, replacing the ones from any earlier call.
     */
    public void DoCheckNow(String publickey)
    {
        // The library calls this callback when the check is done.
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();

        // Construct the LicenseChecker with a Policy.
        byte[] SALT =
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        final String deviceId =
                Settings.Secure.getString(
                        UnityPlayer.currentActivity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        mChecker =
                new LicenseChecker(UnityPlayer.currentActivity,
                        new ServerManagedPolicy(UnityPlayer.currentActivity,
                                new AESObfuscator(SALT, UnityPlayer.currentActivity.getPackageName(), deviceId)), publickey);

        // The check is asynchronous, and its result arrives later through the callback.
        mChecker.checkAccess(mLicenseCheckerCallback);

    }

    class MyLicenseCheckerCallback implements LicenseCheckerCallback
    {

        @Override
        public void allow(int reason)
        {
            Log.d("google_licensing", "allow");
            UnityPlayer.UnitySendMessage("CIS.GoogleLicensingHelper", "LicensingHandler", "allow");

        }

        @Override
        public void dontAllow(int reason)
        {
            Log.d("google_licensing", "dontallow");
            // Every denial sends "dontallow" first and then a second message: "retry" when the
            // reason is Policy.RETRY, otherwise "gotostore".
            UnityPlayer.UnitySendMessage("CIS.GoogleLicensingHelper", "LicensingHandler", "dontallow");
            if (reason == Policy.RETRY)
            {
                Log.d("google_licensing", "retry");
                UnityPlayer.UnitySendMessage("CIS.GoogleLicensingHelper", "LicensingHandler", "retry");
            } else
            {
                Log.d("google_licensing", "gotostore");
                UnityPlayer.UnitySendMessage("CIS.GoogleLicensingHelper", "LicensingHandler", "gotostore");

            }

        }

        @Override
        public void applicationError(int errorCode)
        {
            Log.d("google_licensing", "errorcode:" + errorCode);
            // The numeric code is appended to the message, for example "errorcode:3".
            UnityPlayer.UnitySendMessage("CIS.GoogleLicensingHelper", "LicensingHandler", "errorcode:" + errorCode);

        }

    }
}
