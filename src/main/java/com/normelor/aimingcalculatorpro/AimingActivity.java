package com.normelor.aimingcalculatorpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normelor.R;

import java.text.DecimalFormat;

/**
 * 
 * 瞄准视图活动<br>
 * <br>
 * 该活动使用 {@link AimingView} 显示切角、重叠率和速度。 <br>
 * 它还把球杆皮头位置和速度的变化写回 Intent。<br>
 * <br>
 * 
 */
public class AimingActivity extends Activity implements SeekBar.OnSeekBarChangeListener, AimingView.CueTipListener {

	/**
	 * 默认的 onCreate 实现。<br>
	 * 执行活动的屏幕初始化。<br>
	 * 布局设置为 R.layout.activity_aiming。<br>
	 * 为调用方活动设置结果。
	 * 
	 * @param savedInstanceState	此参数由 Android Runtime 为一项活动的状态信息提供，或者在首次创建活动的情况下，提供 null”。
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aiming);
		InitView();
		// The intent given as the result is the same object that onProgressChanged and
		// OnCueTipChanged later write "Speed" and "CueTip_a"/"CueTip_b" into, so the caller
		// receives the latest values.
		setResult(RESULT_OK, getIntent());
	}

	/**
	 *  默认的 onCreateOptionsMenu 实现。<br>
	 * 填写带有选项菜单项的“Action Bar”。
	 * 
	 * @param menu 已填写的选项菜单
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aiming, menu);
		return true;
	}

	/**
	 * 通过从意图获取值的活动启动时进行初始化。<br>
	 * 通过显示从意图收集的值并设置与视图创建相关的值来更新UI。<br>
	 * <br>
	 * 收集的意图值：<br>
	 * “CutAngle” ： 切角<br>
	 * ”Overlap“ ： 重叠率<br>
	 * “Speed” ： 速度<br>
	 * “CueTip_a”、“CueTip_b” ： 球杆皮头位置<br>
	 * 
	 */
	private void InitView(){

		// Referenz auf das AimingView erfragen
		// 获取 AimingView 引用
		AimingView av = findViewById(R.id.aimingView);

		// Referenz auf die TextViews erfragen
		// 获取 TextViews 引用
		TextView textCutAngle = findViewById(R.id.textView4);
		TextView textOverlap = findViewById(R.id.textView5);
		TextView textSpeed = findViewById(R.id.textView6);

		// Referenz auf den SeekBar
		SeekBar seekBar = findViewById(R.id.seekBar1);

		// Listener fuer Aenderungen der Cue-Tip-Position setzen
		av.SetCueTipListener(this);

		// Referenz auf den Intent erhalten
		// 获取意图的引用
		Intent intent = getIntent();
		
		//DecimalFormat obj for Output (##.##) 
		DecimalFormat df = new DecimalFormat("##.##");

		
		
		// TextViews mit Daten aus dem Intent fuellen
		if(textCutAngle != null){
			String strAngle = "";
			// "##.##" keeps at most two decimals, so 30.456 shows as "30.46", followed by the
			// degree sign.
			strAngle += df.format(intent.getDoubleExtra("CutAngle", 0)); strAngle += '°';
			textCutAngle.setText(strAngle);
			av.SetCutAngle(intent.getDoubleExtra("CutAngle", 0));
		}
		if(textOverlap != null){
			String strOverlap = ""; strOverlap += df.format(intent.getDoubleExtra("Overlap", 0)); strOverlap +="%";
			textOverlap.setText(strOverlap);
		}
		if(textSpeed != null){
			String strSpeed = ""; strSpeed += df.format(intent.getDoubleExtra("Speed", 0)); strSpeed += "m/s";
			textSpeed.setText(strSpeed);
		}
		
		// SeekBar mit Daten fuellen
		if(seekBar != null){
			// The 100 steps map speed 0.0 to 10.0 m/s in 0.1 m/s steps.
			seekBar.setMax(100); // 100 Schritte 
			// The value is truncated, so a speed of 2.57 becomes progress 25. Values outside
			// 0..100 are clamped by the SeekBar.
			int progress = (int) (intent.getDoubleExtra("Speed", 0) * 10); // Positionierung mit 1 fuellen = 0.1
			// The progress is set before the listener is attached, so this initial value does not
			// call onProgressChanged and overwrite "Speed" with the truncated value.
			seekBar.setProgress(progress);
			seekBar.setOnSeekBarChangeListener(this);	
		}
			
		// Position der Queuespitze einstellen
		av.SetCueTipPosition(intent.getDoubleExtra("CueTip_a", 0), intent.getDoubleExtra("CueTip_b", 0));
		
		// DisplayMetrics bestimmen und setzen
		DisplayMetrics dm = new DisplayMetrics();
		// The screen height from these metrics sets the length of the aiming lines.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		av.setDisplayMetrics(dm);
		
	}
	
	/**
	 * {@link SeekBar} 进度变化的回调。<br>
	 * 根据进度计算速度，在视图中显示，并写入 Intent 的 “Speed”。<br>
	 * 
	 * @param seekBar 对 {@link SeekBar} 发出的信号更改的引用
	 * @param progress 当前进度值
	 * @param fromUser 是否由用户触发
	 * 
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		TextView textSpeed = findViewById(R.id.textView6);

		if(textSpeed != null){
			// This is the inverse of the mapping in InitView: progress 25 gives 2.5 m/s. It runs
			// whether or not the change came from the user.
			double speed = progress / 10.0; 
			String strSpeed = ""; strSpeed += new DecimalFormat("##.##").format(speed); 
			strSpeed += "m/s";
			textSpeed.setText(strSpeed);
			getIntent().putExtra("Speed", speed);
		}
		
	}

	/**
	 * 默认的 onStartTrackingTouch 实现。开始触摸 {@link SeekBar} 时调用的空方法。
	 * 
	 * @param seekBar 对 {@link SeekBar} 发出的信号更改的引用。
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Nothing to do here

	}

	/**
	 * 默认onStopTrackingTouch实现。当{@link SeekBar}的触摸结束时调用的空方法。
	 * 
	 * @param seekBar	对{@link SeekBar}发出的信号更改的引用
	 * 
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing to do here

	}

	/**
	 * 处理 OnCueTipChanged 事件。<br>
	 * 把新的球杆皮头位置写入意图数据。 <br>
	 * <br>
	 * “CueTip_a”<br>
	 * “CueTip_b”<br>
	 * 
	 * @param cueA 新的 cue 位置 A
	 * @param cueB 新的 cue 位置 B
	 * 
	 */
	@Override
	public void OnCueTipChanged(double cueA, double cueB) {
		// Both coordinates are in meters relative to the cue ball center, as reported by
		// AimingView.
		getIntent().putExtra("CueTip_a", cueA);
		getIntent().putExtra("CueTip_b", cueB);

	}


    /**
     * 动作栏中的 onOptionsItemSelected 方法。<br>
     * 通过 {@link SettingsActivity} 打开设置。
     *
     * @param item 在动作栏中选中的项目
     * @return boolean 事件是否已处理
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
            {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
