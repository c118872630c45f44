/*
 * Shows an about screen with a custom window title. Tapping either close view, or pressing back,
 * finishes it and starts MainActivity, so leaving always returns to the main screen.
 */
package com.draverel.pro_earth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class About extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, and its layout can
		// only be set after that, which fixes the order of these three calls.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView txt_close = (TextView) findViewById(R.id.close);
		TextView txt_closeicon = (TextView) findViewById(R.id.icon_close);
		txt_closeicon.setOnClickListener(this);
		txt_close.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (findViewById(R.id.close) == v) {
			Intent myIntent = new Intent(About.this, MainActivity.class);
			finish();
			startActivity(myIntent);
		}
		if (findViewById(R.id.icon_close) == v) {
			Intent myIntent = new Intent(About.this, MainActivity.class);
			finish();
			startActivity(myIntent);
		}
	}

	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(About.this, MainActivity.class);
		finish();
		startActivity(myIntent);
	}

}
