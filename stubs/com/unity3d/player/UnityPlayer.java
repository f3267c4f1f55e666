// Stand-in for the Unity engine's player: with no engine to deliver to,
// UnitySendMessage logs the message that the game's scripts would get.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}
