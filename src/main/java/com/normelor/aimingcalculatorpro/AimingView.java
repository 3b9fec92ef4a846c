package com.normelor.aimingcalculatorpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.normelor.R;
import com.normelor.physics.Ball;
import com.normelor.physics.base.Point;
import com.normelor.physics.base.Vector;

/**
 * 
 * 瞄准视图<br>
 * <br>
 * 类 {@link AimingView} 显示九号球、按切角偏移的瞄具以及球杆皮头位置，
 * 触摸时还显示穿过皮头位置的水平和垂直线。 <br>
 * <br>
 * 触摸时, 球杆皮头位置移动到触摸点（在允许范围内），并通知 {@link CueTipListener}。 <br>
 * <br>
 * 
 */
public class AimingView extends View {

    private Bitmap bmpNineBall;
    private Bitmap bmpVisier;
    /**
     * Starting at -1 makes the first onDraw always run the sizing block.
     */
    private int width = -1;
    private int height = -1;
    private int posXNineBall = 0;
    private int posYNineBall = 0;
    private double cutAngle = 0;
	private double cueA = 0;
	private double cueB = 0;

	Paint paintCueTip = null;
	
	private int ballDiameter = 0;
	
	private int distance = 0;
    private int posCueTipX = 0;
    private int posCueTipY = 0;
	
	// Referenz auf den CueTipListener, der ueber Aenderungen informiert wird
	private CueTipListener listener = null;

	// 水平和垂直的线，跟随球杆皮头位置
	private LineView lineVertical = null;
	private LineView lineHorizontal = null;
	
	
	/**
	 * {@link AimingView} 从代码中创建<br>
	 * 
	 * @param context 查看上下文
	 * 
	 */
	public AimingView(Context context) {
		super(context);
		Init();
	}

