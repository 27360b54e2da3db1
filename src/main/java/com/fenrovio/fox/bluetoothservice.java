package com.fenrovio.fox;

import android.bluetooth.BluetoothAdapter;

public final class bluetoothservice
{
	private static bluetoothservice s_instance = null;

	// The device's Bluetooth adapter, null where the device has none
	public BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

	public static bluetoothservice getInstance()
	{
		if (s_instance == null)
			s_instance = new bluetoothservice();
		return s_instance;
	}
}
