package com.fenrovio.fox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityTest extends AppTest
{
	@Test
	public void StartShowsRootLayoutAndHandsActivityToAudioHelper()
	{
		Start();
		assertSame(m_activity.GetRootFrameLayout(), ((ViewGroup) m_activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(1280, FoxActivity_Core.ScreenWidth);
		assertEquals(720, FoxActivity_Core.ScreenHeight);
		m_activity.m_foxState = 3;
		assertEquals(1, AudioHelper.getInstance().VideoIsPlaying());
	}

	@Test
	@Config(qualifiers = "w2400dp-h1080dp-land-mdpi")
	public void GameAreaOfAWideDisplayFitsItsHeight()
	{
		Start();
		assertEquals(1920, FoxActivity_Core.ScreenWidth);
		assertEquals(1080, FoxActivity_Core.ScreenHeight);
	}

	@Test
	public void MoviePlaysUntilItCompletes()
	{
		Start();
		FrameLayout root = m_activity.GetRootFrameLayout();
		assertEquals(1, AudioHelper.getInstance().VideoSetDataSource("file:///sdcard/movie.mp4"));
		assertEquals(1, AudioHelper.getInstance().VideoIsPlaying());
		VideoView video = (VideoView) root.getChildAt(root.getChildCount() - 1);
		assertEquals("file:///sdcard/movie.mp4", shadowOf(video).getVideoURIString());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(0, AudioHelper.getInstance().VideoIsPlaying());
		assertEquals(-1, root.indexOfChild(video));
	}

	@Test
	public void AdsShowAndHide()
	{
		Start();
		View banner = m_activity.GetRootFrameLayout().getChildAt(0);
		assertEquals(View.GONE, banner.getVisibility());
		AudioHelper.getInstance().SetAdsShow(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		AudioHelper.getInstance().SetAdsShow(false);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void ContinueMessageShowsUntilClosed()
	{
		Start();
		AudioHelper.getInstance().OpenContinueMsg();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m_activity.getString(R.string.continue_msg), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void MoreGamesScreenShows()
	{
		Start();
		AudioHelper.getInstance().CallMoreGames();
		assertEquals("More games", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void SignInScreenShows()
	{
		Start();
		AudioHelper.getInstance().CallSegaIdLogin(0);
		assertEquals("Sign in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
