/*
 * Robolectric checks of the launcher flow. The splash must start the menu exactly once, at seven
 * seconds, and finish itself. The menu's More Apps button must start the app list screen.
 */
package com.dorvilia.urduaqwal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilemex.AppListActivityWithAd;
import com.prilemex.MyApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp()
	{
		// MyApp.myapp is static and outlives each test, so it is reset to keep state from one test
		// out of the next.
		MyApp.myapp=null;
	}

	@Test
	public void launcherOpensTheMenuOnceSevenSecondsAfterStart()
	{
		SplashActivity splash=Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At six seconds nothing has been started yet; the next second crosses the seven-second
		// delay.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// A further startActivity call after the menu has opened must start nothing more, so the
		// menu opens only once.
		MyApp.getMyApp().startActivity();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void menuOpensMoreApps()
	{
		MenuActivity menu=Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.buttonMoreApps).performClick();
		assertEquals(AppListActivityWithAd.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
