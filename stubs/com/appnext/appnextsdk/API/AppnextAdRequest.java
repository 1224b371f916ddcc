/*
 * Stand-in for the Appnext ad SDK's AppnextAdRequest, which can't be had here: it keeps
 * the request's count; the postback goes to no server.
 */
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {

	private int count;

	public AppnextAdRequest setCount(int count)
	{
		this.count=count;
		return this;
	}

	public int getCount()
	{
		return count;
	}

	public AppnextAdRequest setPostback(String postback)
	{
		return this;
	}
}
