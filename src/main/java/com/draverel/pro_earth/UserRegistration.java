/*
 * Lets a first-time user either register or skip before reaching the main screen. Register
 * requires a non-blank name and email, sends both to Parse as a "UserRegistration" object, sets
 * the "pladge" and "pladge_skip" preference flags, and opens MainActivity. Skip sets only
 * "pladge_skip" and opens MainActivity.
 */
package com.draverel.pro_earth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.Parse;
import com.parse.ParseObject;

public class UserRegistration extends Activity implements View.OnClickListener {

	SharedPreferences sharedPreferencess;

	EditText etName;
	EditText etEmail;
	SharedPreferences.Editor editor;

	ImageButton user_reg;
	TextView txt_skip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Custom title bar
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.user_reg);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

		// Parse must be initialized here, before onClick creates a ParseObject.
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");

		// To User Registration
		user_reg = (ImageButton) findViewById(R.id.btn_user_reg);
		user_reg.setOnClickListener(this);

		txt_skip = (TextView) findViewById(R.id.txt_skip);
		txt_skip.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {


		// Send Name and Email Address
		if (findViewById(R.id.btn_user_reg) == v) {

			etName = (EditText) findViewById(R.id.et_name);
			etEmail = (EditText) findViewById(R.id.et_email);

			// The check uses trimmed text, so a name or email of only spaces counts as blank and
			// shows the toast without leaving the screen.
			if ((etName.getText().toString().trim().equals(""))||(etEmail.getText().toString().trim().equals(""))) {

				Toast.makeText(getApplicationContext(),"Please Enter Name And Email Address", Toast.LENGTH_SHORT).show();
			} 
			else {
				ParseObject userRegistration = new ParseObject("UserRegistration");
				userRegistration.put("Name", etName.getText().toString().trim());
				userRegistration.put("Email", etEmail.getText().toString().trim());
				// saveEventually returns at once and Parse sends the object later if no network is
				// available, so navigation does not wait on the upload.
				userRegistration.saveEventually();
				sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(this);
				editor = sharedPreferencess.edit();
				editor.putBoolean("pladge", true);
				editor.putBoolean("pladge_skip", true);
				// commit writes synchronously, so the flags are stored before MainActivity starts.
				editor.commit();
				Intent myIntent = new Intent(UserRegistration.this, MainActivity.class);
				// Finishing first drops this screen from the back stack; the intent still starts.
				finish();
				startActivity(myIntent);
			}
		}

		// To Skip User Registration
		if (findViewById(R.id.txt_skip) == v) {

			sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(this);
			editor = sharedPreferencess.edit();
			// Skipping leaves "pladge" as it was and sets only the skip flag.
			editor.putBoolean("pladge_skip", true);
			editor.commit();

			Intent myIntent = new Intent(UserRegistration.this, MainActivity.class);
			finish();
			startActivity(myIntent);
		}
	}
}
