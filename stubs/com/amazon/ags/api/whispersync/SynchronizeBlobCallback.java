// Stand-in for Amazon GameCircle's Whispersync (not rebuilt): the answers to a sync
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.ErrorCode;

public interface SynchronizeBlobCallback
{
	boolean onNewGameData(byte[] data);

	void onSynchronizeFailure(ErrorCode errorCode);

	void onAlreadySynchronized();

	void onGameUploadSuccess();

	void onConflictDeferral();
}
