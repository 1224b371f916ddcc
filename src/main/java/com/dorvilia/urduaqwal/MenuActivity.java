/*
 * Menu screen that shows activity_menu; openMoreApps takes a View, the signature a layout click
 * handler needs, and starts AppListActivityWithAd.
 */
package com.dorvilia.urduaqwal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilemex.AppListActivityWithAd;

public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
	}

	public void openMoreApps(View view)
	{
		startActivity(new Intent(this, AppListActivityWithAd.class));
	}
}
