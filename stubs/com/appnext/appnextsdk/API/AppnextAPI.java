/*
 * Stand-in for the Appnext ad SDK's AppnextAPI, which can't be had here. It serves the ads that a
 * test or run puts into ads (none: onError), on the main thread, and records impressions, clicks
 * and finish. It shows no ad and reaches no server.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppnextAPI {

	public static final ArrayList<AppnextAd> ads=new ArrayList<AppnextAd>();
	public static final ArrayList<AppnextAd> impressions=new ArrayList<AppnextAd>();
	public static final ArrayList<AppnextAd> clicks=new ArrayList<AppnextAd>();

	public final String placementId;
	public boolean finished=false;
	private AppnextAdListener listener;

	public AppnextAPI(Context context, String placementId)
	{
		this.placementId=placementId;
	}

	public void setAdListener(AppnextAdListener listener)
	{
		this.listener=listener;
	}

	public void loadAds(final AppnextAdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(ads.isEmpty())
				{
					listener.onError("No Ads");
				}
				else
				{
					listener.onAdsLoaded(new ArrayList<AppnextAd>(ads.subList(0, Math.min(request.getCount(), ads.size()))));
				}
			}
		});
	}

	public void adImpression(AppnextAd ad)
	{
		impressions.add(ad);
	}

	public void adClicked(AppnextAd ad)
	{
		clicks.add(ad);
	}

	public void finish()
	{
		finished=true;
	}

	public interface AppnextAdListener
	{
		void onAdsLoaded(ArrayList ads);

		void onError(String error);
	}
}
