package com.fenrovio.fox;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

// Java side of the native engine's JNI bridge
public final class foxJniLib
{
	// Build settings: Google Play (0), worldwide, full version
	static int s_marketTarget = 0;
	static boolean s_bJpBuild = false;
	static boolean s_bTegra3 = false;
	static boolean s_bLite = false;

	// Cloud save bytes left for the engine
	public static byte[] s_gc_tmpSavBuf = null;

	private static final ArrayList<foxEventHandler> s_handlers = new ArrayList<foxEventHandler>();
	private static SoundPool s_soundPool = null;
	private static final HashMap<String, Integer> s_seIds = new HashMap<String, Integer>();

	public interface foxEventHandler
	{
		boolean OnKeyEvent(int actId, int btnId);
	}

	public static void RegistfoxEventHandler(foxEventHandler handler)
	{
		s_handlers.add(handler);
	}

	public static void RemovefoxEventHandler(foxEventHandler handler)
	{
		s_handlers.remove(handler);
	}

	// Hands a key to the handlers until one consumes it. A handler may remove itself meanwhile.
	public static boolean DispatchKeyEvent(int actId, int btnId)
	{
		for (foxEventHandler handler : s_handlers.toArray(new foxEventHandler[0]))
		{
			if (handler.OnKeyEvent(actId, btnId))
				return true;
		}
		return false;
	}

	// Sound effects
	public static void LoadSE(Context context)
	{
		s_soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		s_seIds.put("Ok", s_soundPool.load(context, R.raw.se_ok, 1));
		s_seIds.put("Cancel", s_soundPool.load(context, R.raw.se_cancel, 1));
	}

	public static void PlaySE(String name)
	{
		Integer id = s_seIds.get(name);
		if (s_soundPool != null && id != null)
			s_soundPool.play(id, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	// 0 Google Play, 1 Samsung, 2 Amazon
	public static int GetMarketTarget()
	{
		return s_marketTarget;
	}

	public static boolean IsJpBuild()
	{
		return s_bJpBuild;
	}

	public static boolean IsTegra3Version()
	{
		return s_bTegra3;
	}

	public static boolean IsLiteVersion()
	{
		return s_bLite;
	}

	// Fujitsu's F series phones are named like F-05D
	public static boolean IsFujisModel()
	{
		return Build.MODEL.startsWith("F-");
	}
}
