package com.fenrovio.fox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class StorePageTest extends AppTest
{
	private static final String[] STORES = {
			"https://play.google.com/store/apps/details?id=",
			"http://www.samsungapps.com/appquery/appDetail.as?appId=",
			"amzn://apps/android?p="
	};

	private void AssertOpened(String start, String end)
	{
		String page = Opened();
		assertTrue(page, page.startsWith(start) && page.endsWith(end));
	}

	@Test
	public void FullGameStorePageByMarket()
	{
		Start();
		for (int market = 0; market < 3; market++)
		{
			foxJniLib.s_marketTarget = market;
			foxJniLib.s_bJpBuild = false;
			foxJniLib.s_bTegra3 = false;
			AudioHelper.getInstance().openUnlockWeb();
			AssertOpened(STORES[market] + "com.", "ep2");
			foxJniLib.s_bJpBuild = true;
			foxJniLib.s_bTegra3 = true;
			AudioHelper.getInstance().openUnlockWeb();
			AssertOpened(STORES[market] + "jp.com.", "ep2thd");
			// Fujitsu's F series get the redirect page on every market
			ShadowBuild.setModel("F-05D");
			AudioHelper.getInstance().openUnlockWeb();
			AssertOpened("http://sp.publisher.example/", "redirect_exp.jsp");
			ShadowBuild.setModel("Pixel");
		}
	}

	@Test
	public void Ep1StorePageByMarket()
	{
		Start();
		AudioHelper.getInstance().openUnlockWebEp1();
		AssertOpened(STORES[0] + "com.", "epi");
		foxJniLib.s_bJpBuild = true;
		foxJniLib.s_marketTarget = 1;
		AudioHelper.getInstance().openUnlockWebEp1();
		AssertOpened(STORES[1] + "jp.com.", "ep1");
		foxJniLib.s_marketTarget = 2;
		AudioHelper.getInstance().openUnlockWebEp1();
		assertEquals("amzn://apps/android?asin=B008K8U13K", Opened());
	}

	@Test
	public void AnyPageOpensOrLogsAWarning()
	{
		Start();
		AudioHelper.getInstance().CallOpenURL("https://example.com/news");
		assertEquals("https://example.com/news", Opened());
		shadowOf(m_activity.getApplication()).checkActivities(true);
		AudioHelper.getInstance().CallOpenURL("nothing:page");
		assertEquals("fail to open urlnothing:page", ShadowLog.getLogsForTag("AudioHelper").get(0).msg);
	}

	@Test
	public void Ep1InstalledUnderEitherId()
	{
		Start();
		assertFalse(AudioHelper.getInstance().EP1HasInstalled());
		String id = InstallEp1();
		assertTrue(AudioHelper.getInstance().EP1HasInstalled());
		shadowOf(m_activity.getPackageManager()).removePackage(id);
		assertFalse(AudioHelper.getInstance().EP1HasInstalled());
		foxJniLib.s_bJpBuild = true;
		InstallEp1();
		assertTrue(AudioHelper.getInstance().EP1HasInstalled());
	}

	@Test
	public void DeviceChecks()
	{
		Start();
		ShadowBuild.setModel("F-05D");
		assertTrue(AudioHelper.getInstance().IsFujisModel());
		ShadowBuild.setModel("Pixel 8");
		assertFalse(AudioHelper.getInstance().IsFujisModel());

		ConnectivityManager cm = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(AudioHelper.getInstance().IsInternetEnabled());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(AudioHelper.getInstance().IsInternetEnabled());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AudioHelper.getInstance().IsInternetEnabled());

		assertTrue(AudioHelper.getInstance().IsBluetoothEnabled());
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ReflectionHelpers.setStaticField(bluetoothservice.class, "s_instance", null);
		assertFalse(AudioHelper.getInstance().IsBluetoothEnabled());
	}
}
