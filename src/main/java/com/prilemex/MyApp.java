/*
 * Holds the app-wide list of promoted entries, either ads from the ad SDK filtered by a downloaded
 * package list or fixed in-house apps, along with the ad API and the list screen's adapter. A
 * launching activity calls oncreateCall. When online, that requests ads; when offline, it fills
 * the list with in-house apps. In both cases it starts a 7-second timer that then opens
 * MenuActivity once. Loaded ads go to getAdFilterList, which downloads the filter on a background
 * thread and then posts a runnable that replaces the list, records impressions and tops it up with
 * in-house apps. Changes to myloadedAds are followed by notifyAdsChanged so the registered adapter
 * redraws.
 */
package com.prilemex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ImageView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.dorvilia.urduaqwal.CommonUtilities;
import com.dorvilia.urduaqwal.MenuActivity;
import com.dorvilia.urduaqwal.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MyApp extends Application{

	
	public AppnextAPI api;
	/**
	 * The file read from here holds one allowed ad package name per line.
	 */
	public String adFilterURl="http://adfilter.example/appdata/services/ads/appnext/adsFilter.txt";
	
	
	/**
	 * Entries in display order; the list screen and its click handler both index into this same
	 * list.
	 */
	public ArrayList<App> myloadedAds=new ArrayList<App>();
	// The open list screen's adapter, which shows myloadedAds.
	public AppListActivityWithAd.AdapterAdsAppList adaperList=null;
	
	public static MyApp myapp =null;
	
	/**
	 * Returns the static instance, creating one with new on the first call if none is set.
	 */
	public static MyApp getMyApp() 
	{
	    if(myapp==null)
	    {
	    	myapp=new MyApp();
	    }
	    
	    return myapp;
	}
	

	
	/**
	 * isActivityLaunched makes later calls do nothing until oncreateCall resets it.
	 * myAppCallingActivity must already be set by oncreateCall.
	 */
	public  void startActivity()
	{
		if(!isActivityLaunched)
		{
		Intent intent = new Intent(myAppCallingActivity, MenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myAppCallingActivity.startActivity(intent);
		myAppCallingActivity.finish();
		isActivityLaunched=true;
		}
		
	}
	
	public Activity myAppCallingActivity=null;
	public boolean isActivityLaunched=false;
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		
	}
	@Override
	public void onTerminate() {
		
		super.onTerminate();
		
		//for appnext ads
		if(getMyApp().api!=null)
		{
			// Releases the ad API only if ads were requested during this run.
			getMyApp().api.finish();
		}
	}
	
	public void oncreateCall(Activity callingActivity)
	{	
		// Resets the guard so this launch can open the menu again.
		isActivityLaunched=false;
		myAppCallingActivity=callingActivity;
		if(CommonUtilities.isInternetConnectionAvailable(myAppCallingActivity))
		{
			loadAppNextAds(callingActivity);
		}
		else
		{
			myloadedAds.clear();
			addInhouseapps();
		}
		
		// The timer runs 7000 ms with 1-second ticks that do nothing. Only onFinish acts, so the
		// menu opens about 7 seconds after this call, whether or not ads have arrived.
		CountDownTimer countDown=new CountDownTimer(7000, 1 * 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				startActivity();
		}		
		};
		countDown.start();
	}

	
	public void loadAppNextAds(final Activity activity)
	{	
		// The list stays empty until a listener path fills it.
		myloadedAds.clear();
		// Makes the open screen drop its old rows at once.
		notifyAdsChanged();
		//loading ads from appnext
		api = new AppnextAPI(activity, activity.getResources().getString(R.string.appnext_adunit));

		api.setAdListener(new AppnextAPI.AppnextAdListener() {
			@Override
			public void onError(String error) {
				// On a load error, the three in-house apps are appended to the list that was just
				// cleared.
				addInhouseapps();
				
			}
				@Override
			public void onAdsLoaded(ArrayList ads) {
				getAdFilterList(activity,ads);
			}
		});

		api.loadAds(new AppnextAdRequest().setCount(8).setPostback("Postback_parameter"));
	}
	
	
	
	
	public void getAdFilterList(final Context activity,final ArrayList<AppnextAd> serverAds)
	{
		// This Handler is bound to the looper of the thread that calls this method, so
		// runnableUpdate runs there and not on the download thread.
		final Handler handlerupdate=new Handler();
		// Filled by the download thread. Only the runnable changes myloadedAds, so the list screen
		// and its clicks see it change on the UI thread alone.
		final ArrayList<App> filteredAds=new ArrayList<App>();
		final Runnable runnableUpdate=new Runnable() {			
			@Override
			public void run() {
				// Replaces the whole list so that entries from an earlier load don't remain.
				myloadedAds.clear();
				myloadedAds.addAll(filteredAds);
				if(myloadedAds!=null && myloadedAds.size()>0)
				{
					for(int i=0;i<myloadedAds.size();i++)
					{
						
						 // The ImageView is never added to a layout; it only gives Picasso a
						 // target to load each ad icon into.
						 ImageView imageTemp= new ImageView(myAppCallingActivity);
						 if(myloadedAds.get(i).getIsAd())
						 {
	                		Picasso.with(myAppCallingActivity).load(myloadedAds.get(i).getAppNextAd().getImageURL()).resize(180, 180).into(imageTemp);
	                		
	                		
	                		//for impression this is required
	                		api.adImpression(myloadedAds.get(i).getAppNextAd());
						 }				
					}
					
					
					// With fewer than 4 kept ads, the three in-house apps are appended; for
					// example, 2 ads give 5 rows. With 4 or more ads, none are added.
					if(myloadedAds.size()<4)
					{
						addInhouseapps();
					}
					
				}
				else
				{
					//if there is no ads then show our apps
					addInhouseapps();
				}
				notifyAdsChanged();
			}
		};
		
		
		// When offline at this point, no thread starts and the runnable is never posted, so the
		// list stays as loadAppNextAds left it.
		if (CommonUtilities.isInternetConnectionAvailable(activity)) 
		{			
			Thread t = new Thread() {
			    public void run() {
			        try{
			        	// If the download throws, the runnable sees no kept ads and falls back to
			        	// in-house apps.
			        	//get the ad filter list from server
			        	URL url = new URL(adFilterURl);
						HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
						urlConnection.connect();
						InputStream iStream = urlConnection.getInputStream();
						
						BufferedReader rdr=new BufferedReader(new InputStreamReader(iStream));
						String str;
						ArrayList<String> filterAdsKeyWordsList=new ArrayList<String>();
						
						while((str=rdr.readLine())!=null)
						{
							// All whitespace is removed from each line, so a line reading "
							// com.a.b " matches the package com.a.b.
							str=str.replaceAll("\\s+", "");
							str=str.replaceAll("\\s", "");
							filterAdsKeyWordsList.add(str);				
						}
						rdr.close();
						
						if(filterAdsKeyWordsList!=null || filterAdsKeyWordsList.size()>0)
						{
							// An ad is kept only when its package equals a non-empty filter line,
							// ignoring case. The break adds each ad at most once, and kept ads
							// stay in the SDK's order.
							for(int i=0;i<serverAds.size();i++)
							{							
								AppnextAd addtemp=serverAds.get(i);
								
								for(int f=0;f<filterAdsKeyWordsList.size();f++)
								{
									
									if(!filterAdsKeyWordsList.get(f).isEmpty() && addtemp.getAdPackage().toLowerCase().equals(filterAdsKeyWordsList.get(f).toLowerCase()))
									{
										App appObj =new App(true);
										
										
										appObj.setAppNextAd(addtemp);
										filteredAds.add(appObj);			

										break;
									}		
								}						
								
							}	
						}
						
						// The runnable is posted after a failure as well as after success, so the
						// list is always rebuilt.
						handlerupdate.post(runnableUpdate);
						
			        } catch (Exception e) {
			        	handlerupdate.post(runnableUpdate);
			        }
			    }
			};		
			t.start();
		}	

	}
	
	/**
	 * Appends three fixed entries without clearing the list; callers clear it first when they need
	 * a fresh list.
	 */
	public void addInhouseapps()
	{
		if (myloadedAds == null)
		{
			myloadedAds = new ArrayList<App>();
		}
		
		myloadedAds.add(app_BeautifulWallpapers());
		myloadedAds.add(app_DeepLifeQuotes());		
		myloadedAds.add(app_FancyChat());
		notifyAdsChanged();
	}
	
	/**
	 * Tells the open list screen, if any, that myloadedAds changed. Called on the UI thread.
	 */
	public void notifyAdsChanged()
	{
		if(adaperList!=null)
		{
			adaperList.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Each app_ builder returns a non-ad entry whose iconPath names a PNG under assets/appicons.
	 */
	public App app_GlitterLifeQuotesWallpapers() {
		App app = new App(false);
		app.setTitle("Glitter Life Quotes Wallpapers");
		app.setAppPackageName("com.dorvilia.glitterlifequotes");
		app.setIconPath("glitterlifequotes");
		app.setDescription("Amazing collection of Best Glitter Life Quotes Wallpapers");
		return app;
	}
	public App app_GlitterWallpapers()
	{
		App app=new App(false);
		app.setTitle("Glitter Wallpapers");
		app.setAppPackageName("com.dorvilia.glitterwallpapers");
		app.setIconPath("glitterwallpapers");
		app.setDescription("Specially designed for girls who love fashion and glitter wallpapers.");	
		return app;	
	}
	public App app_DeepLifeQuotes()
	{
		App app=new App(false);
		app.setTitle("Deep Life Quotes");
		app.setAppPackageName("com.appthink.deeplifequotes");
		app.setIconPath("deeplifequotes");
		app.setDescription("Thousand of quotes for your daily motivation, just try this app one time.");	
		return app;
	}
	public App app_GirlyWallpapers()
	{
		App app=new App(false);
		app.setTitle("Girly Wallpapers");
		app.setAppPackageName("com.dorvilia.girlywallpapers");
		app.setIconPath("girlywallpapers");
		app.setDescription("Designed for Girls");
		return app;
	}
	public App app_FancyChat()
	{
		App app=new App(false);
		app.setTitle("Fancy Text For Chats");
		app.setAppPackageName("com.appthink.fancytext");
		app.setIconPath("fancytext");
		app.setDescription("Want to Make your messages stylish and fancy without using any fancy keyboard?");	
		return app;
	}
	public App app_BeautifulWallpapers()
	{
		App app=new App(false);
		app.setTitle("Beautiful Wallpapers");
		app.setAppPackageName("com.pixzella.beautifulwallpapers");
		app.setIconPath("beautifulwallpapers");
		app.setDescription("You can Personalize home screen with this Lovely and beautiful pictures.");
		return app;
	}
	public App app_NatureWallpapers_pixzella()
	{
		App app=new App(false);
		app.setTitle("Nature Wallpapers");
		app.setAppPackageName("com.pixzella.naturewallpapershd");
		app.setIconPath("naturewallpaperspixzella");
		app.setDescription("Get these Nature wallpapers application and give your devices a new look.");	
		return app;		
	}
	/**
	 * One list entry, either an ad or an in-house app. For ad entries, getTitle and getDescription
	 * read from appNextAd, so it must be set before they are called. In-house entries show "" for
	 * any text field left unset.
	 */
	public class App
	{		
		private String title="";//will be use when ads is not active.
		private String description="";//will be use when ads is not active.
		private String appPackageName="";
		private String iconPath="";
		private Boolean isAd=false;
		private AppnextAd appNextAd;
	
		public App(boolean isad)
		{
			this.isAd=isad;
		}
		
		public String getTitle() 
		{
			if(isAd)
			{
				return getAppNextAd().getAdTitle();
			}			
			return title;
		}
		public void setTitle(String title) {
			this.title = title;			
		}
		
		public String getIconPath() {
			return iconPath;
		}
		public void setIconPath(String iconName) {
			this.iconPath = iconName;
		}
		
		public String getDescription() {
			if(isAd)
			{
				return getAppNextAd().getAdDescription();
			}
			
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getAppPackageName() {
			return appPackageName;
		}
		public void setAppPackageName(String appPackageName) {
			this.appPackageName = appPackageName;
		}
		public Boolean getIsAd() {
			return isAd;
		}
		public void setIsAd(Boolean isAd) {
			this.isAd = isAd;
		}
		public AppnextAd getAppNextAd() {
			return appNextAd;
		}
		public void setAppNextAd(AppnextAd appNextAd) {
			this.appNextAd = appNextAd;
		} 
		
	}
	
}
