package com.normelor.aimingcalculatorpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.normelor.physics.Ball;
import com.normelor.physics.base.Point;

/**
 * 
 * 一个球的视图。<br>
 * 按球的类型以相应颜色在给定位置绘制球。<br>
 * 
 */
public class BallView extends View {

	// 球的半径及其位置（以像素为单位）
	private int radius = 10;
	/**
	 * xPos and yPos are the ball's center in pixels, as used by onDraw and IsAtPosition.
	 */
	private float xPos = 0.0f;
	private float yPos = 0.0f;

	// 球和线的画笔
	private Paint paintBall;
	private Paint paintLine;


	// 关联的 Ball 对象
	private Ball ball = new Ball();

	// 球的路径
	private Point[] path = null;

	/**
	 * {@link BallView} 从代码中创建
	 * 参数 {@link BallView}
	 *
	 * @param context 视图上下文
	 */
	public BallView(Context context) {
		super(context);
		Init();
	}

	/**
	 * {@link BallView} 从 XML 创建
	 * 参数 {@link BallView}
	 *
	 * @param context 视图上下文
	 * @param attrs 视图属性集
	 */
	public BallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	/**
	 * {@link BallView} 从 XML 创建
	 * 参数 {@link BallView}
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)	
	 * @param context 视图上下文
	 * @param attrs 视图属性集
	 * @param defStyle 视图的默认样式
	 * 
	 */
	public BallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
	}

	/**
	 * {@link BallView}
	 * 创建 {@link Ball} 参数的视图
	 *
	 * @param context -  视图上下文
	 * @param ball -  关联的 {@link Ball}

	 */
	public BallView(Context context, Ball ball) {
		// Only this constructor sets ball; the others keep a Ball of type UNKNOWN_ID, drawn white.
		this(context);
		this.ball = ball;
	}

	/**
	 * 在视图中设置球的大小。
	 * @param radius -  球的半径（像素）
	 *
	 */
	public void SetRadius(int radius){
		this.radius = radius;
	}

	/**
	 * 为 BallView 设置位置。 <br>
	 * 
	 * @param x 位置的水平坐标
	 * @param y 位置的垂直坐标
	 * 
	 */
	public void SetPos(float x, float y){
		this.xPos = x;
		this.yPos = y;
	}

	/**
	 * 获取球的x位置
	 *
	 * @return float -  球的 x 位置
	 */
	public float GetPosX(){
		return xPos;
	}

	/**
	 * GetPosY
	 * @return float -  球的 y 位置
	 */
	public float GetPosY(){
		return yPos;
	}

	/**
	 * 获取 {@link Ball} 的引用
	 * @see Ball
	 *
     * @return Ball
     */
	public Ball GetBall(){
		return ball;
	}

	/**
	 * 设置路径
	 *
	 * @see Point
	 * @param path -  点对象的数组
	 *
	 */
	public void SetPath(Point[] path){
		// The array is stored as given, not copied, so later changes by the caller show up here.
		this.path = path;
	}

	/**
	 * GetPath
	 * @see Point
	 *
	 * @return Point[]
	 * 
	 */
	public Point[] GetPath(){
		return path;
	}

	/**
	 * 判断给定坐标是否在球上（含 10 像素容差）
	 *
	 * @param x 水平坐标
	 * @param y 垂直坐标
	 * @return boolean
	 *
	 */
	public boolean IsAtPosition(float x, float y){

		double dis = Math.sqrt(Math.pow(x - xPos, 2) + Math.pow(y - yPos, 2));

		// The hit area is 10 px wider than the ball. A radius of 10 accepts touches within 20 px
		// of the center.
		return (dis < (radius + 10));
	}

	/**
	 * 通用初始化
	 * 
	 */
	private void Init(){
		
		
		// Every constructor calls Init once, including the Ball constructor through this(context).
		if(paintBall == null){
			// Paint for the ball.
			paintBall = new Paint();
			paintBall.setStyle(Paint.Style.FILL);
			paintBall.setColor(Color.WHITE);
			paintBall.setStrokeWidth(1f);
			
			// Paint for lines.
			paintLine = new Paint();
			paintLine.setStyle(Paint.Style.STROKE);
			paintLine.setColor(Color.WHITE);
			paintLine.setStrokeWidth(1f);
		}
	}
	
	/**
	 * onDraw  
	 *  
     *  在当前位置绘制球。
	 *
     * @param canvas 绘图画布
	 * 
	 */
    @Override
	protected void onDraw(Canvas canvas) {
		
		// setColor sets the alpha too, so the ghost ball's alpha is set after it.
		paintBall.setColor(getColor());

		// Ghost Ball in Opacity 重影球体半透明
		if(ball.getID() == Ball.Type.GHOST_CUE)
			paintBall.setAlpha(50);
		else
			paintBall.setAlpha(255);

		// Ball 球
		canvas.drawCircle(xPos, yPos, radius, paintBall);
		
		super.onDraw(canvas);
	}

	/**
	 * OnTouchEvent 
     * 处理触摸事件实现
	 *
     * @param event 触摸事件
     * @return boolean
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return super.onTouchEvent(event);
	}

	/**
	 * GetColor
	 *
	 * 返回球的颜色。
	 * 
	 * @return int - Color
     */
	public int getColor() {

		// Types without a case below keep this white default.
		int color = Color.WHITE;		
		Ball.Type type = ball.getID();
		
		switch(type){
			case CUE : 		 	color = Color.WHITE;	
								break;
			case ONE:  		  	color = Color.YELLOW;	
								break;
			case TWO:		 	color = Color.BLUE;		
								break;		
			case THREE:		 	color = Color.RED;		
								break;		
			case FOUR:		 	color = Color.rgb(255,0,255); //Purple
									break;				
			case FIVE:		 	color = Color.rgb(255,128,0); //Orange	
									break;							
			case SIX:		 	color = Color.GREEN;	
								break;				
			case EIGHT:		 	color = Color.BLACK;	
								break;				
			case GHOST_CUE:	 	color = Color.WHITE; // opacity 50%		
								break;			
		}
		return color;
	}
	
	
}
