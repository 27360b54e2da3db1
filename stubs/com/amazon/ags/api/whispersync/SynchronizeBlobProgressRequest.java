// Stand-in for Amazon GameCircle's Whispersync (not rebuilt): an upload of a save with its description
package com.amazon.ags.api.whispersync;

public class SynchronizeBlobProgressRequest extends SynchronizeBlobRequest
{
	public byte[] m_data = null;
	public String m_description = null;

	public SynchronizeBlobProgressRequest(SynchronizeBlobCallback callback)
	{
		super(callback);
	}

	public void setData(byte[] data)
	{
		m_data = data;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}
}
