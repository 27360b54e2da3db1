// Stand-in for the publisher's SDK agent; its service is not rebuilt. Each screen is a plain dialog.
package com.sega.sdk.agent;

import android.app.AlertDialog;
import android.content.Context;

public final class SGAgent
{
	public static void showMoreGames(Context context)
	{
		Show(context, "More games");
	}

	public static void checkAndShowSegaIdScreen(Context context, boolean bFlag)
	{
		Show(context, "Sign in");
	}

	private static void Show(Context context, String title)
	{
		new AlertDialog.Builder(context).setTitle(title).setPositiveButton(android.R.string.ok, null).show();
	}
}
