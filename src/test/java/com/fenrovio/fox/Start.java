package com.fenrovio.fox;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Starts the app as Android does, on a 1280x800 landscape display, and prints what the window holds.
// README's start command runs it; the test command does not.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Start
{
	@Test
	public void Run()
	{
		FoxActivity_Core activity = Robolectric.buildActivity(FoxActivity_Core.class).setup().get();
		ViewGroup root = activity.GetRootFrameLayout();
		System.out.println("Started " + activity.getLocalClassName() + "; game area "
				+ FoxActivity_Core.ScreenWidth + "x" + FoxActivity_Core.ScreenHeight);
		System.out.println("Root layout " + root.getWidth() + "x" + root.getHeight() + " holds:");
		for (int i = 0; i < root.getChildCount(); i++)
		{
			View child = root.getChildAt(i);
			System.out.println("  " + child.getClass().getSimpleName() + (child.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
		}
	}
}
