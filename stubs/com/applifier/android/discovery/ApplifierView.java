// Stand-in for the Applifier cross-promotion view (an ad service, not rebuilt)
package com.applifier.android.discovery;

public class ApplifierView
{
	public void freeMemory()
	{
		// Nothing is held here to free
	}
}
