// Stand-in for Amazon GameCircle (not rebuilt): told when the service is ready
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceReady();

	void onServiceNotReady(AmazonGamesStatus reason);
}
