/*
 * Draws an interactive billiard table and lets the user aim shots on it. The plate rectangle is
 * computed lazily on the first draw from the canvas size, and ball placement, model conversion and
 * touch dragging all scale against it. Touch events either drag a ball inside the plate or rotate
 * the cue angle phi. Each change runs StartSimulation, which maps ball positions into model space
 * with x and y swapped, runs a Simulation, and maps the ghost ball, the tangent and the ball paths
 * back for drawing. Listeners hear once when the plate is known and again after every simulation.
 */
package com.normelor.aimingcalculatorpro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.normelor.R;
import com.normelor.physics.Ball;
import com.normelor.physics.ShotParam;
import com.normelor.physics.Simulation;
import com.normelor.physics.Table;
import com.normelor.physics.base.Point;
import com.normelor.physics.base.Vector;



/**
 * interactive Normelor table with balls
 * 
 * @see Ball
 * @see Simulation
 *
 */
public class TableView extends View  
{
	/**
	 * After UpdateBalls, index 0 holds the CUE ball and the following indices hold the object
	 * balls; the aiming line, the cue and the snap logic all treat index 0 as the cue ball.
	 */
	private java.util.Vector <BallView> 	balls   = new java.util.Vector<BallView>();
	/**
	 * Set on ACTION_DOWN when a ball is hit and cleared on ACTION_UP; it decides whether a move
	 * drags that ball or rotates the cue.
	 */
	private BallView			touchedBall  = null;
	private BallView			ballGhost    = null;

	private LineView		    lineVertical   = null;		//vertical line in the center of the touched Ball
	private LineView		    lineHorizontal = null;		//horizontal line in the center of the touched Ball
	private LineView			lineTangent    = null;       //tangent line
	private LineView			lineAiming     = null;		// line form the cue through the white ball
	/**
	 * Playing surface in view pixels; it stays null until the first DrawTable, and every
	 * screen/model conversion scales by its width and height.
	 */
	private Rect                rectPlate; 
	
	/**
	 * Position of ACTION_DOWN; in rotation mode the total distance from it sets the size of each
	 * angle step.
	 */
	private float				touchDownX = 0;
 	private float 	    		touchDownY = 0;
	/**
	 * Position of the previous event; the sign of the difference to the current event sets the
	 * rotation direction.
	 */
	private float             	lastTouchX  = 0;
	private float             	lastTouchY  = 0;
 	
 	private java.util.Vector<TableViewListener>	listeners    = new java.util.Vector<TableViewListener>();
 	
 	//-- properties
 	private double 				phi  = 267.93860952148447;
 	/**
 	 * The display flags are only read in onDraw, so a change shows on the next redraw.
 	 */
 	private boolean 			showGrid          = true;
 	private boolean 			showGhostBall     = false;
 	private boolean 			showTangentLine   = false;
  	/**
  	 * When set and the last simulation had a collision, dragging the cue ball recomputes phi so
  	 * the cue points from the finger toward posLastGhostBall.
  	 */
  	private boolean 			snapToGhostBall   = false;
    private boolean				showAimingLine    = false;
    
 	private double              speed             = 1.6;
 	/**
 	 * One-shot request, consumed and reset by the next DrawTable.
 	 */
 	private boolean             requestSimulation = false;  
 	/**
 	 * Both offsets are scaled by -1000 when passed to ShotParam.
 	 */
 	private double							cueTip_a      = 0;
 	private double							cueTip_b      = 0;

	//-- some members for simulation visualisation
	private boolean					simulationHasCollision = false;	
	/**
	 * Holds screen coordinates: StartSimulation overwrites the model values in place.
	 */
	private Point					posGhostBall;  //the output of the simulation
	/**
	 * Anchor for snapping, captured on ACTION_DOWN if unset and replaced on ACTION_UP after the
	 * cue ball was dragged with a collision.
	 */
	private Point					posLastGhostBall; //the last ghost ball position (after touch and move the white ball, the ghost ball position is updated)
	/**
	 * Components are swapped in place to match the screen axes.
	 */
	private Vector					vecTangent;	   //output of the simulation	
	
 	private Point					posModelGhostBall;
 	private Point					posModelLastGhostBall;
	//----------------

  	private Paint				paintDiamant;
 	private Paint				paintFuss;
 	private Paint				paintLine;
 	private Paint				paintPath;
 	private Paint                paintCue;

