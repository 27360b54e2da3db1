package com.fenrovio.fox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// GameCircle on an Amazon full build
public class GameCircleTest extends AppTest
{
	private void StartAmazon()
	{
		foxJniLib.s_marketTarget = 2;
		Start();
	}

	private List<ShadowLog.LogItem> Logs()
	{
		return ShadowLog.getLogsForTag("GameCircle");
	}

	@Test
	public void StartsAndDownloadsTheCloudSave()
	{
		StartAmazon();
		assertTrue(AudioHelper.getInstance().IsAgsReady());
		AudioHelper.getInstance().CallCommitSaveData(new byte[] {1, 2, 3}, 0);
		StartAmazon();
		assertArrayEquals(new byte[] {1, 2, 3}, foxJniLib.s_gc_tmpSavBuf);
	}

	@Test
	public void OffOnOtherBuildsAndCallsDropped()
	{
		foxJniLib.s_bLite = true;
		StartAmazon();
		assertFalse(AudioHelper.getInstance().IsAgsReady());
		foxJniLib.s_bLite = false;
		foxJniLib.s_marketTarget = 0;
		Start();
		assertFalse(AudioHelper.getInstance().IsAgsReady());
		AudioHelper.getInstance().CallSubmitScore(0, 1);
		AudioHelper.getInstance().CallShowScoreBoards();
		AudioHelper.getInstance().CallSubmitAchievement(0, 1);
		AudioHelper.getInstance().CallShowAchievements();
		AudioHelper.getInstance().CallCommitSaveData(new byte[] {1}, 0);
		AudioHelper.getInstance().CallRevertSaveData();
		assertTrue(Logs().isEmpty());
		assertNull(ShadowToast.getLatestToast());
		assertNull(foxJniLib.s_gc_tmpSavBuf);
	}

	@Test
	public void LeaderboardScoreAndOverlay()
	{
		StartAmazon();
		AudioHelper.getInstance().CallSubmitScore(24, 5000);
		assertEquals("score SCORE_SS7 5000", Logs().get(0).msg);
		AudioHelper.getInstance().CallShowScoreBoards();
		assertEquals("Leaderboards", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void AchievementProgressAndOverlay()
	{
		StartAmazon();
		AudioHelper.getInstance().CallSubmitAchievement(11, 100);
		assertEquals("achievement GET_ALL_RED_RING 100.0", Logs().get(0).msg);
		AudioHelper.getInstance().CallShowAchievements();
		assertEquals("Achievements", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void SaveUploadCarriesItsDescription()
	{
		StartAmazon();
		AudioHelper.getInstance().CallCommitSaveData(null, 0);
		assertTrue(Logs().isEmpty());
		AudioHelper.getInstance().CallCommitSaveData(new byte[] {4, 5}, 8);
		assertEquals("upload Save data 8", Logs().get(0).msg);
	}

	@Test
	public void RevertBringsBackTheEarlierSave()
	{
		StartAmazon();
		AudioHelper.getInstance().CallCommitSaveData(new byte[] {1}, 0);
		AudioHelper.getInstance().CallCommitSaveData(new byte[] {2}, 0);
		AudioHelper.getInstance().CallRevertSaveData();
		assertArrayEquals(new byte[] {1}, foxJniLib.s_gc_tmpSavBuf);
	}
}