	/**
	 *
	 * {@link AimingView} 从 XML 文件创建<br>
	 * 
	 * @param context 查看上下文
	 * @param attrs 视图属性集
	 * 
	 */
	public AimingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	/**
	 * {@link AimingView} 从 XML 文件中膨胀<br>
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)
	 * @param context 视图上下文
	 * @param attrs 视图属性集
	 * @param defStyle 此视图的默认样式
	 * 
	 */
	public AimingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
	}

	/**
	 * 通用的视图初始化。<br>
	 * <br>
	 * 加载位图，创建皮头画笔，并创建水平和垂直两条线，初始为不可见。<br>
	 * 只有在触摸过程中，这两条线才在球杆皮头位置显示。<br>
	 * 
	 */
	public void Init() {

		// Bitmaps laden
		bmpNineBall = BitmapFactory.decodeResource(getResources(), R.drawable.nineball);
		bmpVisier = BitmapFactory.decodeResource(getResources(), R.drawable.visier);

		paintCueTip = new Paint();
		paintCueTip.setStyle(Paint.Style.FILL);
		paintCueTip.setColor(Color.GREEN);
		// Alpha 50 of 255 keeps the tip marker mostly transparent over the ball.
		paintCueTip.setAlpha(50); // Transparenz

		// Aiming lines, die durch Touch angezeigt werden 瞄准线，触摸时显示
		Vector vec1 = new Vector(1,0,0);
		Vector vec2 = new Vector(0,1,0);

		// The (0,0) points are placeholders. onDraw moves both lines to the cue tip through
		// SetPosition before drawing.
		lineHorizontal = new LineView(getContext(), new Point(0,0), vec1, false, false);
		lineVertical = new LineView(getContext(), new Point(0,0), vec2, false, false);
		
		lineHorizontal.setVisibility(INVISIBLE); 
		lineVertical.setVisibility(INVISIBLE);
		
	}

	/**
	 * 设置 DisplayMetrics。<br>
	 * <br>
	 * 根据屏幕高度设置线的长度。<br>
	 * 
	 * @param dm 显示度量
	 * 
	 */
	public void setDisplayMetrics(DisplayMetrics dm){
		// Each line extends this far in both directions from the tip. For example, a height of
		// 1080 px gives 432 px each way.
		lineHorizontal.setLength(dm.heightPixels / 2.5);  
		lineVertical.setLength(dm.heightPixels / 2.5);
	}
	
	/**
	 * 设置切角。<br>
	 * <br>
	 * 瞄具按此角度在视图中偏移。<br>
	 * 
	 * @param angle 切角（度）
	 * 
	 */
	public void SetCutAngle(double angle){
		cutAngle = angle;
	}
	
	/**
	 * 设置球杆皮头位置。<br>
	 * <br>
	 * 皮头相对于白球中心的位置 [m]。<br>
	 * 
	 * @param a 水平位置
	 * @param b 垂直位置
	 * 
	 */
	public void SetCueTipPosition(double a, double b){
		cueA = a;
		cueB = b;
	}
	
	/**
	 * 获取球杆皮头位置。<br>
	 * <br>
	 * 皮头相对于白球中心的位置 [m]。<br>
	 * 
	 * @param position 接收位置的点
	 * 
	 */
	public void GetCueTipPosition(Point position){
		position.x = cueA;
		position.y = cueB;
	}
	
	/**
	 * SetCueTipListener 。<br>
	 * <br>
	 * 设置在皮头位置变化时通知的 CueTipListener。<br>
	 * 
	 * @param l CueTipListener 实例以设置。
	 * 
	 */
	public void SetCueTipListener(CueTipListener l){
		listener = l;
	}
	
	/**
	 * 缩放位图。<br>
	 * <br>
	 * 把位图缩放到给定的高度和宽度。<br>
	 * 
	 * @param bm 原始位图<br>
	 * @param newHeight 目标高度（以像素为单位）<br>
	 * @param newWidth 目标宽度（以像素为单位）<br>
	 * <br>
	 * @return resizedBitmap 缩放后的新位图
	 * 
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}
	
	/**
	 * OnDraw  。<br>
	 * <br>
	 * 按以下顺序绘制瞄准视图的元素：<br>
	 * <br>
	 * 1. 9Ball<br>
	 * 2. 瞄具（按切角偏移）<br>
	 * 3. Cue Tip<br>
	 * 4. 瞄准线（水平/垂直），仅在触摸时。<br>
	 * 
	 * @param canvas 绘图画布
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		final int w = canvas.getWidth();
		final int h = canvas.getHeight();
		
		// Wird gesetzt, wenn sich die Displaygroesse aendert
		// 显示尺寸变化时重新设置
		if((w != width) || (h != height)){
			width = w;
			height = h;
			// The ball is 10 px shorter than the canvas and centered vertically. For example, h =
			// 200 gives diameter 190 and top 5.
			ballDiameter = h - 10;
			// The scaled bitmaps replace the current ones, so every size change rescales the
			// previous result.
			bmpNineBall = getResizedBitmap(bmpNineBall, ballDiameter, ballDiameter);
			bmpVisier = getResizedBitmap(bmpVisier, ballDiameter, ballDiameter);
			// This is the nine ball's left edge, so at a cut angle of 0 the sight sits exactly
			// over the ball.
			posXNineBall = w / 2; 
			posYNineBall = ((h - ballDiameter) / 2);
		}
		
		// Neunerball zeichnen
		canvas.drawBitmap(bmpNineBall, posXNineBall, posYNineBall, null);

		// Visier zeichnen
		distance = (int) (bmpVisier.getWidth() * Math.sin(cutAngle * (Math.PI / 180)));
		canvas.drawBitmap(bmpVisier, (w / 2) - distance, posYNineBall, null);
		
		// Kreidekoordinaten ermitteln, abhaengig vom CutAngle
		// 根据切角计算皮头坐标
		// Umrechnungsfaktor Meter -> Pixel (Kugelradius 0.028575 m)
		final double k = ((ballDiameter / 2.0) / Ball.BALL_RADIUS);
		// The tip offset is measured from the center of the shifted sight, not from the nine ball.
		posCueTipX = (int) ((w / 2.0) - distance + (ballDiameter / 2.0) + (cueA * k));
		posCueTipY = (int) (posYNineBall + (ballDiameter/2.0) + (cueB * k));   
		// At k ≈ 3325, the 6 mm tip radius is about 19 px.
		final int radiusCue = (int) (0.006 * k); // 6mm Radius
		
		canvas.drawCircle(posCueTipX, posCueTipY, radiusCue, paintCueTip);
		
		// Bei Touch die Linien durch die Cue-Tip-Position zeichnen
		if(lineHorizontal.getVisibility() == VISIBLE){
			lineHorizontal.SetPosition(posCueTipX, posCueTipY);
			lineVertical.SetPosition(posCueTipX, posCueTipY);
			lineHorizontal.draw(canvas);
			lineVertical.draw(canvas);
		}
		
		super.onDraw(canvas);
	}

	/**
	 * OnTouchEvent
	 * 
	 * 把触摸位置换算为相对白球中心的皮头位置；若在允许范围内则采用并通知监听器。
	 * 按下时显示瞄准线，抬起时隐藏。
	 * 
	 * @param event ：事件类型（Action_UP、Move 和 Down）
	 *
     * @return boolean 始终为 true
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:

					// Bezugswerte
					// 参考值
					final int refX =  (int) ((width / 2.0) - distance + (ballDiameter / 2.0));
					final int refY = (int) (posYNineBall + (ballDiameter/2.0));

					// Touch-Position in reale von RefCueTipPosition abhaengige Position umrechenen
					// 把触摸位置换算为相对参考位置的实际位置
					final double k = Ball.BALL_RADIUS / (ballDiameter / 2.0);
					double cueATmp = k * ((int) x - refX);
					double cueBTmp = k * ((int) y - refY);
					
					// Wert innerhalb des zulaessigen Bereichs?
					if(Math.sqrt(cueATmp * cueATmp + cueBTmp * cueBTmp) < (0.022)){

						cueA = cueATmp;
						cueB = cueBTmp;
	
						if(listener != null){
							// Neue Position mitteilen
							listener.OnCueTipChanged(cueA, cueB);
						}
						
						invalidate();
					}
	

					if(action == MotionEvent.ACTION_DOWN){
						lineHorizontal.setVisibility(VISIBLE); 
						lineVertical.setVisibility(VISIBLE);
						
					}else if(action == MotionEvent.ACTION_UP){
						lineHorizontal.setVisibility(INVISIBLE); 
						lineVertical.setVisibility(INVISIBLE);
					}
					

				break;
			
		}
		// Returning true on every event keeps MOVE and UP events coming after DOWN.
		return true;
	}

	
	/**
	 * 球杆皮头监听器。<br>
	 * <br>
	 * 在皮头位置变化时得到通知，位置为相对于白球中心的 a/b 值。
	 * 
	 */
	public interface CueTipListener{
		
		/**
		 * 皮头位置改变的事件。<br>
		 * 
		 * @param cueA 新的 cue 位置 A.
		 * @param cueB 新的 cue 位置 B
		 * 
		 */
		void OnCueTipChanged(double cueA, double cueB);
	}
}