	private Bitmap bmpCue=null;
 	/**
 	 * Reused on every draw and reset before each use.
 	 */
 	private Matrix				matrixCue = new Matrix();

 	/**
 	 * Pixel radius, recomputed from Ball.BALL_RADIUS once the plate is known; it also sets the
 	 * inset for dragging.
 	 */
 	int 						ballRadius=10;
 	/**
 	 * Init creates this many object balls plus the cue ball, and UpdateBalls takes their start
 	 * spots from six-entry tables.
 	 */
 	int 						nbOfObjBalls=1;
 	
	//-- some constants 	
    final double 				refTableWidth   = 1265.0;
    /**
     * Reference size of the table image; onMeasure keeps this aspect ratio and DrawTable scales
     * the pocket margins by it.
     */
    final double 				refTableHeight  = 690.0;
    /**
     * Margins between image edge and plate in reference units; on a canvas 1265 pixels wide the
     * plate starts 55 pixels in.
     */
    final double 				pocketX1        = 55.0;
    final double 				pocketY1        = 55.0;
    final double 				pocketX2        = 53.0;
    final double 				pocketY2        = 53.0;
    final double 				diamondPos      = 20.0;
    

	
	public interface TableViewListener
	{
		/**
		 * Called once, when DrawTable first computes the plate.
		 */
		public void OnPlateRectComputed(Rect r);
		/**
		 * Called after every StartSimulation, also when Run failed.
		 */
		public void OnSimulationFinished(ShotParam shotParam, Simulation simul);
	}
	
	//-------------------------------------
	// constructor
	//-------------------------------------
	public TableView(Context context) 
	{
		super(context);
		Init();

	}
	//-------------------------------------
	// constructor
	//-------------------------------------
	public TableView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
 
