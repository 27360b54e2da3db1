// Stand-in for Amazon GameCircle's Whispersync (not rebuilt): a download of the cloud save
package com.amazon.ags.api.whispersync;

import com.amazon.ags.constants.whispersync.ConflictStrategy;

public class SynchronizeBlobRequest
{
	public final SynchronizeBlobCallback m_callback;

	public SynchronizeBlobRequest(SynchronizeBlobCallback callback)
	{
		m_callback = callback;
	}

	public void setConflictStrategy(ConflictStrategy strategy)
	{
		// Only the cloud keeps a save here, so the cloud copy always wins
	}
}
