/*
 * Each screen is built from the intent that the previous screen started, and its views are read so
 * their text can be printed. Nothing is asserted, so a run fails only when an exception is thrown,
 * such as a failed cast or a missing view.
 */
package com.dorvilia.urduaqwal;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilemex.AppListActivityWithAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app from its launcher under Robolectric, lets seven
 * seconds pass, opens More Apps from the menu and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run()
	{
		SplashActivity splash=Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The first child of the splash content frame is cast to a TextView holding the app name;
		// a layout whose root is another view type fails here.
		TextView name=(TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Launcher: "+name.getText());

		// Advancing the main looper clock by seven seconds lets the delayed start of the menu run;
		// StartTest shows that six seconds is too few.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		MenuActivity menu=Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		Button moreApps=(Button) menu.findViewById(R.id.buttonMoreApps);
		System.out.println("Menu: ["+moreApps.getText()+"]");

		moreApps.performClick();
		// The list screen is built from the intent that the click started, and idling the looper
		// afterwards lets posted work fill the list before it is read.
		AppListActivityWithAd screen=Robolectric.buildActivity(AppListActivityWithAd.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		shadowOf(getMainLooper()).idle();
		ListView list=(ListView) screen.findViewById(R.id.mylistView);
		System.out.println("More Apps:");
		// Only rows that the ListView has laid out as children are printed, not every adapter
		// entry.
		for(int i=0;i<list.getChildCount();i++)
		{
			View row=list.getChildAt(i);
			System.out.println("  "+((TextView) row.findViewById(R.id.textViewTitle)).getText()+" - "+((TextView) row.findViewById(R.id.textViewDescription)).getText());
		}
	}
}
