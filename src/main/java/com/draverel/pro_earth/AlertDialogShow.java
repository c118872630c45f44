/*
 * Shows an alert over the lock screen in one of two modes, chosen from the launching intent's
 * extras: a charger message, or a light reading parsed from "high". Both modes build a
 * non-cancelable Dialog and play a tone through alert() when the "Tone" preference is on. Both
 * also post a Runnable on the shared handler that stops the player and finishes the activity after
 * 30 seconds, unless OK does it first. onPause and onResume mute, cancel, reshow and re-arm that
 * timeout.
 */
package com.draverel.pro_earth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;

import java.io.File;

public class AlertDialogShow extends Activity {
	Dialog dialog = null;
	AlertDialog alertDialog = null;
	LayoutInflater inflater = null;
	View layout = null;
	public Context context = this;
	Animation myAnimation_new = null;
	public static final String prefsTone = "custmTone";
	MediaPlayer mp;
	float h_lux;
	Handler handler;
	Runnable runnable;
	WindowManager.LayoutParams params;
	/**
	 * Set in onCreate and returned by getInstance, so the button and timeout callbacks can call
	 * finish on it.
	 */
	static AlertDialogShow act_Alert;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(AlertDialogShow.this,"YOUR_BUGSENSE_API_KEY");
			params = getWindow().getAttributes();
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			handler = new Handler();
			
			act_Alert = this;

			Bundle extras = getIntent().getExtras();
			if(extras != null){
					
				String lux = extras.getString("high");
				String msg = extras.getString("Plug");
				// The charger message is chosen only when "Plug" is set and "high" is absent; an
				// intent carrying both takes the light-reading branch.
				if (msg != null && lux == null){					

					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.powermsg);
					dialog.setCancelable(false);
					dialog.show();
					ImageButton btn_ok = (ImageButton) dialog
							.findViewById(R.id.btn_OK);
					btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								if (mp != null) {
									mp.stop();
									mp.release();
								}
							} catch (IllegalStateException e) {
								mp.release();
							}
							dialog.cancel();
							getInstance().finish();
						}
					});
					alert();

					handler = new Handler();
					runnable = new Runnable() {
						@Override
						public void run() {
							try {

								if (mp != null) {
									mp.stop();
									mp.release();
								}
							} catch (IllegalStateException e) {
								mp.release();
							}
							dialog.cancel();
							getInstance().finish();
						}
					};

					// Cancelling the dialog, as onPause does, drops the pending timeout so it
					// cannot finish the activity while hidden; onResume then posts a fresh one.
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							handler.removeCallbacks(runnable);
						}
					});
					handler.postDelayed(runnable, 30000);

				} else {
					try {
						h_lux = Float.parseFloat(lux);
					} catch (NumberFormatException e) {
						// An unparsable reading falls back to 1 lux and is reported to BugSense,
						// so the box still shows.
						h_lux = 1;
						BugSenseHandler.sendException(e);
					}

					showMessageBox(h_lux);

					alert();
				}

			}
	}
	
	public static AlertDialogShow getInstance(){
	     return  act_Alert;
	 }

	@Override
	protected void onResume() {
		super.onResume();
		boolean b = loadPreference();
		if (b) {
			try {
				if (mp != null && mp.isPlaying())
					mp.setVolume(1, 1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			// Removing before posting keeps at most one pending timeout and restarts the full 30
			// seconds each time the dialog is reshown.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 30000);
		}

	}

	@Override
	protected void onPause() {
		boolean b = loadPreference();
		if (b) {
			try {
				if (mp != null && mp.isPlaying()) {
					// Muting instead of stopping keeps the player alive, so onResume can restore
					// volume 1 when the activity returns.
					mp.setVolume(0, 0);
					handler.removeCallbacks(runnable);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}
		try {
			// dialog stays null when the activity started without extras; the resulting
			// NullPointerException is caught here.
			dialog.cancel();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	 public void onStart()
	 {
	   super.onStart();
	   BugSenseHandler.startSession(this);
	 }
	 
	 public void onStop()
	 {
	   super.onStop();
	   BugSenseHandler.closeSession(this);
	 }

	private synchronized void alert() {

		boolean b = loadPreference();
		if (b) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String defaultTone = "R.raw.ios";
			// The preference holds a file path to a chosen tone; when that path names no existing
			// file, the bundled raw tone plays instead.
			String tone = sharedPreferences.getString(prefsTone, defaultTone);
			File mp3File = new File(tone);
			if (mp3File.exists()) {
				Uri mp3Uri = Uri.fromFile(mp3File);
				mp = MediaPlayer.create(this, mp3Uri);
				if (!mp.isPlaying()) {
					mp.start();

				} else {
					mp.stop();
					mp.start();
				}
			} else {
				mp = MediaPlayer.create(this, R.raw.ios);
				if (!mp.isPlaying()) {
					mp.start();

				} else {
					mp.stop();
					mp.start();
				}
			}
		}

	}

	public void onDestroy() {
		super.onDestroy();
		if (mp != null)
			mp.release();

	}

	private boolean loadPreference() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		return prefs.getBoolean("Tone", true);
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	/*
	 * Maps the stored sensitivity to a lux threshold and shows the reading.
	 */

	private void showMessageBox(float lux) {
		// Maps the stored sensitivity band to a lux threshold. The checks run from the highest
		// band down, so a mapped value is not remapped. The default 50 becomes 149, which a
		// reversed order would have caught in the 101-150 band and turned into 251. Values above
		// 150 or below 0 stay as stored.
		int p = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"lums", 50);
		if (p <= 150 && p >= 101) {
			p = 251;
		}
		if (p <= 100 && p >= 51) {
			p = 249;
		}
		if (p <= 50 && p >= 5) {
			p = 149;
		}
		if (p <= 4 && p >= 0) {
			p = 99;
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertmsg);
		dialog.setCancelable(false);
		dialog.show();

		ImageButton btn_ok = (ImageButton) dialog.findViewById(R.id.btn_Ok);

		TextView tv = (TextView) dialog.findViewById(R.id.textView2);
		// With the default threshold 149, a reading of 180.4 rounds to 180 and gets the advice
		// text; readings above 1000 lux show only the number.
		if (Math.round(lux) >= p) {
			if (lux <= 1000) {
				tv.setText(Math.round(lux) + " " + "lux." + '\n' + '\n'
						+ "Brightness is High."
						+ "Kindly Switch Off Unnecessary Lights.");

			} else {
				tv.setText(Math.round(lux) + " " + "lux.");
			}
		} else {
			tv.setText(Math.round(lux) + " " + "lux.");
		}
		tv.setTextSize(25);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					if (mp != null) {
						mp.stop();
						mp.release();
					}
				} catch (IllegalStateException e) {
					mp.release();
				}
				// This OK button removes the timeout itself, because no cancel listener is
				// attached to this dialog.
				handler.removeCallbacks(runnable);
				getInstance().finish();

			}

		});
		runnable = new Runnable() {

			@Override
			public void run() {
				try {

					if (mp != null) {
						mp.stop();
						mp.release();
					}
				} catch (IllegalStateException e) {
					mp.release();
				}
				getInstance().finish();
			}
		};
		// Fires once after 30000 ms to stop the tone and finish the activity if OK was not
		// pressed.
		handler.postDelayed(runnable, 30000);
	}
}
