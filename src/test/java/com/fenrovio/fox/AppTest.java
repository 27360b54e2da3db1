package com.fenrovio.fox;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// Each test starts the app as Android does, with a Google Play full build's settings and new singletons
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTest
{
	protected FoxActivity_Core m_activity;

	@Before
	public void Reset()
	{
		ReflectionHelpers.setStaticField(AudioHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(bluetoothservice.class, "s_instance", null);
		ReflectionHelpers.<List<?>>getStaticField(foxJniLib.class, "s_handlers").clear();
		foxJniLib.s_marketTarget = 0;
		foxJniLib.s_bJpBuild = false;
		foxJniLib.s_bTegra3 = false;
		foxJniLib.s_bLite = false;
		foxJniLib.s_gc_tmpSavBuf = null;
	}

	protected FoxActivity_Core Start()
	{
		m_activity = Robolectric.buildActivity(FoxActivity_Core.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return m_activity;
	}

	// The page that the last call opened
	protected String Opened()
	{
		return shadowOf(m_activity).getNextStartedActivity().getData().toString();
	}

	// Installs EP1 under the id that its store page names, and returns that id
	protected String InstallEp1()
	{
		AudioHelper.getInstance().openUnlockWebEp1();
		PackageInfo info = new PackageInfo();
		info.packageName = Uri.parse(Opened()).getQueryParameter("id");
		shadowOf(m_activity.getPackageManager()).installPackage(info);
		return info.packageName;
	}
}
