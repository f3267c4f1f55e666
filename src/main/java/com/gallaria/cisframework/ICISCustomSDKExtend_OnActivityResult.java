package com.gallaria.cisframework;

import android.content.Intent;

// An SDK adapter that CISActivity hands its activity results
public interface ICISCustomSDKExtend_OnActivityResult
{
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
