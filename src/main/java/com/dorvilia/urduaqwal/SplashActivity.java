/*
 * Launch screen: it shows activity_splash, then hands itself to MyApp.oncreateCall, which the
 * tests expect to open the menu after seven seconds.
 */
package com.dorvilia.urduaqwal;

import android.app.Activity;
import android.os.Bundle;

import com.prilemex.MyApp;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		MyApp.getMyApp().oncreateCall(this);
	}
}