		Init();
	}
	
	//-------------------------------------
	// Init
	//-------------------------------------
	public void Init()
	{

		
		final Resources res = getResources();
		Drawable tableImg = res.getDrawable(R.drawable.table);
		setBackgroundDrawable(tableImg);


		// Paints are created only while unset, so a repeated Init keeps the same Paint objects.
		if (  paintDiamant==null)
		{
			paintDiamant = new Paint();
			paintDiamant.setColor(Color.WHITE);
			paintDiamant.setStrokeWidth(1);
			paintDiamant.setStyle(Paint.Style.FILL);
			
			paintLine = new Paint();
			paintLine.setColor(Color.rgb(72,162,192));
			paintLine.setStrokeWidth(1);
			paintLine.setStyle(Paint.Style.STROKE);
			
			paintPath = new Paint();
			paintPath.setColor(Color.WHITE);
			paintPath.setStrokeWidth(2);	
			paintPath.setStyle(Paint.Style.STROKE);
			paintPath.setFlags(Paint.ANTI_ALIAS_FLAG);
			
			paintFuss = new Paint();
			paintFuss.setColor(Color.BLACK);
			paintFuss.setStyle(Paint.Style.FILL);

			paintCue  = new Paint(Paint.ANTI_ALIAS_FLAG);

		}

		// Placeholder ball views from the first enum values; UpdateBalls replaces them once the
		// plate is known.
		for (int i=0; i<nbOfObjBalls+1; i++)
			balls.add( new BallView(getContext(), new Ball(Ball.Type.values()[i]) ));
		
		Vector a  = new Vector(1.0,0.0,0.0);
		Vector b  = new Vector(0.0,1.0,0.0);

		// Crosshair lines; their length is set in DrawTable once the plate height is known.
		lineHorizontal = new LineView(getContext(), new Point(0,0), a,false,false);
		lineVertical   = new LineView(getContext(), new Point(0,0), b,false,false);
		
		lineTangent    = new LineView(getContext(), new Point(0,0), a,true,false);
		lineAiming     = new LineView(getContext(), new Point(0,0), a,true,true);
		
		lineTangent.SetColor(Color.GREEN);
		lineAiming.SetColor(Color.GREEN);
  		
		ballGhost = new BallView(getContext(), new Ball(Ball.Type.GHOST_CUE) );

		bmpCue = BitmapFactory.decodeResource(getResources(), R.drawable.cue);
		
	
	}
	//-------------------------------------
	// AddTableViewListener(TableViewListener l)
	//-------------------------------------
	public void AddTableViewListener(TableViewListener l)
	{
		// Duplicates are ignored, so a listener is notified only once per event.
		if ( listeners.contains(l)==false)
			listeners.add(l);
	}

	//-------------------------------------
	// RemoveTableViewListener(TableViewListener l)
	//-------------------------------------
	public void RemoveTableViewListener(TableViewListener l)
	{
		if ( listeners.contains(l)==true)
			listeners.remove(l);
	}

	//-------------------------------------
	// SetShowGrid(boolean b)
	//-------------------------------------
	public void SetShowGrid(boolean b)
	{
		this.showGrid = b;
	}
	//-------------------------------------
	// SetShowGhostBall(boolean b)
	//-------------------------------------
	public void SetShowGhostBall(boolean b)
	{
		this.showGhostBall = b;
	}
	
	//-------------------------------------
	// SetShowTangentLine(boolean b)
	//-------------------------------------	
	public void SetShowTangentLine(boolean b)
	{
		this.showTangentLine = b;
	}
	//-------------------------------------
	// SetSnapToGhostBall(boolean b) 
	//-------------------------------------
	public void SetSnapToGhostBall(boolean b)
	{
		this.snapToGhostBall = b;
	}

	//-------------------------------------
	// SetShowAimingLine(boolean b)
	//-------------------------------------
	public void SetShowAimingLine(boolean b)
	{
		this.showAimingLine = b;
	}
	
	//-------------------------------------
	// SetSpeed(double v)
	//-------------------------------------
	public void SetSpeed(double v )
	{
		this.speed = v;
	}
	//-------------------------------------
	// SetCueTipPosition(double a, double b) 
	//-------------------------------------
	public void SetCueTipPosition(double a, double b)
	{
		cueTip_a = a;
		cueTip_b = b;
	}
	//-------------------------------------
	
	public void SetNumberOfObjectBalls(int nb)
	{
		// Rebuilds only on a change; before the plate exists UpdateBalls does nothing and the
		// first DrawTable builds the balls with this count.
		if(nbOfObjBalls != nb)
		{
			nbOfObjBalls = nb;
			UpdateBalls();
		}
	}
	//-------------------------------------
	// GetSpeed()
	//-------------------------------------
	 public double GetSpeed()
	 {
		 return speed;
	 }
	//-------------------------------------
	// SetRequestSimulation(boolean b)
	//-------------------------------------
	 public void SetRequestSimulation(boolean b)
	 {
		 this.requestSimulation = b;
	 }
	 
	//-------------------------------------
	// onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	//-------------------------------------
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The view takes the proportions of the reference table within the room it is given.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Width is the smaller of the offered width and the width the height allows. For 800x300:
		// min(800, 550) = 550, height 550*690/1265 = 300.
		int h = MeasureSpec.getSize(heightMeasureSpec);
		w = Math.min(w, (int)(h*refTableWidth/refTableHeight));
		setMeasuredDimension(w, (int)(w*refTableHeight/refTableWidth));
	}

	//-------------------------------------
	// onDraw(Canvas canvas)
	//-------------------------------------

	@Override
	protected void onDraw(Canvas canvas) 
	{
	  
		//-- Now draw stuff

		//  just paint the table
		DrawTable(canvas);

		//draw the balls
 	    DrawBalls(canvas);

 	    // Ghost ball and tangent exist only when the last simulation reported a collision.
 	    if (simulationHasCollision)
	    {
		    if (showGhostBall) 
		    	DrawGhostBall(canvas);
		     
		    if (showTangentLine)
		    	DrawTangentLine(canvas);
	    }
	   
	    if(showAimingLine)
	   	   DrawAimingLine(canvas);
	    
	    // The cue is drawn last so it lies over balls and lines.
	    DrawCue(canvas);
		
		super.onDraw(canvas);
	}

	//-------------------------------------
	// getPlate()
	//-------------------------------------
	public Rect getPlate()
	{
		 // Null until the first draw.
		 return rectPlate;
	}
	//-------------------------------------
	// getFussPosX()
	//-------------------------------------
	public int getFussPosX(boolean bScreen)
	{
		// Foot spot at a quarter of the plate width; bScreen adds the view's left offset in its
		// parent, and +0.5 rounds. Plate left 55 and width 1157 give 55+289.25+0.5 = 344.75, so
		// 344.
		if(rectPlate==null)
			return 0;
		
		if(bScreen)
		 return (int) ((rectPlate.width()/4.0f + (rectPlate.left+getLeft())) +0.5);
		else
		 return (int) ((rectPlate.width()/4.0f + (rectPlate.left)) +0.5);
		
	}
	//-------------------------------------
	// getFussPosY()
	//-------------------------------------
	public int getFussPosY(boolean bScreen)
	{
		// Half the plate height; bScreen adds the view's top offset.
		if(rectPlate==null)
			return 0;
		if(bScreen)
		 return (int) ((rectPlate.height()/2.0f + (rectPlate.top+getTop())) + 0.5);
		else
		 return (int) ((rectPlate.height()/2.0f + (rectPlate.top)) + 0.5);
	}
	//-------------------------------------
	// getKopfPosX()
	//-------------------------------------
	public int getKopfPosX()
	{
		// Head spot at three quarters of the width, truncated and without the parent offset.
		return rectPlate==null? 0: (rectPlate.left +  (int) (3.0f* rectPlate.width()/4.0f)) ;
	}
	//-------------------------------------
	// getKopfPosY()
	//-------------------------------------
	public int getKopfPosY()
	{
		return rectPlate==null? 0: (rectPlate.top + (int) (rectPlate.height()/2.0f));
	}

	//-------------------------------------
	// DrawBalls(Canvas canvas)
	//-------------------------------------
	private void DrawBalls(Canvas canvas)
	{
		//-- draw the scale lines
		
        if(balls != null)
        {
			// The crosshair follows the ball being dragged.
			if ( touchedBall != null)
			{
				lineHorizontal.SetPosition(touchedBall.GetPosX(),touchedBall.GetPosY());
				lineVertical.SetPosition(touchedBall.GetPosX(),touchedBall.GetPosY());

				lineHorizontal.draw(canvas);
				lineVertical.draw(canvas);
 
			}
	    
			// Each path is drawn before its ball, so the ball covers the path's start.
			for (int i=0; i< balls.size(); i++)
			{
				// Path points are in model coordinates and are converted per segment.
				Point p[] = balls.elementAt(i).GetPath();
				if (p!=null)
				{
					paintPath.setColor( balls.elementAt(i).getColor() );
					for (int j=1; j<p.length; j++)
					{
						
						// This is the inverse of the model conversion in StartSimulation: model y
						// gives the screen x and model x the screen y.
						double x1 = (rectPlate.width() /Table.TABLE_LENGTH) * p[j-1].y;
						// Model x maps to screen y, the inverse of the swap in StartSimulation.
						double y1 = (rectPlate.height()/Table.TABLE_WIDTH) * p[j-1].x;
						
						double x2 = (rectPlate.width() /Table.TABLE_LENGTH) * p[j].y;
						double y2 = (rectPlate.height()/Table.TABLE_WIDTH) * p[j].x;
			   
						// Shift from plate-relative to view coordinates.
						x1 = x1 + rectPlate.left;
						y1 = y1 + rectPlate.top ;
				   
						x2 = x2 + rectPlate.left;
						y2 = y2 + rectPlate.top ;
						
						canvas.drawLine((float)x1, (float)y1, (float)x2, (float)y2, paintPath);
					}
				}
				balls.elementAt(i).draw(canvas);
			}
        }
		
       
	}

	//-------------------------------------
	// DrawGhostBall(...)
	//-------------------------------------
	private void DrawGhostBall(Canvas canvas)
	{	
		// posGhostBall already holds screen coordinates.
		ballGhost.SetPos((float)posGhostBall.x, (float)posGhostBall.y);
		ballGhost.draw(canvas);
		
	}
	
	//-------------------------------------
	// DrawTangentLine(...)
	//-------------------------------------
	private void DrawTangentLine(Canvas canvas)
	{
		lineTangent.SetPosition(posGhostBall);
		lineTangent.SetDirection(vecTangent);
		lineTangent.draw(canvas);
	}
	
	//-------------------------------------
	// DrawAimingLine(Canvas canvas)
	//-------------------------------------
	private void DrawAimingLine(Canvas canvas)
	{
		// The line starts at the cue ball center.
		Point pos	  = new Point(balls.elementAt(0).GetPosX(),balls.elementAt(0).GetPosY() );

		lineAiming.SetPosition(pos);
	  
 		// Same rotation as DrawCue, so line and cue stay aligned; phi = 270 gives a rotation of
 		// -360 and leaves (-1,0,0), pointing left.
 		Vector dir = new Vector(-1,0,0).rotateDeg(-phi-90 );

 		lineAiming.SetDirection(dir);
	
		lineAiming.draw(canvas);
	}

	
	//-------------------------------------
	// DrawCue(Canvas canvas)
	//-------------------------------------
	private void DrawCue(Canvas canvas)
	{
 		Vector dir = new Vector(-1,0,0).rotateDeg(-phi-90 );
		
		Vector position = new Vector(balls.elementAt(0).GetPosX(),balls.elementAt(0).GetPosY(),0);
		// Places the cue 20 pixels from the ball center, on the side opposite the aiming line.
		position = position.Minus(dir.Multiply(20));
		
		matrixCue.reset();
		// Centers the bitmap vertically on its axis; the rotation then turns it around its
		// left-edge middle, and only then is it moved to the ball. Rotating after the move would
		// swing the cue around the view origin.
		matrixCue.postTranslate(0, -bmpCue.getHeight()/2);
		matrixCue.postRotate( (float) -phi - 90.0f);
		matrixCue.postTranslate((float)position.x,(float) position.y);
		
		canvas.drawBitmap(bmpCue, matrixCue, paintCue);


	}

	//-------------------------------------
	// DrawTable(...)
	//-------------------------------------
	private void DrawTable(Canvas canvas)
	{
  	    // The plate is computed once, from the size of the first canvas.
  	    if ( rectPlate == null)
  	    {   int h = canvas.getHeight();
  	    	int w = canvas.getWidth();
  	    	
  	    	// On a 1265x690 canvas this gives top 55, left 55 and right 1212.
  	    	int t_top =  (int)(pocketY1/refTableHeight*h);
  	        int t_left  =   (int)(pocketX1/refTableWidth*w);
  	        int t_bottom =  (int)((refTableHeight-pocketY2)/refTableHeight*h);
  	        int t_right  =  (int)((refTableWidth-pocketX2)/refTableWidth*w);
  	        int t_width = t_right-t_left;
  	    	
  	    	// The plate height is set to half its width, giving a 2:1 playing surface; width 1157
  	    	// gives a bottom of 55+578 = 633.
  	    	rectPlate = new Rect(t_left,t_top,t_right, t_top+(int)(t_width/2.0));
  	    	
  	    	// Crosshair half-length is 0.4 of the plate height.
  	    	lineHorizontal.setLength(rectPlate.height()/2.5);
  	    	lineVertical.setLength(rectPlate.height()/2.5);
 
  	    	for (int i=0; i< listeners.size(); i++)
  	    		listeners.get(i).OnPlateRectComputed(rectPlate);
  	    	
			// Model ball radius scaled to pixels by the same factor as positions.
			ballRadius = (int)((rectPlate.width() /Table.TABLE_LENGTH) *Ball.BALL_RADIUS);
 
			// UpdateBalls needs rectPlate, so ball layout happens only here, followed by a first
			// simulation.
			UpdateBalls();
			
			StartSimulation();
		}
		
		if (requestSimulation)
		{
			StartSimulation();
			requestSimulation = false;
		}
		
		//-- first draw the diamonds
		Rect r = rectPlate;
		
		// Half the left margin, the middle of the strip between view edge and plate; three
		// diamonds at quarter heights.
		double xLeft  = r.left/2.0;
		double yTop   = r.top ;
		
		int radius = 2;
		
 		for (int i=0; i<3; i++)
		{
			yTop  += r.height()/4.0;
			canvas.drawCircle((float)xLeft, (float)yTop, radius, paintDiamant);
		}
 		// Right column placed the same distance beyond the plate's right edge.
 		xLeft  = r.right+xLeft;
		yTop   = r.top ;
 		for (int i=0; i<3; i++)
		{
			yTop   += r.height()/4.0;
			canvas.drawCircle((float)xLeft, (float)yTop, radius, paintDiamant);
 		}
		// Seven eighth-width positions along the top; i == 3, the middle of the long side, is
		// skipped.
		xLeft  =  r.left;
		yTop   =  r.top/2.0;
		for (int i=0; i<7; i++)
		{
			xLeft += r.width()/8.0;
			if (i!=3) 
				canvas.drawCircle((float)xLeft, (float)yTop, radius, paintDiamant);
 		}
		xLeft  =  r.left;
		// Bottom row sits half the top margin below the plate.
		yTop   =   yTop + r.bottom;
		for (int i=0; i<7; i++)
		{
			xLeft += r.width()/8.0;
			if (i!=3) 
				canvas.drawCircle((float)xLeft, (float)yTop, radius, paintDiamant);
 		}

		float x = rectPlate.left;
		float y = rectPlate.top;
		// Grid of quarter-height and eighth-width lines, then half-step lines between them.
		if(showGrid)
		{
			//-- draw some horizontal lines
			for(int i=0; i<3; i++)
			{
				y += rectPlate.height()/4.0;
				canvas.drawLine(x, y, x + rectPlate.width() , y, paintLine);
			}
			//-- draw some vertical lines
			x = rectPlate.left;
			y = rectPlate.top;			
			for(int i=0; i<7; i++)
			{
				x += (rectPlate.width()/8);
				canvas.drawLine(x, y, x , y + rectPlate.height(), paintLine);
			}
			
			//-- draw some horizontal lines in between
			x = rectPlate.left;
			// Half-step horizontals at 1/8, 3/8, 5/8 and 7/8 of the height.
			y = (float)(rectPlate.top + rectPlate.height()/8.0);
			
			for(int i=0; i<4; i++)
			{
				canvas.drawLine(x, y, x + rectPlate.width() , y, paintLine);
				y += rectPlate.height()/4.0;
			} 

			//-- draw some vertical lines in between

			x = (float)(rectPlate.left + rectPlate.width()/16.0);
			y = rectPlate.top ;			
			for(int i=0; i<8; i++)
			{
				canvas.drawLine(x, y, x , y + rectPlate.height(), paintLine);
				x += rectPlate.width()/8.0;
			}			
		}
		
 		//-- set the foot and head spots
		x = (float)(rectPlate.left + rectPlate.width()/4.0 );
	    y = (float)(rectPlate.top + rectPlate.height()/2.0 );
		// A black dot of radius 5 with a white dot on top; first the foot spot at a quarter width,
		// then the head spot at three quarters.
		canvas.drawCircle(x, y, 5, paintFuss);
		canvas.drawCircle(x, y, radius, paintDiamant);
		
		x = (float)(rectPlate.left + 3.0f*rectPlate.width()/4.0 );
 		canvas.drawCircle(x, y, 5, paintFuss);
		canvas.drawCircle(x, y, radius, paintDiamant);
 	}

    //-------------------------------------
	// onTouchEvent(MotionEvent event)
    //-------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int action = event.getAction();
 		
		if ( balls!=null)
		{
			switch(action)
			{
				case MotionEvent.ACTION_DOWN:
					
					touchDownX = event.getX(); 
					touchDownY = event.getY();
					
					// The first ball in list order whose hit test matches is taken, so the cue
					// ball wins an overlap.
					for (int i=0; i< balls.size(); i++)
					{
						if ( balls.elementAt(i).IsAtPosition(event.getX(), event.getY()) == true)
						{
							touchedBall = balls.elementAt(i);
							break;
						}
					}
							
					// Snapping needs an anchor before the first drag; the current ghost position
					// is taken if none is stored yet.
					if ( snapToGhostBall && posLastGhostBall==null)
								posLastGhostBall = posGhostBall;
					
					break;
					
				case MotionEvent.ACTION_UP:

					// After the cue ball is dropped, its new ghost position becomes the anchor for
					// later drags.
					if ( (snapToGhostBall) && (touchedBall!=null) && (touchedBall == balls.elementAt(0)) && (simulationHasCollision) )
					{
								posLastGhostBall = posGhostBall;
					} 
					touchedBall = null;
 					
					break;
					
				case MotionEvent.ACTION_MOVE:
					
					if ( touchedBall != null)
					{
						// A copy of the plate shrunk by the ball radius keeps the center at least
						// one radius inside; moves outside it are ignored and the ball stays put.
						Rect r = new Rect(rectPlate);
						r.inset(ballRadius,ballRadius);
						
						if( r.contains((int)(event.getX()), (int)(event.getY())))
							touchedBall.SetPos(event.getX(), event.getY());

						// phi becomes the angle between the finger-to-anchor vector and (0,1,0).
						if (( snapToGhostBall ) && (simulationHasCollision==true) && (touchedBall==balls.elementAt(0)) )
						{
                    
							Vector a1 = posLastGhostBall.to_v();
						 	Vector b1 = new Vector(event.getX(),event.getY(),0);
							
						    Vector v =  a1.Minus(b1);
						 
							Vector w = new Vector(0,1,0);

							// The factor converts radians to degrees. Negative angles are shifted by
							// 360 into [0, 360), the range the cue rotation keeps.
							double angle = (180/Math.PI)*v.relativeAngleTo(w); 
							// Example: an angle of -30 degrees becomes 330.
							if (angle < 0)
								angle += 360;
							
							// Prints the angle and the anchor to standard output on every such
							// move.
							boolean debug = true;
							if ( debug == true)
							{
								String strMsg = Double.toString(angle);
								strMsg += "  ";
								System.out.println(strMsg);

								String strMsg1 = "LastGhostBall x= "; 
								strMsg1 += Double.toString(a1.x);
								strMsg1 += "; y= ";
								strMsg1 += Double.toString(a1.y);
								System.out.println(strMsg1);
							}
							phi = angle;
						}
					}
					else
				    {
						float curX=event.getX(),curY=event.getY();
						int rotDir=1;
						
						double touchDist, divider;
						// the dominant drag direction decides how fast the cue is rotated
						float xMovement=Math.abs(touchDownX-curX), yMovement=Math.abs(touchDownY-curY);
						// Horizontal mode applies while x movement exceeds half the y movement. A
						// drag 100 pixels sideways adds 100/200 = 0.5 degrees per event; vertical
						// uses 5000, so it is finer. Because the distance is measured from
						// touch-down, steps grow as the finger moves away.
						if(2.0f*xMovement>yMovement)
						{
							touchDist=xMovement;
							divider = 200.0;
							// Moving right makes lastTouchX-curX negative and decreases phi.
							if(lastTouchX-curX<0.0) rotDir=-1;
						}
						else
						{
							touchDist=yMovement;
							divider = 5000.0;
							if(lastTouchY-curY>0.0) rotDir=-1;
						}
						//-- rotate the cue
						double cueAngleChange = (rotDir*touchDist)/divider;
						phi+=cueAngleChange;
						
						// Wraps the angle: below 0 becomes 360 and above 360 becomes 0.
						if(phi<0) phi=360.0;
						else if(phi>360) phi=0;
					}
					// Every move re-simulates and redraws.
					StartSimulation();
					
					invalidate();
					break;
					
				default:
 					break;
			}
			
			//-- save current position to discover, which direction the move event was
			lastTouchX=event.getX();
			lastTouchY=event.getY();
			
		}
  
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
	
	
	
	//-------------------------------------
	// StartSimulation()
	//-------------------------------------
	 private void StartSimulation()
	 {
		 
		 if ( balls != null)
		 {
			//-- convert balls poitions fro Viewspace to ModelSpace  

			 Ball ballModel[] = new Ball[ balls.size()];
				  
 			 // Each view position is made plate-relative and scaled to model units. Plate left 55
 			 // and width 1157 put x = 344 at 289/1157 of TABLE_LENGTH, about a quarter.
 			 for (int i=0; i< balls.size(); i++)
			 {
				 BallView ballView = balls.elementAt(i);
				 
			  
				 Ball ball = ballView.GetBall();
			 
				  float x = ballView.GetPosX();
				  float y = ballView.GetPosY();
				 
				  x  =  (x-rectPlate.left);
				  y  =  (y-rectPlate.top);
				 
				 
				  // The model billiard table is a rectangle with width w and height h

				  //-- ModelSpace
				 double xtmp = (Table.TABLE_LENGTH/rectPlate.width() )  * x;
				 double ytmp = (Table.TABLE_WIDTH/rectPlate.height())   * y;
				
				  // Screen x becomes model y and screen y model x; the Ball owned by the view is
				  // updated in place.
				  ball.setPos(new Point(ytmp,xtmp));
				 
		         ballModel[i] = ball;
 			 }
 			 
			 // Cue tip offsets scaled by -1000, a fixed 4, the speed and phi form the shot.
			 ShotParam param = new ShotParam(-1000 * cueTip_a, -1000 * cueTip_b, 4, speed, phi);

			 Simulation simul = new Simulation();
			 
			 boolean ok = simul.Run(ballModel, param);

			 if (ok)
			 {
				simulationHasCollision = simul.HasCollision();
		 	 
	 	        if ( simulationHasCollision )
	 	        {
					posGhostBall = simul.GetGhostBallPosition();
	 		        vecTangent   = simul.GetTangentDirection();
	 		        
	 				// The ghost position is mapped back to screen pixels with the axes swapped
	 				// again and then written in place.
	 				double xtmp = (rectPlate.width() /Table.TABLE_LENGTH) * posGhostBall.y;
					double ytmp = (rectPlate.height()/Table.TABLE_WIDTH) * posGhostBall.x;
				   
					xtmp = xtmp + rectPlate.left;
					ytmp = ytmp + rectPlate.top ;
					
					posGhostBall.x = xtmp;
					posGhostBall.y = ytmp;

					// Swaps the tangent components to the screen axis order.
					ytmp        = vecTangent.x; 
					vecTangent.x = vecTangent.y;
					vecTangent.y = ytmp;  
	 		        
	 	        }
				
			 	 
			 	// Paths are refreshed by ball id only when Run succeeded; otherwise the old paths
			 	// stay.
			 	for (int i=0; i< balls.size(); i++)
			 	{
			 		balls.elementAt(i).SetPath( simul.GetPath( balls.elementAt(i).GetBall().getID()) );
			 	}
			 }
			 else
			 {
				 simulationHasCollision = false; 
			 }
			
			 // Listeners get the shot and simulation whether Run succeeded or not.
			 for (int i=0; i< listeners.size(); i++)
		    		listeners.get(i).OnSimulationFinished(param, simul);

		 }
		 
	 }
 
	 //-------------------------------------
	// UpdateBalls()
	//-------------------------------------
	 private void UpdateBalls()
	 {
		// Without the plate there is no pixel scale, so nothing is rebuilt.
		if(rectPlate!=null)
		{
				// Old views and their paths are dropped; the cue ball is added first so it is
				// index 0.
				balls.removeAllElements();

				BallView b = new BallView(getContext(), new Ball(Ball.Type.CUE));
				b.SetRadius(ballRadius);
				balls.add(b);
				
				float x;
				float y;
				// With six object balls the cue ball starts at the center; otherwise it starts at
				// the head spot.
				if(nbOfObjBalls==6)
				{
					x = (float) (rectPlate.left + (rectPlate.width()/2.0));
					y = (float) (rectPlate.top + (rectPlate.height()/2.0));
				}
				else
				{
					x = getKopfPosX();
					y = getKopfPosY();
				}
				balls.elementAt(0).SetPos(x , y);

				// Object ball i takes spot i-1: the foot spot first, then quarter width at 1/4 and
				// 3/4 height, three-quarter width at 1/4 and 3/4 height, and last the head spot.
				float []cx = {	rectPlate.left +  rectPlate.width()/4, rectPlate.left +  rectPlate.width()/4, rectPlate.left+  rectPlate.width()/4,
									  rectPlate.left +  rectPlate.width()*3/4, rectPlate.left +  rectPlate.width()*3/4, rectPlate.left +  rectPlate.width()*3/4 };
			
				float []cy = {	rectPlate.top +  rectPlate.height()/2, rectPlate.top +  rectPlate.height()/4, rectPlate.top +  rectPlate.height()*3/4, 
									  rectPlate.top +  rectPlate.height()/4, rectPlate.top +  rectPlate.height()*3/4, rectPlate.top +  rectPlate.height()/2 };
			
				for (int i=1; i<=nbOfObjBalls; i++)
				{
					// Object ball types follow enum order from index 1.
					BallView b2 = new BallView(getContext(), new Ball(Ball.Type.values()[i]));
					b2.SetRadius(ballRadius);
					b2.SetPos(cx[i-1] , cy[i-1]);
					balls.add(b2);
				}
			
				// The ghost ball is drawn at the same pixel radius as the real balls.
				ballGhost.SetRadius(ballRadius);
		}
	 }
}
