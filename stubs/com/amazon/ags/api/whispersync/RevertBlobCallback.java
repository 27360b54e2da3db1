// Stand-in for Amazon GameCircle's Whispersync (not rebuilt): the answers to a revert
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.ErrorCode;

public interface RevertBlobCallback
{
	boolean onRevertedGameData(byte[] data);

	void onRevertFailure(ErrorCode errorCode);

	void onPlayerCancelled();
}
