package com.fenrovio.fox;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

// The launcher activity: the window that the game runs in
public class FoxActivity_Core extends Activity
{
	// The largest 16:9 area that fits the display
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;

	// 3 while a movie plays
	public int m_foxState = 0;
	// The upsell panel, null while closed
	public FrameLayout m_mgView = null;

	private FrameLayout m_rootLayout = null;
	// Stand-in for the ad banner: no ad network is named, so a placeholder image shows in its place
	private ImageView m_adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_rootLayout = new FrameLayout(this);
		setContentView(m_rootLayout);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenWidth = Math.min(dm.widthPixels, dm.heightPixels * 16 / 9);
		ScreenHeight = ScreenWidth * 9 / 16;

		AudioHelper.getInstance().setContext(this);
		foxJniLib.LoadSE(this);
		AudioHelper.getInstance().GameCircleInit();

		m_adView = new ImageView(this);
		m_adView.setImageResource(R.drawable.ad_banner);
		m_adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		m_adView.setVisibility(View.GONE);
		m_rootLayout.addView(m_adView);
	}

	public FrameLayout GetRootFrameLayout()
	{
		return m_rootLayout;
	}

	// Plays the movie over the game; m_foxState is 3 until it completes
	public void requestMovie(final String url)
	{
		final int prevState = m_foxState;
		m_foxState = 3;
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				final VideoView video = new VideoView(FoxActivity_Core.this);
				video.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					public void onCompletion(MediaPlayer mp)
					{
						m_rootLayout.removeView(video);
						m_foxState = prevState;
					}
				});
				m_rootLayout.addView(video, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				video.setVideoURI(Uri.parse(url));
				video.start();
			}
		});
	}

	public void SetAdsShow(final boolean bShow)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				m_adView.setVisibility(bShow ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void openContinueMsg()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(FoxActivity_Core.this)
					.setMessage(R.string.continue_msg)
					.setPositiveButton(R.string.continue_ok, null)
					.show();
			}
		});
	}

	// Keys go to the engine's handlers first: actId 1 when pressed, 0 when released
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		int btnId = GetBtnId(keyCode);
		return (btnId >= 0 && foxJniLib.DispatchKeyEvent(1, btnId)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		int btnId = GetBtnId(keyCode);
		return (btnId >= 0 && foxJniLib.DispatchKeyEvent(0, btnId)) || super.onKeyUp(keyCode, event);
	}

	// The engine's button id of a key, or -1
	private static int GetBtnId(int keyCode)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			return 0;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 1;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 2;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 3;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return 5;
		case KeyEvent.KEYCODE_BACK:
			return 7;
		case KeyEvent.KEYCODE_BUTTON_B:
			return 14;
		case KeyEvent.KEYCODE_BUTTON_A:
			return 15;
		default:
			return -1;
		}
	}
}
