package com.normelor.aimingcalculatorpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.normelor.physics.base.Point;
import com.normelor.physics.base.Vector;

/**
 * 绘制一条线的 {@link View}  <br>
 * <br>
 * 
 */
public class LineView extends View {

	// Startposition der Linie (wenn endlich), oder diff-Vektor vom Ursprung ins Unendliche
	private Point pos = null;

	// Richtung der Linie
	private Vector dir = null;

	// Ob die Linie endlich, oder unendlich gezeichnet werden soll.
	// 线是有限还是无限显示
	private boolean infinite = true;

	// Ob die Linie nur in eine Richtung gezeichnet werden soll.
	// 线是否只朝一个方向绘制
	private boolean oneDirection = false;

	// Paint object.
	// 画笔对象
	private Paint paintLine = new Paint();

	// Laenge der Linie, ab Mittelpunkt pos
	// 线长，从中点 pos 算起
	private float length = 1000000;


	/**
	 * LineView 从代码中创建
	 * 参数 {@link LineView}
	 *
	 * @param context 视图上下文
	 * 
	 */
	public LineView(Context context) {
		// onDraw needs pos and dir. Only the five-argument constructor or the setters provide
		// them.
		super(context);
	}

	/**
	 * LineView 从 XML 中创建
	 * 参数 {@link LineView}
	 *
	 * @param context - 视图上下文
	 * @param attrs - 视图属性集
	 * 
	 */
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * LineView 从 XML 中创建
	 * 参数 {@link LineView}
	 *
	 * @see android.view.View#View(Context, AttributeSet, int)
	 * @param context -  视图上下文
	 * @param attrs -  视图属性集
	 * @param defStyle -  视图的默认样式属性
	 * 
	 */
	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * LineView
	 * 创建 LineView 的参数 {@link LineView}
	 *
	 * @param context  -  视图上下文
	 * @param pos  -   position on the field 字段的位置
	 * @param vec -  矢量方向
	 * @param infinite  -  有限/无限显示 infinite display
	 * @param oneDirection - 单/双向
	 * 
	 */
	public LineView(Context context, Point pos, Vector vec, boolean infinite, boolean oneDirection) {
		super(context);

		// Start point of the line (if finite)
		this.pos = pos;

		// Direction of the line 
		dir = vec;

		this.infinite = infinite;
		this.oneDirection = oneDirection;

		// Paint object
		// 画笔对象
		paintLine = new Paint();
		paintLine.setColor(Color.RED);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(2);
		paintLine.setAntiAlias(true);

		// Laenge / Starteigenschaften der Linie
		if(!this.infinite)
			length = 200;

	}

	/**
	 * SetPosition  为 LineView 设置新位置
	 * 
	 * @param x 屏幕位置的水平坐标
	 * @param y 屏幕位置的垂直坐标
	 * 
	 */
	public void SetPosition(double x, double y){
		// This changes the existing Point in place, so the object passed to the constructor moves
		// too. SetPosition(Point) replaces the reference instead.
		pos.x = x;
		pos.y = y;
	}

	/**
	 * SetPosition  -  为 LineView 设置新位置  </br>
	 * 
	 * @param p 新的位置
	 */
	public void SetPosition(Point p){
		pos = p;
	}

	/**
	 * 为 LineView 设置新方向</br>
	 * 
	 * @param v 新方向
	 * 
	 */
	public void SetDirection(Vector v){
		dir = v;
	}

	/**
	 * 为 LineView 设置新颜色</br>
	 * 
	 * @param color 新颜色
	 * 
	 */
	public void SetColor(int color){
		paintLine.setColor(color);
	}

	/**
	 * OnDraw
	 *
	 * @param canvas  绘图画布  the drawing canvas
	 * 
	 */
    @Override
	protected void onDraw(Canvas canvas) {

		// Die Linie in die erste Richtung
		// 第一方向的线
		float stopX = (float) (pos.x + (dir.x * length));
		float stopY = (float) (pos.y + (dir.y * length));
		canvas.drawLine((float)pos.x, (float)pos.y, stopX, stopY, paintLine);

		// Wenn nicht einseitig, die Linie in die andere Richtung verlaengern
		// 如果不是单向，线条向另一方向延长
		if(!oneDirection){
			// The mirrored half makes the full span twice the length.
			stopX = (float) (pos.x - (dir.x * length));
			stopY = (float) (pos.y - (dir.y * length));
			canvas.drawLine((float)pos.x, (float)pos.y, stopX, stopY, paintLine);
		}

		super.onDraw(canvas);
	}

	/**
	 * SetLength -  设置线长（以像素为单位）。
	 * 
	 * @param d 新的线长。
	 * 
	 */
	public void setLength(double d) {
		// Narrowing to float matches the Canvas coordinates used in onDraw.
		length = (float)d;
	}

}
