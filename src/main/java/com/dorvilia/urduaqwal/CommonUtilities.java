package com.dorvilia.urduaqwal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class CommonUtilities {

	public static boolean isInternetConnectionAvailable(Context context)
	{
		ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
		// A null active network, as when the device is offline, gives false instead of an
		// exception.
		return networkInfo!=null && networkInfo.isConnected();
	}

	/**
	 * Opens the installed app with that package name, otherwise its store page.
	 */
	public static void launchApp(Activity activity, String packageName)
	{
		Intent intent=activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent==null)
		{
			intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
		}
		activity.startActivity(intent);
	}
}
