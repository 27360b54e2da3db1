// Stand-in for Amazon GameCircle's client; the service is not rebuilt. It keeps one cloud save in
// memory, logs scores and achievement progress, and shows each overlay as a toast. It serves as the
// leaderboards, achievements and Whispersync client too.
package com.amazon.ags.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amazon.ags.api.whispersync.RevertBlobCallback;
import com.amazon.ags.api.whispersync.SynchronizeBlobProgressRequest;
import com.amazon.ags.api.whispersync.SynchronizeBlobRequest;

import java.util.EnumSet;

public final class AmazonGamesClient
{
	private static final String TAG = "GameCircle";
	private static AmazonGamesClient s_instance = null;
	// The cloud save, and the one before the last upload
	private static byte[] s_blob = null;
	private static byte[] s_prevBlob = null;

	private final Application m_app;
	private boolean m_bReady = false;

	private AmazonGamesClient(Application app)
	{
		m_app = app;
	}

	// The service is ready once the main thread runs again
	public static void initialize(Application app, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
	{
		final AmazonGamesClient client = new AmazonGamesClient(app);
		s_instance = client;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				client.m_bReady = true;
				callback.onServiceReady();
			}
		});
	}

	public static AmazonGamesClient getInstance()
	{
		return s_instance;
	}

	public boolean isReady()
	{
		return m_bReady;
	}

	public AmazonGamesClient getLeaderboardsClient()
	{
		return this;
	}

	public AmazonGamesClient getAchievementsClient()
	{
		return this;
	}

	public AmazonGamesClient getWhisperSyncClient()
	{
		return this;
	}

	public void submitScore(String boardId, long score)
	{
		Log.i(TAG, "score " + boardId + " " + score);
	}

	public void showLeaderboardsOverlay()
	{
		Toast.makeText(m_app, "Leaderboards", Toast.LENGTH_SHORT).show();
	}

	public void updateProgress(String achievementId, float progress)
	{
		Log.i(TAG, "achievement " + achievementId + " " + progress);
	}

	public void showAchievementsOverlay()
	{
		Toast.makeText(m_app, "Achievements", Toast.LENGTH_SHORT).show();
	}

	public void synchronize(SynchronizeBlobRequest request)
	{
		if (s_blob == null)
			request.m_callback.onAlreadySynchronized();
		else
			request.m_callback.onNewGameData(s_blob);
	}

	public void synchronizeProgress(SynchronizeBlobProgressRequest request)
	{
		Log.i(TAG, "upload " + request.m_description);
		s_prevBlob = s_blob;
		s_blob = request.m_data;
		request.m_callback.onGameUploadSuccess();
	}

	public void requestRevert(RevertBlobCallback callback)
	{
		if (s_prevBlob == null)
			callback.onRevertFailure(ErrorCode.NO_DATA);
		else
			callback.onRevertedGameData(s_prevBlob);
	}
}
