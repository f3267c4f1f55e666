// Stand-in for the Google Play licensing library, which no registry here serves:
// the reasons that a licence check gives with its answer.
package com.google.android.vending.licensing;

public interface Policy
{
	int NOT_LICENSED = 1;

	int RETRY = 2;
}
