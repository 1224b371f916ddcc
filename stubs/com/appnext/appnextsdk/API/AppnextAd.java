/*
 * Stand-in for the Appnext ad SDK's AppnextAd, which can't be had here: one ad as a test or run
 * makes it.
 */
package com.appnext.appnextsdk.API;

public class AppnextAd {

	private final String adTitle;
	private final String adDescription;
	private final String adPackage;
	private final String imageURL;

	public AppnextAd(String adTitle, String adDescription, String adPackage, String imageURL)
	{
		this.adTitle=adTitle;
		this.adDescription=adDescription;
		this.adPackage=adPackage;
		this.imageURL=imageURL;
	}

	public String getAdTitle()
	{
		return adTitle;
	}

	public String getAdDescription()
	{
		return adDescription;
	}

	public String getAdPackage()
	{
		return adPackage;
	}

	public String getImageURL()
	{
		return imageURL;
	}
}
