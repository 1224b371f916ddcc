/*
 * Robolectric tests for the More Apps flow in MyApp and AppListActivityWithAd. Most tests serve an
 * ads filter file and icons from a local HttpServer on a free port, fill AppnextAPI.ads, call
 * oncreateCall, then wait with idleUntil for downloads and main-looper posts. AppnextAPI.loadAds
 * posts to the main looper and returns the first request-count ads, or calls onError when ads is
 * empty. The tests check which ads are kept and in what order, the in-house entries added after
 * them, the impressions and clicks recorded, and what tapping a row starts.
 */
package com.prilemex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.dorvilia.urduaqwal.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	/**
	 * Titles of the in-house entries, in the order expected after any ads.
	 */
	private static final List<String> INHOUSE=Arrays.asList("Beautiful Wallpapers", "Deep Life Quotes", "Fancy Text For Chats");

	/**
	 * Holds the paths the local server received; it is synchronized because the server handler
	 * adds to it on its own thread while the test thread reads it.
	 */
	private final List<String> requested=Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private Activity activity;

	@Before
	public void setUp()
	{
		// The AppnextAPI lists and MyApp.myapp are static, so they are reset before each test; the
		// plain Activity serves as the context passed to oncreateCall and as the source of the
		// connectivity service.
		MyApp.myapp=null;
		AppnextAPI.ads.clear();
		AppnextAPI.impressions.clear();
		AppnextAPI.clicks.clear();
		activity=Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		// Only ads is cleared here, because impressions and clicks are reset in setUp; stopping
		// with delay 0 frees the port at once.
		AppnextAPI.ads.clear();
		if(server!=null)
		{
			server.stop(0);
		}
	}

	/** Serves the filter file at adFilterURl and a placeholder icon under /img/. */
	private void serveFilter(String filter) throws Exception
	{
		// The icon bytes come from a real image asset so that rows can decode them into a
		// drawable; the path is relative to the module directory the tests run in.
		byte[] icon=Files.readAllBytes(Paths.get("src/main/assets/appicons/fancytext.png"));
		// Port 0 lets the system pick a free port, which url() reads back.
		server=HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path=exchange.getRequestURI().getPath();
			requested.add(path);
			// Any path under /img/ returns the icon, and every other path returns the filter text.
			byte[] body=path.startsWith("/img/") ? icon : filter.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Points MyApp at this server's filter file before oncreateCall starts the download.
		MyApp.getMyApp().adFilterURl=url("/adsFilter.txt");
	}

	private String url(String path)
	{
		return "http://127.0.0.1:"+server.getAddress().getPort()+path;
	}

	private AppnextAd ad(String adPackage)
	{
		// Title, description and icon path are built from the package; for example, com.keep.one
		// gives "Ad com.keep.one", "About com.keep.one" and /img/com.keep.one, so the requested
		// paths show which icons were fetched.
		return new AppnextAd("Ad "+adPackage, "About "+adPackage, adPackage, url("/img/"+adPackage));
	}

	/** Serves a filter that keeps one ad, gives the stand-in that ad and starts the app. */
	private AppnextAd startWithOneKeptAd() throws Exception
	{
		serveFilter("com.keep.one\n");
		AppnextAd one=ad("com.keep.one");
		AppnextAPI.ads.add(one);
		MyApp.getMyApp().oncreateCall(activity);
		return one;
	}

	private static void idleUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Polls for up to ten seconds of wall time; each round advances the main looper by 100 ms
		// so posted and delayed work runs, then sleeps 20 ms so background downloads can progress.
		long deadline=System.currentTimeMillis()+10000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis()<deadline);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private void goOffline()
	{
		// A null active network is what isInternetConnectionAvailable treats as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static List<String> titles()
	{
		List<String> titles=new ArrayList<String>();
		for(MyApp.App app : MyApp.getMyApp().myloadedAds)
		{
			titles.add(app.getTitle());
		}
		return titles;
	}

	private static ListView openMoreApps()
	{
		// Idling after setup lets the rows be laid out before the list is read.
		AppListActivityWithAd screen=Robolectric.buildActivity(AppListActivityWithAd.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return (ListView) screen.findViewById(R.id.mylistView);
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void onlineStartKeepsTheAdsOnTheFilterListThenTheInhouseApps() throws Exception
	{
		// The filter has padding, a tab, a blank line, an entry with an inner space and a
		// duplicate. Of the ads com.dropped, com.keep.one, an empty package and COM.KEEP.TWO, only
		// one and two are expected, in served order, so matching is expected to ignore surrounding
		// whitespace and letter case.
		serveFilter(" com.Keep.One \t\n\ncom.keep .two\ncom.keep.two\n");
		AppnextAd one=ad("com.keep.one");
		AppnextAd two=ad("COM.KEEP.TWO");
		AppnextAPI.ads.addAll(Arrays.asList(ad("com.dropped"), one, ad(""), two));

		MyApp.getMyApp().oncreateCall(activity);
		// Both impressions have to arrive before the loaded list and the impressions are compared.
		idleUntil(() -> AppnextAPI.impressions.size()>=2);

		// The ad API must be built with the appnext_adunit string as its placement.
		assertEquals(activity.getString(R.string.appnext_adunit), MyApp.getMyApp().api.placementId);
		assertEquals(Arrays.asList("Ad com.keep.one", "Ad COM.KEEP.TWO", "Beautiful Wallpapers", "Deep Life Quotes", "Fancy Text For Chats"), titles());
		assertEquals(Arrays.asList(one, two), AppnextAPI.impressions);
		// Icons are fetched separately from impressions, so a second wait comes before checking
		// that the dropped ad's icon was never requested.
		idleUntil(() -> requested.contains("/img/com.keep.one") && requested.contains("/img/COM.KEEP.TWO"));
		assertFalse(requested.contains("/img/com.dropped"));
	}

	@Test
	public void onlineStartAsksForEightAdsAndAddsNoInhouseAppsWithFourOrMore() throws Exception
	{
		// All nine ads pass the filter, but loadAds returns only the first request-count ads, so
		// eight impressions mean that eight were requested; eight ads leave no room for in-house
		// titles.
		serveFilter("com.keep.0\ncom.keep.1\ncom.keep.2\ncom.keep.3\ncom.keep.4\ncom.keep.5\ncom.keep.6\ncom.keep.7\ncom.keep.8\n");
		for(int i=0;i<9;i++)
		{
			AppnextAPI.ads.add(ad("com.keep."+i));
		}

		MyApp.getMyApp().oncreateCall(activity);
		idleUntil(() -> AppnextAPI.impressions.size()>=8);

		assertEquals(AppnextAPI.ads.subList(0, 8), AppnextAPI.impressions);
		assertEquals(8, MyApp.getMyApp().myloadedAds.size());
	}

	@Test
	public void adErrorAndFailedFilterDownloadGiveTheInhouseApps() throws Exception
	{
		// No ads are queued, so loadAds calls onError and only the in-house titles are expected.
		MyApp.getMyApp().oncreateCall(activity);
		idleUntil(() -> !MyApp.getMyApp().myloadedAds.isEmpty());
		assertEquals(INHOUSE, titles());

		int closedPort;
		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// filter download fails.
		try(ServerSocket socket=new ServerSocket(0))
		{
			closedPort=socket.getLocalPort();
		}
		MyApp.getMyApp().adFilterURl="http://127.0.0.1:"+closedPort+"/adsFilter.txt";
		AppnextAPI.ads.add(new AppnextAd("Ad", "About", "com.keep.one", "http://127.0.0.1:"+closedPort+"/img"));
		// An ad is available but the filter can't be fetched: the expected result is the in-house
		// list again, with no impression reported.
		MyApp.getMyApp().oncreateCall(activity);
		idleUntil(() -> !MyApp.getMyApp().myloadedAds.isEmpty());
		assertEquals(INHOUSE, titles());
		assertTrue(AppnextAPI.impressions.isEmpty());
	}

	@Test
	public void offlineStartGivesTheInhouseAppsOnceWithoutAnAdApi()
	{
		// Offline, the in-house titles are expected at once, with no looper idling, and not
		// doubled by a second call; api stays null, so no ad API is built.
		goOffline();

		MyApp.getMyApp().oncreateCall(activity);
		assertEquals(INHOUSE, titles());
		MyApp.getMyApp().oncreateCall(activity);
		assertEquals(INHOUSE, titles());
		assertNull(MyApp.getMyApp().api);
	}

	@Test
	public void terminateFinishesTheAdApiThatTheAppCreated()
	{
		// Under Robolectric the application is a MyApp, so calling onTerminate on it is what must
		// finish the api.
		MyApp host=(MyApp) RuntimeEnvironment.getApplication();
		MyApp.getMyApp().oncreateCall(activity);
		host.onTerminate();
		assertTrue(MyApp.getMyApp().api.finished);

		// After an offline start with api left null, onTerminate must still complete without
		// throwing.
		MyApp.myapp=null;
		goOffline();
		MyApp.getMyApp().oncreateCall(activity);
		host.onTerminate();
	}

	@Test
	public void moreAppsScreenShowsEachEntryWithItsIcon() throws Exception
	{
		// Only in-house entries are loaded, with no oncreateCall, and row i must show entry i's
		// title and description.
		MyApp.getMyApp().addInhouseapps();
		ListView list=openMoreApps();

		assertEquals(3, list.getChildCount());
		for(int i=0;i<3;i++)
		{
			MyApp.App app=MyApp.getMyApp().myloadedAds.get(i);
			assertEquals(INHOUSE.get(i), text(list.getChildAt(i), R.id.textViewTitle));
			assertEquals(app.getDescription(), text(list.getChildAt(i), R.id.textViewDescription));
		}
		// Icons load asynchronously, so the test waits until every row's ImageView has a drawable.
		idleUntil(() -> {
			for(int i=0;i<3;i++)
			{
				if(((ImageView) list.getChildAt(i).findViewById(R.id.iconImageView)).getDrawable()==null)
				{
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void tappingAnAdRowReportsItsClick() throws Exception
	{
		// The one kept ad becomes the first row; tapping it must record a click through adClicked
		// and start no activity.
		AppnextAd one=startWithOneKeptAd();
		idleUntil(() -> AppnextAPI.impressions.size()==1);

		ListView list=openMoreApps();
		Activity screen=(Activity) list.getContext();
		View row=list.getChildAt(0);
		assertEquals("Ad com.keep.one", text(row, R.id.textViewTitle));
		assertEquals("About com.keep.one", text(row, R.id.textViewDescription));
		idleUntil(() -> ((ImageView) row.findViewById(R.id.iconImageView)).getDrawable()!=null);

		row.performClick();
		assertEquals(Arrays.asList(one), AppnextAPI.clicks);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void screenOpenedBeforeTheAdsArriveShowsAndTapsThemWhenTheyCome() throws Exception
	{
		// The screen opens right after oncreateCall, before the ads arrive; the list must grow to
		// four rows, with the ad first and the last in-house entry fourth, and tapping the late ad
		// row must still record its click.
		AppnextAd one=startWithOneKeptAd();

		ListView list=openMoreApps();
		idleUntil(() -> list.getChildCount()==4);
		assertEquals("Ad com.keep.one", text(list.getChildAt(0), R.id.textViewTitle));
		assertEquals(INHOUSE.get(2), text(list.getChildAt(3), R.id.textViewTitle));
		list.getChildAt(0).performClick();
		assertEquals(Arrays.asList(one), AppnextAPI.clicks);
	}

	@Test
	public void tappingAnInhouseRowOpensItsAppOrItsStorePage() throws Exception
	{
		MyApp.getMyApp().addInhouseapps();
		// A launcher activity is registered for the second in-house package so that it has a
		// launch intent, while the first package stays uninstalled.
		ComponentName installed=new ComponentName("com.appthink.deeplifequotes", "com.appthink.deeplifequotes.Main");
		ShadowPackageManager packageManager=shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(installed);
		IntentFilter filter=new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(installed, filter);
		ListView list=openMoreApps();
		Activity screen=(Activity) list.getContext();

		list.getChildAt(1).performClick();
		assertEquals(installed, shadowOf(screen).getNextStartedActivity().getComponent());

		list.getChildAt(0).performClick();
		Intent store=shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.pixzella.beautifulwallpapers", store.getDataString());
	}
}
