package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;

// An SDK adapter that CISApplication loads by the class name given in CISFrameworkData
public interface ICIScustomSDK
{
	void onCreate(Application application);

	void onActivityCreated(Activity activity);

	void onActivityStarted(Activity activity);

	void onActivityResumed(Activity activity);

	void onActivityPaused(Activity activity);

	void onActivityStopped(Activity activity);

	void onActivityDestroyed(Activity activity);
}
