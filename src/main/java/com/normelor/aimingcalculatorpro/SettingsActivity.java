package com.normelor.aimingcalculatorpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.normelor.R;

/**
 * The settings screen.<br>
 * <br>
 * Its switches and the number of object balls are stored at once in the app's
 * SharedPreferences, which {@link MainActivity} hands to the table when it shows again.<br>
 */
public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

	public static final String PREFERENCES = "settings";
	public static final String SHOW_GRID = "ShowGrid";
	public static final String SHOW_GHOST_BALL = "ShowGhostBall";
	public static final String SHOW_TANGENT_LINE = "ShowTangentLine";
	public static final String SNAP_TO_GHOST_BALL = "SnapToGhostBall";
	public static final String SHOW_AIMING_LINE = "ShowAimingLine";
	public static final String NUMBER_OF_OBJECT_BALLS = "NumberOfObjectBalls";

	// Each switch and the setting it stores; only the grid is on by default, as in TableView
	private static final int[] SWITCHES = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5};
	private static final String[] KEYS = {SHOW_GRID, SHOW_GHOST_BALL, SHOW_TANGENT_LINE, SNAP_TO_GHOST_BALL, SHOW_AIMING_LINE};

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);

		for (int i = 0; i < SWITCHES.length; i++) {
			CompoundButton s = findViewById(SWITCHES[i]);
			s.setTag(KEYS[i]);
			s.setChecked(prefs.getBoolean(KEYS[i], i == 0));
			s.setOnCheckedChangeListener(this);
		}

		// The spinner lists "1" to "6", so the position is the number of object balls less one
		Spinner spinner = findViewById(R.id.spinner1);
		spinner.setSelection(prefs.getInt(NUMBER_OF_OBJECT_BALLS, 1) - 1);
		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		prefs.edit().putBoolean((String) button.getTag(), isChecked).apply();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		prefs.edit().putInt(NUMBER_OF_OBJECT_BALLS, position + 1).apply();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Nothing to do here
	}
}
