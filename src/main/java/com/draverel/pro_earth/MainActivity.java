/*
 * Shows the current light level and lets the user set an alert threshold, a scan interval, a
 * snooze delay and a custom alert tone, all kept in the default SharedPreferences. With a light
 * sensor, readings arrive through onSensorChanged into the same view as tv1. A scan then schedules
 * or cancels a repeating SensorService alarm from the stored interval and hands the reading to
 * AlertDialogShow. Without a sensor, a scan takes a photo, and jpegCallback estimates illuminance
 * from its EXIF aperture, shutter time and ISO. The dialog and editor fields are reused across
 * dialogs and read by listeners at click time. Leaving through the back menu cancels or sets the
 * alarm and then ends the activity or the process.
 */
package com.draverel.pro_earth;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for light sensor events, button clicks and the alert-sound toggle.
 * onClick tells sources apart by comparing the clicked view with fields or findViewById results.
 * Each test is a separate if, so a view that matches none of them does nothing.
 */
public class MainActivity extends Activity implements SensorEventListener,
		OnClickListener, OnCheckedChangeListener {
	private SensorManager sensorManager = null;
	/**
	 * Null when the device has no light sensor. Most branches below use this null check to choose
	 * between the sensor path and the camera path, or between cancelling the alarm and simply
	 * killing the process.
	 */
	private Sensor currentSensor = null;
	/**
	 * Same view as textView4, which onSensorChanged overwrites. It holds the sensor resolution at
	 * start, then the latest lux value or the camera estimate, and showMessageBox sends its text
	 * on.
	 */
	TextView tv1;
	/**
	 * Created only when there is no light sensor and a camera exists, so it stays null otherwise;
	 * the scan handler checks that before it uses preview.camera.
	 */
	private Preview preview;
	/**
	 * Preference key for the lux threshold slider value, read with default 50 on a 0–150 bar.
	 */
	public static final String Prefslumns = "lums";
	/**
	 * Preference key for the snooze delay in milliseconds, staged by myOptionOnClickListener.
	 */
	public static final String alertTime = "snooze";
    /**
     * Each use builds the PendingIntent for SensorService again, with request code 0 and an equal
     * Intent. The system matches it to an alarm already set from here, so cancel removes that
     * alarm and setInexactRepeating replaces it.
     */
    AlarmManager scheduler;
    PendingIntent scheduledIntent;
	/**
	 * Preference key for the scan interval in ms. 0 means no scheduled scans, and every read here
	 * defaults to 21600000 (6 h).
	 */
	public static final String scanTime = "scan_tme";
	/**
	 * Preference key for the alert-sound on/off flag tied to the menu toggle, read with default
	 * true.
	 */
	public static final String prefs = "Tone";
	public static final String txtPrefslux = "lumnspriority";
	/**
	 * Preference key for the index (0–4) of the chosen snooze radio button, used to preselect it.
	 */
	public static final String snooze_time = "t_snooze";
	public static final String snooze_time_text = "t_snooze_txt";
	/**
	 * Preference key for the interval slider position (0, 10, 20, 30 or 40, default 20). It is
	 * kept apart from scanTime so the bar can be restored to where it was.
	 */
	public static final String scanTimebar = "scan_tme_bar";
	TextView txt_alrt;
	TextView txt_stng;
	TextView txt_alrt_sound;
	private TextView myFilePath;
	ImageView mImgView1;
	Context context = this;
	SharedPreferences sharedPreferencess;
	/**
	 * Lux slider value while it is being edited; the slider listener writes it and Save stores it.
	 */
	int result = 0;
	/**
	 * Shared by all edits. Only showSnoozeDialog's Save commits the snooze choices staged on it,
	 * so any later edit() call that replaces it drops those uncommitted snooze edits.
	 */
	Editor editor;
	/**
	 * Made on the main thread with the activity, so Runnables posted from the Timer thread run
	 * where views and dialogs may be touched.
	 */
	Handler handler = new Handler();
	/**
	 * When both the pledge and skip flags are false at start, the activity hands over to
	 * UserRegistration.
	 */
	public static final String txtPladge = "pladge";
	public static final String txtPladgeSkip = "pladge_skip";
	TextView msg_txt;
	/**
	 * Timer behind the delayed scan; its task cancels it and sets it to null on the first run.
	 */
	static Timer t1;
	/**
	 * Scan interval in ms chosen on the interval slider, held here until Save stores it.
	 */
	static int time;
	ImageButton btnTone;
	ImageButton lghtStng;
	ImageButton btnScan;
	ImageButton btnMenu;
	/**
	 * Reassigned each time a dialog opens. Listeners read this field when clicked, so their cancel
	 * or dismiss acts on the dialog opened most recently.
	 */
	Dialog dialog = null;
	AlertDialog alertDialog = null;
	ToggleButton tButton;
	Camera camera;
	TextView myMsg;
	/**
	 * Parallel lists filled by getDir: item holds the labels shown, and filePath holds the path at
	 * the same index, which the tone browser looks up by position.
	 */
	private List item = null;
	private List<String> filePath = null;
	private String root = Environment.getExternalStorageDirectory().getPath();
	ListView mFileView;
	/**
	 * Entry tapped last in the tone browser; the browser's Save button stores its absolute path.
	 */
	File file;
	/**
	 * Reset to false on every tap, and set to true only when the tapped entry is an mp3, mp4 or
	 * ogg file.
	 */
	boolean ringTone = false;
	private EasyTracker easyTracker = null;

	/**
	 * Starts crash reporting and analytics, sets up the custom title and home layout, and sends
	 * users who have neither pledged nor skipped to UserRegistration. The rest of setup still runs
	 * after finish(), because finish does not end this method. A light sensor is preferred.
	 * Without one, the camera Preview is attached to the preview frame, or a toast says there is
	 * no camera.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		easyTracker = EasyTracker.getInstance(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.home);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		tv1 = (TextView) findViewById(R.id.textView4);

		ImageButton about = (ImageButton) findViewById(R.id.btn_about);
		about.setOnClickListener(this);
		sharedPreferencess = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean pledge = sharedPreferencess.getBoolean(txtPladge, false);
		boolean pledgeSkip = sharedPreferencess
				.getBoolean(txtPladgeSkip, false);
		if ((pledge == false) && (pledgeSkip == false)) {

			Intent myIntent = new Intent(this, UserRegistration.class);
			finish();
			startActivity(myIntent);

		}if (pledge==false && pledgeSkip == true) {
			// Reached after a skip without a pledge. Clearing the skip flag means the next launch
			// goes to UserRegistration again.
			sharedPreferencess = PreferenceManager
					.getDefaultSharedPreferences(this);
			
			editor = sharedPreferencess.edit();
			editor.putBoolean(txtPladgeSkip, false);
			editor.commit();
			
		}

		btnScan = (ImageButton) findViewById(R.id.btn_scan);
		btnScan.setOnClickListener(this);
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		currentSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		
		if (currentSensor != null) {
			// Shows the sensor's resolution until the first onSensorChanged overwrites the same
			// view.
			tv1.setText(String.valueOf(currentSensor.getResolution()));
			sensorManager.registerListener(this, currentSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		else
		{
			// No light sensor: fall back to measuring through the camera
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA)) {
				// Attached to the preview frame so its camera can take the picture when Scan is
				// pressed.
				preview = new Preview(this);
				((FrameLayout) findViewById(R.id.preview))
						.addView(preview);

			} else {
				Toast.makeText(this, "No camera on this device",
						Toast.LENGTH_LONG).show();
			}
			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The hardware Menu key builds the same menu dialog as the on-screen menu button in onClick.
	 * Returning true consumes the key; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		
		case KeyEvent.KEYCODE_MENU:
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.menu);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window window1 = dialog.getWindow();
			WindowManager.LayoutParams wlp1 = window1.getAttributes();

			// Moves the dialog 60 down from where its gravity places it, as the other dialogs here
			// do.
			wlp1.y = 60;
			window1.setAttributes(wlp1);

			txt_alrt = (TextView) dialog.findViewById(R.id.txt_alrt_tone);
			txt_stng = (TextView) dialog.findViewById(R.id.txt_stng);
			txt_alrt_sound = (TextView) dialog.findViewById(R.id.txt_alert_btn);

			txt_alrt.setOnClickListener(this);
			txt_stng.setOnClickListener(this);
			txt_alrt_sound.setOnClickListener(this);

			btnTone = (ImageButton) dialog.findViewById(R.id.btn_Tone);
			lghtStng = (ImageButton) dialog.findViewById(R.id.lghtstg);

			btnTone.setOnClickListener(this);
			lghtStng.setOnClickListener(this);

			tButton = (ToggleButton) dialog.findViewById(R.id.toggleButton1);
			tButton.setOnCheckedChangeListener(this);

			sharedPreferencess = PreferenceManager
					.getDefaultSharedPreferences(this);

			// The listener is already set, so a change made here calls onCheckedChanged, which
			// writes back the value just read.
			tButton.setChecked(sharedPreferencess.getBoolean(prefs, true));
			return true;// dont propagate

		default:
			break;

		}
		return super.onKeyDown(keycode, e);

	}

	/**
	 * Writes the toggle state under the prefs key at once with commit; the two branches differ
	 * only in the value stored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {

			sharedPreferencess = PreferenceManager
					.getDefaultSharedPreferences(this);
			editor = sharedPreferencess.edit();
			editor.putBoolean(prefs, true);
			editor.commit();
		} else {

			sharedPreferencess = PreferenceManager
					.getDefaultSharedPreferences(this);
			editor = sharedPreferencess.edit();
			editor.putBoolean(prefs, false);
			editor.commit();
		}

	}

	/**
	 * Replaces the default back behaviour with an exit menu. Item 0 leaves and cancels the
	 * SensorService alarm; item 1 leaves while keeping or setting scans. A confirmation is shown
	 * only when item 0 is chosen while scans are set, or item 1 while none are.
	 */
	@Override
	public void onBackPressed() {

		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_menu);
		stnglst = getResources().getStringArray(R.array.exit_menu);
		final ListView exitListView = (ListView) dialog.findViewById(R.id.exitstng);

		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item,
				stnglst);

		exitListView.setAdapter(adapter);

		dialog.show();

		exitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				exitListView.getItemAtPosition(position);

				if (position == 0) {

					sharedPreferencess = PreferenceManager
							.getDefaultSharedPreferences(context);
					 // 21600000 ms (6 h) when no interval was ever saved; 0 means the user
					 // switched scans off.
					 int p=sharedPreferencess.getInt(scanTime,
					 21600000);

					if (p != 0) {

						dialog = new Dialog(context);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.exit);
						
						dialog.setCanceledOnTouchOutside(true);
						ImageButton btn_ok = (ImageButton) dialog.findViewById(R.id.btn_ok);
						ImageButton btn_cancel = (ImageButton) dialog
								.findViewById(R.id.btn_cancel);
						TextView txt_message = (TextView) dialog
								.findViewById(R.id.txt_message);

						if (currentSensor != null) {
							txt_message.setVisibility(View.VISIBLE);
						} else {

							txt_message.setVisibility(View.VISIBLE);
						}

						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// Close the confirmation and the activity, then end the process.
								// With a sensor, the repeating SensorService alarm is cancelled
								// first so that it stops firing.
								dialog.cancel();
								System.gc();
								finish();

								if (currentSensor == null) {
									int pid = android.os.Process.myPid();
									android.os.Process.killProcess(pid);
									System.exit(0);
								} else {
									scheduler = (AlarmManager) getSystemService (Context.ALARM_SERVICE);
								    Intent intent = new Intent(getApplicationContext(), SensorService.class);
								    scheduledIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
								      PendingIntent.FLAG_UPDATE_CURRENT);
								    scheduler.cancel(scheduledIntent);
									int pid = android.os.Process.myPid();
									android.os.Process.killProcess(pid);
									System.exit(0);

								}
							}

							
						});

						btn_cancel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								dialog.cancel();
								System.gc();

							}

						});

						dialog.show();

					} else if (p == 0) {

						// Nothing is scheduled, so the app leaves at once without asking.
						if (currentSensor == null) {
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);
						} else {

							scheduler = (AlarmManager) getSystemService (Context.ALARM_SERVICE);
						    Intent intent = new Intent(getApplicationContext(), SensorService.class);
						    scheduledIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
						      PendingIntent.FLAG_UPDATE_CURRENT);
						    scheduler.cancel(scheduledIntent);
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);

						}

					}
				}
				if (position == 1) {

					sharedPreferencess = PreferenceManager
							.getDefaultSharedPreferences(context);
					int p = sharedPreferencess.getInt(scanTime,
							21600000);

					// Scans are switched off, so the dialog warns that no alerts are set before
					// leaving.
					if (p == 0) {

						dialog = new Dialog(context);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.exit);
						
						dialog.setCanceledOnTouchOutside(true);
						ImageButton btn_ok = (ImageButton) dialog.findViewById(R.id.btn_ok);
						ImageButton btn_cancel = (ImageButton) dialog
								.findViewById(R.id.btn_cancel);
						TextView txt_message = (TextView) dialog
								.findViewById(R.id.txt_message);

						if (currentSensor != null) {
							txt_message
									.setText("No Alerts Have Been Set Do You Still Want to Continue?");

							txt_message.setTextSize(25);

							txt_message.setTextColor(Color.BLACK);
							txt_message.setVisibility(View.VISIBLE);

						} else {
							txt_message
									.setText("No Alerts Have Been Set Do You Still Want to Continue?");
							txt_message.setTextSize(25);
							txt_message.setTextColor(Color.BLACK);
							txt_message.setVisibility(View.VISIBLE);

						}

						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.cancel();
								System.gc();
								finish();

								if (currentSensor == null) {
									int pid = android.os.Process.myPid();
									android.os.Process.killProcess(pid);
								} else {

									sharedPreferencess = PreferenceManager
											.getDefaultSharedPreferences(context);
									// p is read again when OK is pressed. The alarm first fires p
									// ms from now and then about every p ms; inexact repeating
									// lets the system shift it, and RTC_WAKEUP wakes the device.
									int p = sharedPreferencess
											.getInt(scanTime, 21600000);
									 scheduler = (AlarmManager) getSystemService (Context.ALARM_SERVICE);
						            Intent intent = new Intent(getApplicationContext(), SensorService.class);
						            scheduledIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
						              PendingIntent.FLAG_UPDATE_CURRENT);
						            scheduler.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + p, p, scheduledIntent);


								}
							}
						});

						btn_cancel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								dialog.cancel();
								System.gc();

							}

						});

						dialog.show();

					} else {

						// With an interval set and no sensor, the process is killed. With a
						// sensor, scans are scheduled and the activity closes through finish()
						// without killing the process.
						if (currentSensor == null) {
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);
						} else {
							scheduler = (AlarmManager) getSystemService (Context.ALARM_SERVICE);
				            Intent intent = new Intent(getApplicationContext(), SensorService.class);
				            scheduledIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
				              PendingIntent.FLAG_UPDATE_CURRENT);
				            scheduler.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + p, p, scheduledIntent);
							// No new dialog was opened on this path, so the field still holds the
							// exit menu and that is what gets cancelled.
							dialog.cancel();
							System.gc();
							finish();
						}

					}
				}

			}
			

		});

	}

	/**
	 * String array for the list dialog opened last, either the exit menu or the settings list.
	 */
	private String[] stnglst;

	/**
	 * Handles clicks from the home buttons and from views inside the menu and tone dialogs. Home
	 * buttons are matched through findViewById; dialog views are matched through the fields set
	 * when their dialog opened. Those fields are null until the menu has been shown.
	 */
	@Override
	public void onClick(View v) {

		if (v == findViewById(R.id.btn_about)) {
			Intent myIntent = new Intent(this, About.class);
			finish();
			startActivity(myIntent);

		}

		if (v == findViewById(R.id.btn_scan)) {
			// Stays disabled until onResume, so a second tap cannot start another timer while this
			// scan is pending.
			btnScan.setEnabled(false);

			t1 = new Timer();
			mTimerTask = new TimerTask() {

				public void run() {

					// The TimerTask runs on the Timer's own thread, and posting to handler moves
					// the scan to the main thread.
					handler.post(new Runnable() {

						public void run() {

							// The timer is stopped and dropped before scanning, so its 8000 ms
							// repeat does not start a second scan.
							t1.cancel();
							t1.purge();
							t1 = null;

							if (currentSensor != null) {

								sharedPreferencess = PreferenceManager
										.getDefaultSharedPreferences(context);
								
								int p = sharedPreferencess.getInt(scanTime,
								 21600000);

								scheduler = (AlarmManager) getSystemService (Context.ALARM_SERVICE);
								Intent intent = new Intent(getApplicationContext(), SensorService.class);
							    scheduledIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
							      PendingIntent.FLAG_UPDATE_CURRENT);

						        // An interval of 0 cancels any pending alarm; any other value
						        // replaces it with one that first fires p ms from now. In both
						        // cases the reading in tv1 goes to AlertDialogShow.
						        if (p==0) {

						            scheduler.cancel(scheduledIntent);
						            showMessageBox();

						        }else{

						          scheduler.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+p, p , scheduledIntent);
						          showMessageBox();
						        }

							} else if (preview != null) {

								
								// The preview is started again before each shot. The JPEG arrives
								// in jpegCallback, which works out the estimate.
								preview.camera.startPreview();
								preview.camera.takePicture(null, null,
										jpegCallback);

							}

						}

					});

				}

			};

			// First run after 500 ms. The posted Runnable cancels the timer on that run.
			t1.schedule(mTimerTask, 500, 8000);

		}
		if (findViewById(R.id.btn_menu) == v) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.menu);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window window1 = dialog.getWindow();
			WindowManager.LayoutParams wlp1 = window1.getAttributes();

			wlp1.y = 60;
			window1.setAttributes(wlp1);

			txt_alrt = (TextView) dialog.findViewById(R.id.txt_alrt_tone);
			txt_stng = (TextView) dialog.findViewById(R.id.txt_stng);
			txt_alrt_sound = (TextView) dialog.findViewById(R.id.txt_alert_btn);

			txt_alrt.setOnClickListener(this);
			txt_stng.setOnClickListener(this);
			txt_alrt_sound.setOnClickListener(this);

			btnTone = (ImageButton) dialog.findViewById(R.id.btn_Tone);
			lghtStng = (ImageButton) dialog.findViewById(R.id.lghtstg);

			btnTone.setOnClickListener(this);
			lghtStng.setOnClickListener(this);

			tButton = (ToggleButton) dialog.findViewById(R.id.toggleButton1);
			tButton.setOnCheckedChangeListener(this);

			sharedPreferencess = PreferenceManager
					.getDefaultSharedPreferences(this);

			tButton.setChecked(sharedPreferencess.getBoolean(prefs, true));

		}
		// Opens a file browser at the external storage root. mFileView has to be assigned before
		// getDir is called, because getDir sets its adapter.
		if (v == txt_alrt || v == btnTone) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.ringtone);
			dialog.setCanceledOnTouchOutside(true);
			myFilePath = (TextView) dialog.findViewById(R.id.path);
			mFileView = (ListView) dialog.findViewById(R.id.fileListView);
			ImageButton upArrow = (ImageButton) dialog
					.findViewById(R.id.upArrow);

			getDir(root);

			dialog.show();

			Window window1 = dialog.getWindow();
			WindowManager.LayoutParams wlp1 = window1.getAttributes();

			wlp1.y = 60;
			window1.setAttributes(wlp1);

			mFileView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// filePath is indexed like the labels, so the position leads straight
							// to a path.
							file = new File(filePath.get(position));
							ringTone = false;

							if (file.isDirectory()) {
								if (file.canRead())
									getDir(filePath.get(position));
								else {
									Toast.makeText(
											MainActivity.this,
											"["
													+ file.getName()
													+ "] folder can't be read!",
											300).show();
								}
							} else {
								String fileName = file.getName();
								// If the name has no dot, lastIndexOf gives -1 and substring(0)
								// takes the whole name; "ring", for example, then fails the format
								// check.
								int i = fileName.lastIndexOf('.');

								String fileExtension = fileName.substring(i+1);
								if (fileExtension.equalsIgnoreCase("mp3") ||fileExtension.equalsIgnoreCase("mp4") ||fileExtension.equalsIgnoreCase("ogg") )  {

									// Only marks that the last entry tapped is a supported audio
									// file. The path is taken from file when Save is pressed.
									ringTone=true;
									
								} else {

									Toast.makeText(MainActivity.this,
											"Invalid File Format", 300).show();
								}
							}
						}
					});

			upArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Outside root, index 0 is root and index 1 is the parent directory, so this
					// moves up one level. At root there is no level above.
					if (!filePath.isEmpty() && filePath.get(0).equals(root))
						getDir(filePath.get(1));
				}
			});

			ImageButton btnSave = (ImageButton) dialog
					.findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens unless the last tap picked a supported audio file; in that
					// case the dialog stays open.
					if (ringTone == true) {
						
						sharedPreferencess = PreferenceManager
								.getDefaultSharedPreferences(context);
						editor = sharedPreferencess.edit();
					
					editor.putString("custmTone", file.getAbsolutePath());
					editor.commit();
					dialog.cancel();
					
					}

				}

			});

		}
		// Tapping the alert-sound label flips the toggle, and onCheckedChanged stores the new
		// state.
		if (txt_alrt_sound == v ) {

			if (tButton.isChecked()) {
				tButton.setChecked(false);
			} else {
				tButton.setChecked(true);
			}

		}
		// Settings list: position 0 edits the lux threshold, 1 the scan interval and 2 the snooze
		// delay.
		if (v == lghtStng || v == txt_stng) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.setting);
			stnglst = getResources().getStringArray(R.array.lumns_stng);
			final ListView lumnslistView = (ListView) dialog.findViewById(R.id.lumstng);

			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item,
					stnglst);

			lumnslistView.setAdapter(adapter);

			dialog.show();

			Window window1 = dialog.getWindow();
			WindowManager.LayoutParams wlp1 = window1.getAttributes();

			wlp1.y = 60;
			window1.setAttributes(wlp1);
			lumnslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					lumnslistView.getItemAtPosition(position);

					if (position == 0) {

						dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.setContentView(R.layout.lum_stng);
						dialog.show();
						Window window3 = dialog.getWindow();
						WindowManager.LayoutParams wlp3 = window3
								.getAttributes();

						wlp3.y = 60;
						window3.setAttributes(wlp3);

						window3.setLayout(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);

						sharedPreferencess = PreferenceManager
								.getDefaultSharedPreferences(context);

						// With the default of 50, the label starts at "149".
						int p = sharedPreferencess.getInt(Prefslumns, 50);

						msg_txt = (TextView) dialog.findViewById(R.id.stng_prgs);
						SeekBar lightControl = (SeekBar) dialog
								.findViewById(R.id.lght_stg);

						// Slider positions map to four lux threshold bands
						if (p <= 150 && p >= 101) {

							msg_txt.setText("250Above");
						}
						if (p <= 100 && p >= 51) {

							msg_txt.setText("249");
						}

						if (p <= 50 && p >= 5) {

							msg_txt.setText("149");
						}

						if (p <= 4 && p >= 0) {

							msg_txt.setText("99");

						}

						// The max is set before the progress because the default ProgressBar max
						// of 100 would clamp a stored value above 100.
						lightControl.setMax(150);
						msg_txt.setTextSize(12);
						lightControl.setProgress(p);
						// result starts at the stored value, so Save without touching the bar
						// keeps it unchanged.
						result = p;

						lightControl
								.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
									int yourStep = 10;

									@Override
									public void onStopTrackingTouch(
											SeekBar seekBar) {

										// The label is taken from result as onProgressChanged last
										// left it, and then result is read from the bar again.
										if (result <= 150 && result >= 101) {

											msg_txt.setText("250Above");
										}
										if (result <= 100 && result >= 51) {

											msg_txt.setText("249");
										}

										if (result <= 50 && result >= 5) {

											msg_txt.setText("149");
										}

										if (result <= 4 && result >= 0) {

											msg_txt.setText("99");

										}
										result = seekBar.getProgress();

									}

									@Override
									public void onStartTrackingTouch(
											SeekBar seekBar) {

									}

									@Override
									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {

										// progress / yourStep is integer division, so the value is
										// already rounded down to a multiple of 10 before
										// Math.round sees it; 47 becomes 40.
										seekBar.setProgress((Math
												.round(progress / yourStep))
												* yourStep);

										result = seekBar.getProgress();

										// Each band moves the bar to its top, so it rests only at
										// 0, 50, 100 or 150. For example, 73 becomes 70, falls in
										// 51–100, shows "249" and moves to 100. 5–9 become 0, and
										// 105 becomes 100.
										if (result <= 150 && result >= 101) {

											msg_txt.setText("250Above");
											seekBar.setProgress(150);
										}
										if (result <= 100 && result >= 51) {

											msg_txt.setText("249");
											seekBar.setProgress(100);
										}

										if (result <= 50 && result >= 5) {

											msg_txt.setText("149");
											seekBar.setProgress(50);
										}

										if (result <= 4 && result >= 0) {

											msg_txt.setText("99");
											seekBar.setProgress(0);

										}

									}

								});

						ImageButton bt_save = (ImageButton) dialog
								.findViewById(R.id.btn_save);

						// Stores result as the lux threshold and closes only the slider dialog;
						// the settings list under it stays open.
						bt_save.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								sharedPreferencess = PreferenceManager
										.getDefaultSharedPreferences(context);
								editor = sharedPreferencess.edit();

								editor.putInt(Prefslumns, result);

								editor.commit();
								dialog.dismiss();

							}
						});

					} else if (position == 2) {

						showSnoozeDialog();

					} else if (position == 1) {

						dialog = null;
						dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.setContentView(R.layout.time);

						dialog.show();

						Window window8 = dialog.getWindow();
						WindowManager.LayoutParams wlp8 = window8
								.getAttributes();

						wlp8.y = 60;
						window8.setAttributes(wlp8);

						SeekBar timeControl = (SeekBar) dialog
								.findViewById(R.id.tme_seek);
						sharedPreferencess = PreferenceManager
								.getDefaultSharedPreferences(context);

						// time starts at the stored interval, so Save without moving the bar
						// writes the same interval back.
						int p = sharedPreferencess.getInt(scanTimebar, 20);
						timeControl.setProgress(p);
						time = sharedPreferencess.getInt(scanTime, 21600000);

						timeControl
								.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

									int progress1 = 0;

									@Override
									public void onStopTrackingTouch(
											SeekBar seekBar) {

									}

									@Override
									public void onStartTrackingTouch(
											SeekBar seekBar) {

									}

									@Override
									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										// Snap to 24h / 12h / 6h / 3h scan intervals, 0 disables scanning
										progress1 = progress;

										// For example, 27 falls in 21–30, so the bar snaps to 30
										// and time becomes 43200000 ms (12 h). Any value from 1 to
										// 10 gives 10800000 ms (3 h).
										if (progress1 <= 40 && progress1 >= 31) {

											seekBar.setProgress(40);
											time = 86400000;
										}
										if (progress1 <= 30 && progress1 >= 21) {

											seekBar.setProgress(30);
											time = 43200000;
										}

										if (progress1 <= 20 && progress1 >= 11) {

											seekBar.setProgress(20);
											time = 21600000;
										}

										if (progress1 <= 10 && progress1 >= 1) {

											seekBar.setProgress(10);
											time = 10800000;

										}
										// A stored 0 makes the scan path cancel the alarm and the
										// exit paths schedule nothing.
										if (progress1 == 0) {

											seekBar.setProgress(0);
											time = 0;

										}

									}
								});

						ImageButton btnSave = (ImageButton) dialog
								.findViewById(R.id.tme_save);

						btnSave
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										sharedPreferencess = PreferenceManager
												.getDefaultSharedPreferences(context);
										editor = sharedPreferencess.edit();
										// The interval and the bar position are saved together so
										// the two keys stay in step.
										editor.putInt(scanTime, time);
										System.out.println("NNNNNNNNNNNNNNN:" + time);

										// The bar is looked up through the dialog field when Save
										// is pressed.
										SeekBar timeControl = (SeekBar) dialog
												.findViewById(R.id.tme_seek);
										editor.putInt(scanTimebar, timeControl
												.getProgress());

										editor.commit();
										dialog.dismiss();

									}
								});
					}

				}

			});
		}
	}

	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	/**
	 * values[0] of a light sensor event is illuminance in lux. It goes into the same view as tv1,
	 * so a scan sends the latest reading.
	 */
	public void onSensorChanged(SensorEvent event) {

		float lux = event.values[0];
		((TextView) findViewById(R.id.textView4)).setText(String.valueOf(lux));
	}
	/**
	 * Enables the scan button again after a scan disabled it, and registers again the sensor
	 * listener that onPause removed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		btnScan.setEnabled(true);

	if(currentSensor != null) {
		sensorManager.registerListener(this, currentSensor,
				SensorManager.SENSOR_DELAY_NORMAL);

	}
	}

	/**
	 * Stops light updates while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (currentSensor != null) {

			sensorManager.unregisterListener(this);
		}
	}


	
	@Override
	protected void onDestroy() {
		System.gc();
		if (currentSensor != null) {

			sensorManager.unregisterListener(this);
		}
		super.onDestroy();
	}
	/**
	 * Ties the analytics and crash-report sessions to the visible lifetime; onStop closes them.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		BugSenseHandler.startSession(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		BugSenseHandler.closeSession(this);
	}

	/**
	 * Receives the JPEG taken by the camera scan path and writes it to test.jpg on external
	 * storage so ExifInterface can read its tags. It turns aperture, shutter time and ISO into an
	 * illuminance estimate shown in tv1. If any of the three tags is missing, the camera is
	 * reported as unsuitable and the process ends.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] imageData, Camera camera) {

			try {

				FileOutputStream outStream = new FileOutputStream(
						Environment.getExternalStorageDirectory() + "/test.jpg");
				// finally closes the stream even when write fails, before the file is read back.
				try {
					outStream.write(imageData);
				} finally {
					outStream.close();
				}

				ExifInterface intf = new ExifInterface(Environment
						.getExternalStorageDirectory().toString()
						+ "/test.jpg");

				// Tags come back as strings, or as null when the photo lacks them.
				String aprt = (intf.getAttribute(ExifInterface.TAG_F_NUMBER));

				String ISORate = (intf
						.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
				String shutter = (intf
						.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
				camera.getParameters().getExposureCompensationStep();
				camera.getParameters().getMaxExposureCompensation();

				File mFile = new File(
						Environment.getExternalStorageDirectory()
								+ "/test.jpg");

				mImgView1 = new ImageView(context);
				Bitmap photo = BitmapFactory.decodeFile(mFile.getAbsolutePath());
				mImgView1.setImageBitmap(photo);
				if (aprt != null && ISORate != null && shutter != null) {
					double aper = Double.parseDouble(aprt);
					double shutt = Double.parseDouble(shutter);
					// A zero exposure time is replaced by 1 s so the division below never divides
					// by zero.
					if (shutt == 0) {
						shutt = 1;
					}
					// Exposure value from aperture and shutter time, corrected for ISO
					double val = ((aper * aper) / shutt);
					// For f/2.8 at 1/60 s, 7.84 / 0.016667 ≈ 470.4, and log2 of that is about
					// 8.88.
					double val2 = Math.log(val) / Math.log(2);

					if (ISORate.equalsIgnoreCase("100")) {
					} else if (ISORate.equalsIgnoreCase("400")) {
						// ISO 400 is two stops above ISO 100, so 2 is taken off; ISO 50 is one
						// stop below, so 1 is added. ISO values other than 100, 400 and 50 get no
						// correction.
						val2 = val2 - 2;
					} else if (ISORate.equalsIgnoreCase("50")) {
						val2 = val2 + 1;
					}

					// Convert exposure value to an illuminance estimate, rounded to two decimals
					// 2^val2 undoes the log, so at ISO 100 this is val × 2.5. For example, 470.4 ×
					// 2.5 = 1176.
					val = (Math.pow(2, val2)) * 2.5;
					// Two-decimal rounding: for example, 1175.996 × 100 rounds to 117600, which
					// gives 1176.0.
					double Roundval = Math.round(val * 100);
					Roundval = Roundval / 100;

					tv1.setText(String.valueOf(Roundval));
					// The photo is deleted once its tags have been used.
					if (mFile.exists()) {
						mFile.delete();
					}

					showMessageBox();

				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					// Not cancelable, so only OK closes it, and OK ends the process.
					builder.setCancelable(false);

					myMsg = new TextView(MainActivity.this);
					myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
					myMsg
							.setText("Sorry,Your Camera Doesn't Have The Necessary Requirements");

					builder.setView(myMsg);

					builder.setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog.cancel();
									System.gc();
									finish();
									int pid = android.os.Process.myPid();
									android.os.Process.killProcess(pid);
									System.exit(0);
								}
							});

					alertDialog = builder.create();
					alertDialog.show();

				}

			} catch (FileNotFoundException e) {
				// Each failure branch prints the trace, sends it to BugSense and logs a non-fatal
				// analytics exception built from the message.
				e.printStackTrace();
			    BugSenseHandler.sendException(e);
		        easyTracker.send(MapBuilder
    					.createException(new StandardExceptionParser(
    							MainActivity.this, null)
    							.getDescription(
    									e.getMessage(), e),
    					false).build());
			    
			} catch (IOException e) {
				e.printStackTrace();
			    BugSenseHandler.sendException(e);
		        easyTracker.send(MapBuilder
    					.createException(new StandardExceptionParser(
    							MainActivity.this, null)
    							.getDescription(
    									e.getMessage(), e),
    					false).build());
			    
			    
			}

			catch (NumberFormatException e) {
				// Reached when an aperture or exposure tag is not a plain decimal number that
				// Double.parseDouble accepts.
				e.printStackTrace();
			    BugSenseHandler.sendException(e);
		        easyTracker.send(MapBuilder
    					.createException(new StandardExceptionParser(
    							MainActivity.this, null)
    							.getDescription(
    									e.getMessage(), e),
    					false).build());
			    
			} catch (NullPointerException e) {
				e.printStackTrace();
			    BugSenseHandler.sendException(e);
		        easyTracker.send(MapBuilder
					.createException(new StandardExceptionParser(
							MainActivity.this, null)
							.getDescription(
									e.getMessage(), e),
					false).build());
			    
			}

		}

	};
	/**
	 * Each radio click starts a fresh edit on the shared editor and stages the snooze delay with
	 * its index, without committing. The choice is written only when showSnoozeDialog's Save
	 * commits it.
	 */
	OnClickListener myOptionOnClickListener = new OnClickListener() {

		public void onClick(View v) {

			sharedPreferencess = PreferenceManager
					.getDefaultSharedPreferences(context);
			editor = sharedPreferencess.edit();
			switch (v.getId()) {

			case R.id.radio0:
				// alertTime is stored in ms: -1, 0, 900000 (15 min), 1800000 (30 min) and 3600000
				// (1 h). snooze_time is the index read back when the dialog opens to preselect a
				// button.
				editor.putInt(alertTime, -1);
				editor.putInt(snooze_time, 0);

				break;

			case R.id.radio1:
				editor.putInt(alertTime, 0);
				editor.putInt(snooze_time, 1);
				break;
			case R.id.radio2:
				editor.putInt(alertTime, 900000);
				editor.putInt(snooze_time, 2);
				System.out.println("900000");

				break;

			case R.id.radio3:
				editor.putInt(alertTime, 1800000);
				editor.putInt(snooze_time, 3);
				System.out.println("1800000");
				break;
			case R.id.radio4:
				editor.putInt(alertTime, 3600000);
				editor.putInt(snooze_time, 4);
				System.out.println("3600000");
				break;
			}

		}

	};

	/**
	 * Opens the snooze picker with the button for the stored index checked; the default and any
	 * unknown value pick radio1. setChecked does not go through the click listener, so opening the
	 * dialog stages nothing. Save commits whatever the shared editor holds.
	 */
	protected void showSnoozeDialog() {
		sharedPreferencess = PreferenceManager
				.getDefaultSharedPreferences(context);

		int snooze = sharedPreferencess.getInt(snooze_time, 1);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.snooze);

		Window window1 = dialog.getWindow();
		WindowManager.LayoutParams wlp1 = window1.getAttributes();

		wlp1.y = 60;
		window1.setAttributes(wlp1);

		RadioButton radio0 = (RadioButton) dialog.findViewById(R.id.radio0);
		RadioButton radio1 = (RadioButton) dialog.findViewById(R.id.radio1);
		RadioButton radio2 = (RadioButton) dialog.findViewById(R.id.radio2);
		RadioButton radio3 = (RadioButton) dialog.findViewById(R.id.radio3);
		RadioButton radio4 = (RadioButton) dialog.findViewById(R.id.radio4);
		ImageButton btn_save = (ImageButton) dialog.findViewById(R.id.btn_Save);

		radio0.setOnClickListener(myOptionOnClickListener);
		radio1.setOnClickListener(myOptionOnClickListener);
		radio2.setOnClickListener(myOptionOnClickListener);
		radio3.setOnClickListener(myOptionOnClickListener);
		radio4.setOnClickListener(myOptionOnClickListener);

		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editor.commit();
				dialog.dismiss();

			}
		});

		switch (snooze) {
		case 0:
			radio0.setChecked(true);
			break;
		case 1:
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;
		case 4:
			radio4.setChecked(true);
			break;
		default:
			radio1.setChecked(true);
			break;
		}

		dialog.show();

	}

	/**
	 * Passes the current reading from tv1, trimmed, to AlertDialogShow under the extra "high".
	 */
	private void showMessageBox() {
		if (tv1.getText().toString().trim() != null) {

			Intent t = new Intent(this, AlertDialogShow.class);
			t.putExtra("high", tv1.getText().toString().trim());
			startActivity(t);
		} else {

			Intent t = new Intent(this, AlertDialogShow.class);
			t.putExtra("high", "1");
			startActivity(t);

		}

	}

	TimerTask mTimerTask;

	/**
	 * Lists dirPath into the parallel item and filePath lists and shows them in mFileView. Below
	 * root, two rows come first: row 0 opens root, and row 1, labelled "...", opens the parent.
	 * listFiles returns null for a path it cannot list, and the caught NullPointerException then
	 * leaves only those two rows. Files appear in whatever order listFiles returns them.
	 */
	private void getDir(String dirPath) {
		item = new ArrayList();
		filePath = new ArrayList();

		File f = new File(dirPath);
		File[] files = f.listFiles();

		if (!dirPath.equals(root)) {

			item.add(f.getParent());
			filePath.add(root);
			item.add("...");
			filePath.add(f.getParent());
		}
		try {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				// Adding the path first keeps both lists at the same length for every file.
				filePath.add(file.getPath());

				if (file.isDirectory()) {

					item.add(file.getName());
				} else {

					item.add(file.getName());
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
				R.layout.mylist, item);
		mFileView.setAdapter(fileList);

	}

}
