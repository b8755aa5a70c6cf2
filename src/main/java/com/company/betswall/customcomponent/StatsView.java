/*
 * Draws a multi-series line chart as an Android view. The outer layout scales integer series to a
 * rounded axis step and fills two label strips: value labels in rows and category labels in
 * columns. It then adds an inner drawing view, which waits for its first layout to learn its size.
 * On that layout it maps every value to a pixel point, the segments between points, touch boxes
 * and short animation pieces. After a start delay it animates each series piece by piece onto an
 * off-screen bitmap, then draws the finished series directly. Touching a point adds a dotted
 * marker that is removed again after a fixed delay.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;

import java.util.ArrayList;

/**
 * Holds the axis scale (maxValue, delta, verticalInterval) and the measured size (viewWidth,
 * viewHeight) as outer fields, which the inner MainStatsView reads and writes directly.
 */
public class StatsView extends LinearLayout
{
	private Context context;
	
	private LayoutInflater inflater;
	
	private View view;
	private LinearLayout verticalValuesRootLayout;
	private LinearLayout horizontalValuesRootLayout;
	private FrameLayout statsLayout;
	
	/**
	 * Both paints are shared with MainStatsView, whose drawLines recolours them for each series
	 * before use.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintForPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Largest value across all series; it starts from 0, so negative values never lower it.
	 */
	private int 		maxValue;
	private int 		viewHeight;
	private int 		viewWidth;
	/**
	 * Value step between two neighbouring horizontal grid lines, also used for the row labels.
	 */
	private int 		delta;
	private float 		radius;
	private float 		lineStrokeWidth;
	/**
	 * Number of grid lines and value labels, including the zero line.
	 */
	private int 		verticalInterval = 6;
	private int 		delayMilliSeconds;
	private int 		animationIntervalByOneLine;
	private int 		intervalTimeByMilliSeconds;
	
	private String[] 	horizontalValues;
	
	/**
	 * Leaves radius, stroke width and timing at 0; MainStatsView ignores values that are not
	 * positive, so its own defaults apply (radius 5, stroke 4, 10 pieces per segment, 5 ms per
	 * piece, 500 ms start delay).
	 */
	public StatsView(Context context, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, String[] horValues, int[] color) 
	{
		super(context);
		
		this.delayMilliSeconds 				= 0;
		this.animationIntervalByOneLine 	= 0;
		this.intervalTimeByMilliSeconds 	= 0;
		this.radius 						= 0;
		this.lineStrokeWidth 				= 0;
		this.verticalInterval 				= 6;
		
		initThis(context, valuesTwoDeminsionArray, horValues, color);
	}
	
	/**
	 * Only a positive interval count replaces the default of 6; initThis runs last because it
	 * builds the inner view from the fields set here.
	 */
	public StatsView(Context context, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, String[] horValues, int[] color, int numberOfVerticalInterval) 
	{
		super(context);
		
		if ( numberOfVerticalInterval > 0 )
		{
			verticalInterval = numberOfVerticalInterval;
		}
		
		if ( lineStrokeWidth > 0 )
		{
			paint.setStrokeWidth(lineStrokeWidth*BetsWallApplication.metrics.density);
		}
		
		initThis(context, valuesTwoDeminsionArray, horValues, color);
	}
	
	/**
	 * Radius and stroke width are applied only when positive; otherwise the inner view's defaults
	 * of 5 and 4 are used.
	 */
	public StatsView(Context context, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, String[] horValues, int[] color, int numberOfVerticalInterval, float radius, float lineStrokeWidth) 
	{
		super(context);
		this.lineStrokeWidth = lineStrokeWidth;
		
		if ( numberOfVerticalInterval > 0 )
		{
			verticalInterval = numberOfVerticalInterval;
		}
		
		if ( lineStrokeWidth > 0 )
		{
			paint.setStrokeWidth(lineStrokeWidth*BetsWallApplication.metrics.density);
		}
		
		if ( radius > 0 )
		{
			this.radius = radius;
		}
		
		initThis(context, valuesTwoDeminsionArray, horValues, color);
	}
	
	/**
	 * delayMilliSeconds is stored even if it is zero or negative, but the inner view applies it
	 * only when positive and otherwise waits 500 ms.
	 */
	public StatsView(Context context, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, String[] horValues, int[] color, int numberOfVerticalInterval, float radius, float lineStrokeWidth, int delayMilliSeconds, int numberOfAnimationPointsOnOneLine, int intervalTimeByMilliSeconds) 
	{
		super(context);
		this.lineStrokeWidth = lineStrokeWidth;
		
		if ( numberOfVerticalInterval > 0 )
		{
			verticalInterval = numberOfVerticalInterval;
		}
		
		if ( lineStrokeWidth > 0 )
		{
			paint.setStrokeWidth(lineStrokeWidth*BetsWallApplication.metrics.density);
		}
		
		if ( radius > 0 )
		{
			this.radius = radius;
		}
		
		if ( numberOfAnimationPointsOnOneLine > 0 )
		{
			this.animationIntervalByOneLine = numberOfAnimationPointsOnOneLine;
		}
		
		if ( intervalTimeByMilliSeconds > 0 )
		{
			this.intervalTimeByMilliSeconds = intervalTimeByMilliSeconds;
		}
		
		this.delayMilliSeconds = delayMilliSeconds;
		
		initThis(context, valuesTwoDeminsionArray, horValues, color);
	}
	
	/**
	 * Finds the largest value across every series, then divides it into verticalInterval - 1 equal
	 * steps, rounded up.
	 */
	private void calculateInterval(ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray)
	{
		// With all-zero data delta ends up 0 and every label reads 0; the y mapping then falls
		// back to a step of 1.
		maxValue = 0;
		
		for (int i = 0; i < valuesTwoDeminsionArray.size(); i++)
		{
			for (int j = 0; j < valuesTwoDeminsionArray.get(i).size(); j++)
			{
				if ( valuesTwoDeminsionArray.get(i).get(j) > maxValue )
				{
					maxValue = valuesTwoDeminsionArray.get(i).get(j);
				}
			}
		}
		
		// Example: maxValue 23 with 6 intervals gives ceil(23 / 5) = 5, so the axis reaches 25 and
		// covers the maximum.
		delta = (int)Math.ceil((double)maxValue/(verticalInterval-1));
	}
	
	/**
	 * Adds one white, centred category label per horizontalValues entry.
	 */
	private void setHorizontalTextViews()
	{
		// Weight 1 gives every label an equal share of the width, so the n labels sit at the
		// centres of n equal columns, which getXAxisByValue also uses.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

		for (int i = 0; i < horizontalValues.length; i++)
		{
			TextView txt = new TextView(context);
			txt.setText(horizontalValues[i]);
			txt.setTextColor(Color.WHITE);
			txt.setTextSize(10);
			txt.setGravity(Gravity.CENTER);

		    horizontalValuesRootLayout.addView(txt, par);
		}
	}
	
	/**
	 * Adds verticalInterval value labels from top to bottom, each with an equal share of the
	 * height.
	 */
	private void setVerticalTextViews()
	{
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1);

		for (int i = 0; i < verticalInterval; i++)
		{
			TextView txt = new TextView(context);
			// Labels count down from the top. Example: delta 5 and 6 intervals give 25, 20, 15,
			// 10, 5, 0.
			txt.setText((delta*(verticalInterval - i - 1))+"");
			txt.setTextColor(Color.WHITE);
			txt.setTextSize(14);
			txt.setGravity(Gravity.CENTER);

		    verticalValuesRootLayout.addView(txt, par);
		}
	}
	
	/**
	 * Must run after the constructor's fields are set, because the MainStatsView it builds
	 * receives those values.
	 */
	public void initThis(Context context, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, String[] horValues, int[] color) 
	{
		this.context 		= context;	
		horizontalValues 	= horValues;
		
		inflater 			= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the stats_view layout to this view; the three containers below are looked up
		// inside it.
		view 				= inflater.inflate(R.layout.stats_view, this, true);
	
		verticalValuesRootLayout 	= (LinearLayout)view.findViewById(R.id.verticalValuesRootLayout);
		horizontalValuesRootLayout 	= (LinearLayout)view.findViewById(R.id.horizontalValuesRootLayout);
		statsLayout 				= (FrameLayout)view.findViewById(R.id.statsLayout);
		
		// delta must be known before the value labels and the inner view are built, since both
		// read it.
		calculateInterval(valuesTwoDeminsionArray);
		setVerticalTextViews();
		setHorizontalTextViews();
		// The chart itself goes into statsLayout, while the labels occupy the two strips beside
		// it.
		statsLayout.addView(new MainStatsView(context, valuesTwoDeminsionArray, horValues, color, verticalInterval, radius, lineStrokeWidth, delayMilliSeconds, animationIntervalByOneLine, intervalTimeByMilliSeconds));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	/**
	 * Draws the grid and the series, runs the piece-by-piece animation, and handles touches on
	 * data points.
	 */
	public class MainStatsView extends View
	{
		/**
		 * Pixel coordinates of the horizontal grid lines, filled in after the first layout.
		 */
		private ArrayList<LinePoints> horizontalLines;
		private ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray;
		/**
		 * points, lines, rectangles and animationPoints are indexed first by series and then by
		 * position. For a series of n values there are n points, n touch boxes and n - 1 segments.
		 */
		private ArrayList<ArrayList<Points>> points;
	  	private ArrayList<ArrayList <LinePoints>> lines;
	  	private ArrayList<ArrayList<Rect>> rectangles;
	  	/**
	  	 * One flag per series; DrawLinesTask sets a series' flag once that series has finished
	  	 * animating.
	  	 */
	  	private ArrayList<Boolean> isDrawnArray;
	  	private ArrayList<ArrayList<LinePoints>> animationPoints;
	  	
	  	/**
	  	 * Number of pieces each segment is split into for animation.
	  	 */
	  	private int animationIntervalByOneLine = 10;
	  	private int intervalTimeByMilliSeconds = 5;
	  	/**
	  	 * Half the side of a point's square touch box, in dp.
	  	 */
	  	private int touchCircle = 12;
	  	
	  	private boolean canDraw = false;
	  	
	  	private float radius = 5;
	  	private float lineStrokeWidth = 4;
	  	private int dotWidth = 3;
	  	
	  	private ArrayList<DottedLine> dottedLines = new ArrayList<StatsView.MainStatsView.DottedLine>();

	  	private String[] horizontalValues;
		
	  	/**
	  	 * These entries are colour resource ids passed to getResources().getColor, not ARGB
	  	 * values. Series i uses entry i, or entry 0 when the array is shorter.
	  	 */
	  	private int[] colors = new int[] { R.color.lightGreenColor };
	  	
	  	/**
	  	 * Span from the first to the last row or column centre, which is one row or column less
	  	 * than the full size.
	  	 */
	  	private float realHeight;
	  	private float realWidth;
	  	private int delayMilliSeconds = 500;
	  	
	  	/**
	  	 * Milliseconds a touch marker stays before it is removed.
	  	 */
	  	private static final int delayDeleteTime = 1200;
	  	
		/**
		 * Bound to the looper of the thread that constructs the view; DrawLinesTask runs on it.
		 */
		private final Handler handler=new Handler();
		
		/**
		 * Ensures the layout setup runs only once, even if the global layout callback fires again.
		 */
		private boolean isAnimated = false;
		/**
		 * Keeps the animation tasks from being posted again on later draws.
		 */
		private boolean isAnimationPosted = false;
		
		/**
		 * Off-screen target for the animation; DrawLinesTask paints into animationCanvas, and draw
		 * copies the bitmap to the screen.
		 */
		private Bitmap animationBitmap;
		private Canvas animationCanvas;
		
	  	/**
	  	 * Each argument replaces its field default only when it is positive;
	  	 * numberOfVerticalInterval is not stored here, because the outer field is read directly.
	  	 */
	  	private MainStatsView(Context context, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, String[] horValues, int[] color, int numberOfVerticalInterval, float radius, float lineStrokeWidth, int delayMilliSeconds, int numberOfAnimationPointsOnOneLine, int intervalTimeByMilliSeconds) 
		{
			super(context);
			
			if ( lineStrokeWidth > 0 )
			{
				this.lineStrokeWidth = lineStrokeWidth;
				paint.setStrokeWidth(lineStrokeWidth*BetsWallApplication.metrics.density);
			}
			
			if ( radius > 0 )
			{
				this.radius = radius;
			}
			
			if ( numberOfAnimationPointsOnOneLine > 0 )
			{
				this.animationIntervalByOneLine = numberOfAnimationPointsOnOneLine;
			}
			
			if ( intervalTimeByMilliSeconds > 0 )
			{
				this.intervalTimeByMilliSeconds = intervalTimeByMilliSeconds;
			}
			
			if ( delayMilliSeconds > 0 )
			{
				this.delayMilliSeconds = delayMilliSeconds;
			}
			
			// Needed so the framework calls this view's drawing code.
			setWillNotDraw(false);
			
			init(context, horValues, valuesTwoDeminsionArray, color);
		}

		/**
		 * Trims half a row or column from each end so that points land on row and column centres.
		 */
		private void calculateRealSizes()
	  	{
	  		// Example: viewHeight 600 and 6 intervals give 600 * 10 / 12 = 500, leaving 50 px
	  		// above the top line and 50 px below the bottom one.
	  		realHeight = ((float)viewHeight * (2*verticalInterval - 2))/(2*verticalInterval);
	  		realWidth  = ((float)viewWidth * (2*horizontalValues.length - 2))/(2*horizontalValues.length);
	  	}
	  	
	  	/**
	  	 * Builds one horizontal line per value label, starting at value 0 and moving up by delta
	  	 * each time.
	  	 */
	  	private ArrayList<LinePoints> calculateHorizontalLines()
	  	{
	  		int startPos = 0;
	  		int numberOfLines = horizontalValues.length;
	  		ArrayList<LinePoints> arrayList = new ArrayList<StatsView.MainStatsView.LinePoints>();
	  		
	 
	  		for (int i = 0; i < verticalInterval; i++)
	  		{
	  			LinePoints points = new LinePoints();
	  			points.startX = getXAxisByValue(0);
	  			// Index horizontalValues.length is one past the last column, so each line ends one
	  			// column width to the right of the last column centre.
	  			points.endX = getXAxisByValue(numberOfLines);
	  			points.startY = getYAxisByValue(startPos);
	  			points.endY = getYAxisByValue(startPos);
	  			// The same floor of 1 as in getYAxisByValue, so all-zero data still gives distinct
	  			// line positions.
	  			startPos += Math.max(delta, 1);
	  			arrayList.add(points);
			}
	  		
	  		return arrayList;
	  	}
	  	
	  	/**
	  	 * Maps each value to its pixel point; x depends only on the position within the series, so
	  	 * point j of every series lines up under label j.
	  	 */
	  	private ArrayList<ArrayList<Points>> calculateLinePoints(ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray)
	  	{
	  		ArrayList<ArrayList<Points>> firstDeminsionArray = new ArrayList<ArrayList<Points>>();
	  		
	  		for (int i = 0; i < valuesTwoDeminsionArray.size(); i++) 
	  		{
	  			ArrayList<Points> secondDeminsionArray = new ArrayList<StatsView.MainStatsView.Points>();
				
	  			for (int j = 0; j < valuesTwoDeminsionArray.get(i).size(); j++) 
	  			{
	  				Points tempPoint = new Points();
	  				tempPoint.y 	 = getYAxisByValue(valuesTwoDeminsionArray.get(i).get(j));
	  				tempPoint.x 	 = getXAxisByValue(j);
		  		
	  				secondDeminsionArray.add(tempPoint);
				}
	  			
	  			firstDeminsionArray.add(secondDeminsionArray);
			}
	  		
	  		return firstDeminsionArray;
	  	}
	  	
	  	/**
	  	 * Joins each pair of neighbouring points into a segment. Example: 4 points give 3
	  	 * segments, and a single point gives none.
	  	 */
	  	private ArrayList<ArrayList<LinePoints>> calculateLines(ArrayList<ArrayList<Points>> points)
	  	{
	  		ArrayList<ArrayList<LinePoints>> lines = new ArrayList<ArrayList<LinePoints>>();
	  		
		  	for (int i = 0; i < points.size(); i++)
		  	{
		  		ArrayList<LinePoints> newArray = new ArrayList<StatsView.MainStatsView.LinePoints>();
		  		
		  		int startIndex = 0;
		  		
		  		while ( startIndex < points.get(i).size() )
		  		{
	  				// At the last point there is no next point to join, so the loop ends there.
	  				if ( startIndex + 1 == points.get(i).size() )
	  				{
	  					break;
	  				}
	  				else
	  				{
	  					LinePoints inner = new LinePoints();
						
						inner.startX = points.get(i).get(startIndex).x;
						inner.endX   = points.get(i).get(startIndex + 1).x;
						inner.startY = points.get(i).get(startIndex).y;
						inner.endY   = points.get(i).get(startIndex + 1).y;
						newArray.add(inner);
						startIndex++;
	  				}
		  		}
		  		
		  		lines.add(newArray);
	  		}
		  	
		  	return lines;
	  	}
	  	
	  	/**
	  	 * Builds a square touch box of plus or minus touchCircle dp around each point, in the same
	  	 * order as points.
	  	 */
	  	private ArrayList<ArrayList<Rect>> calculateRects(ArrayList<ArrayList<Points>> points)
	  	{
	  		ArrayList<ArrayList<Rect>> rects = new ArrayList<ArrayList<Rect>>();
	  		
	  		for (int i = 0; i < points.size(); i++) 
	  		{
	  			ArrayList<Rect> elements = new ArrayList<Rect>();
	  			
	  			for (int j = 0; j < points.get(i).size(); j++) 
	  			{
	  				// Example: with density 2, a point at (150, 450) gets the box left 126, top
	  				// 426, right 174, bottom 474.
	  				elements.add(new Rect((int)(points.get(i).get(j).x - touchCircle*BetsWallApplication.metrics.density), (int)(points.get(i).get(j).y - touchCircle*BetsWallApplication.metrics.density), (int)(points.get(i).get(j).x + touchCircle * BetsWallApplication.metrics.density), (int)(points.get(i).get(j).y + touchCircle * BetsWallApplication.metrics.density)));
				}
	  			
	  			rects.add(elements);
			}
	  		
	  		return rects;
	  	}
	  	
	  	/**
	  	 * Splits every segment into animationIntervalByOneLine equal pieces and puts the pieces of
	  	 * all segments of a series into one list, segment after segment.
	  	 */
	  	private ArrayList<ArrayList<LinePoints>> calculateAnimationPoints(ArrayList<ArrayList <LinePoints>> lines)
	  	{
	  		ArrayList<ArrayList<LinePoints>> animationPoints = new ArrayList<ArrayList<LinePoints>>();
	  		
	  		for (int i = 0; i < lines.size(); i++)
	  		{
	  			ArrayList<LinePoints> animationLines = new ArrayList<StatsView.MainStatsView.LinePoints>();
	  			
	  			for (int j = 0; j < lines.get(i).size(); j++)
	  			{
	  				float X = lines.get(i).get(j).endX - lines.get(i).get(j).startX;
	  				float Y = lines.get(i).get(j).endY - lines.get(i).get(j).startY;
	  				
	  				// Example: a segment from (50, 550) to (150, 450) with 10 pieces has a step of
	  				// (10, -10).
	  				float stepX = X/animationIntervalByOneLine;
	  				float stepY = Y/animationIntervalByOneLine;
	  				
	  				float newStartX = lines.get(i).get(j).startX;
	  				float newStartY = lines.get(i).get(j).startY;
	  				
	  				for (int k = 0; k < animationIntervalByOneLine; k++)
	  				{
	  					LinePoints point = new LinePoints();
	  					point.startX = newStartX;
	  					point.startY = newStartY;
	  					
	  					newStartX += stepX;
	  					newStartY += stepY;
	  					
	  					// The final piece ends exactly at the segment end, so any rounding in the
	  					// float steps cannot leave a gap before the next segment.
	  					if ( k == animationIntervalByOneLine-1 )
	  					{
	  						point.endX = lines.get(i).get(j).endX;
	  						point.endY = lines.get(i).get(j).endY;
	  					}
	  					else
	  					{
	  						point.endX = newStartX;
	  						point.endY = newStartY;
	  					}
	  					
	  					animationLines.add(point);
	  				}
				}
	  			
	  			animationPoints.add(animationLines);
			}
	  		
	  		return animationPoints;
	  	}
	  	
	  	private void calculateSelectedValueImageViewPos()
	  	{
	  		
	  	}
	  	
	  	private Rect calculateSelectedValueTextView(DottedLine dottedLine)
	  	{
	  		return new Rect();
	  	}
	  	
	  	/**
	  	 * Returns the centre of column index out of horizontalValues.length equal columns.
	  	 * Example: width 700 and 7 labels give realWidth 600, so index 0 maps to 50 and index 6
	  	 * maps to 650.
	  	 */
	  	private float getXAxisByValue(int index)
	  	{
	  		float tempXAxis = (float)index/(horizontalValues.length - 1);
		  	tempXAxis *= realWidth;
		  	tempXAxis += ((float)viewWidth/(2*horizontalValues.length));
		  	return tempXAxis;
	  	}
	  	
	  	/**
	  	 * Maps a value to y, with 0 on the bottom row centre and delta * (verticalInterval - 1) on
	  	 * the top one.
	  	 */
	  	private float getYAxisByValue(int value)
	  	{
	  		// The floor of 1 on delta keeps the divisor nonzero for all-zero data.
	  		float tempYAxis = (float)value/(Math.max(delta, 1)*(verticalInterval - 1));
	  		tempYAxis *= realHeight;
	  		// Screen y grows downward, so the scaled value is subtracted. Example: height 600, 6
	  		// intervals and delta 5 map 25 to 500 + 50 - 500 = 50, and 0 to 550.
	  		tempYAxis = realHeight + (float)viewHeight/(2*verticalInterval) - tempYAxis;
	  		return tempYAxis;
	  	}
	  	
	  	/**
	  	 * Stores the data and colours, then defers all geometry until the first layout, because
	  	 * the measured size is 0 before it.
	  	 */
	  	private void init(Context context, String[] horValues, ArrayList<ArrayList<Integer>> valuesTwoDeminsionArray, int[] color)
   	 	{
	  		this.valuesTwoDeminsionArray = valuesTwoDeminsionArray;
   	 		this.horizontalValues = horValues;
   	 		paint.setStrokeWidth(lineStrokeWidth*BetsWallApplication.metrics.density);
   	 		paintForPoint.setStyle(Paint.Style.FILL);
	  		
	  		// An empty colour array keeps the single default colour.
	  		if ( color.length > 0 )
	  		{
	  			this.colors = color;
	  		}
	  		
	  		// The chain below stops at the first empty or null result, so canDraw stays false and
	  		// only the grid is drawn.
	  		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
			{
				@Override
				public void onGlobalLayout() 
				{
					// The listener removes itself, and the flag guards against a call that is
					// already queued.
					if ( !isAnimated )
					{
						isAnimated = true;
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						
						// These sizes are written to the outer fields, which the coordinate
						// mapping reads.
						viewHeight 	  		  = getMeasuredHeight();
						viewWidth  	  		  = getMeasuredWidth();
						 
						calculateRealSizes();

						horizontalLines = calculateHorizontalLines();
						
						// setIsDrawnArray must run before the animation starts, because
						// DrawLinesTask and draw index its flags.
						if (valuesTwoDeminsionArray != null && valuesTwoDeminsionArray.size() > 0 && horizontalValues != null && horizontalValues.length > 0)
						{
							setIsDrawnArray();
							points = calculateLinePoints(valuesTwoDeminsionArray);
						
							if ( points != null & points.size() > 0 )
							{
								lines = calculateLines(points);
								rectangles = calculateRects(points);
								
								if ( lines != null & lines.size() > 0 )
								{
									animationPoints = calculateAnimationPoints(lines);
									
									if ( animationPoints != null && animationPoints.size() > 0 )
									{
										// Bitmap.createBitmap rejects a zero width or height, so
										// each side is at least 1 px.
										animationBitmap = Bitmap.createBitmap(Math.max(viewWidth, 1), Math.max(viewHeight, 1), Bitmap.Config.ARGB_8888);
										animationCanvas = new Canvas(animationBitmap);
										// Starts the start-delay timer; the animation begins after
										// it sets canDraw.
										DelayAsyncTask delayAsyncTask = new DelayAsyncTask();
										delayAsyncTask.execute();
									}
								}
							}
						}
					}	
				}
			});
	  	}
	  	
	  	/**
	  	 * Fills one false flag per series, so that no series counts as finished yet.
	  	 */
	  	private void setIsDrawnArray()
	  	{
	  		isDrawnArray = new ArrayList<Boolean>();
	  		
			for (int i = 0; i < valuesTwoDeminsionArray.size(); i++)
			{
				isDrawnArray.add(false);
			}
	  	}
	  	
	  	private void drawHorizontalLines(Canvas canvas)
	  	{
	  		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  		localPaint.setColor(context.getResources().getColor(R.color.menuBlackColor));
	  		localPaint.setStyle(Paint.Style.FILL);
	  		localPaint.setStrokeWidth(1*BetsWallApplication.metrics.density);
	  		
	  		if ( horizontalLines != null )
	  		{
	  			for (int i = 0; i < horizontalLines.size(); i++) 
	  			{ 			
	  				canvas.drawLine(horizontalLines.get(i).startX, horizontalLines.get(i).startY, horizontalLines.get(i).endX, horizontalLines.get(i).endY, localPaint);
				}
	  		}
	  	}
	  	
	  	
	  	@Override
	  	protected void dispatchDraw(Canvas canvas) 
	  	{
	  		super.dispatchDraw(canvas);
	  	}
	  	
	  	/**
	  	 * A 10 dp white dot that marks the touched position on every series.
	  	 */
	  	private void drawBigCircle(Canvas canvas, float x, float y)
	  	{
	  		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  		paint.setStyle(Paint.Style.FILL);
	  		paint.setColor(getResources().getColor(R.color.whiteColor));
	  		canvas.drawCircle(x,y,10*BetsWallApplication.metrics.density, paint);
	  	}
	  	
		/**
		 * Draws the touch marker as a horizontal dashed line at y, coloured by the touched series
		 * with a fallback to colour 0.
		 */
		@SuppressLint("NewApi")
		private void drawDottedLine(Canvas canvas, int dotDrawn, float startX, float endX, float y, int lineIndex)
		{
			// MORA SE STAVITI JER IMA NAJMANJE 11 VERZIJA SDK-A
			if( Build.VERSION.SDK_INT > 10 )
			{
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			
			Paint pa = new Paint();
			pa.setStyle(Paint.Style.STROKE);
		
			// The dashes and gaps are each dotWidth dp long, with a phase of 1.
			DashPathEffect dashPath = new DashPathEffect(new float[]{dotWidth*BetsWallApplication.metrics.density,dotWidth*BetsWallApplication.metrics.density,dotWidth*BetsWallApplication.metrics.density,dotWidth*BetsWallApplication.metrics.density},1);
			pa.setPathEffect(dashPath);
			// The dashed stroke is half the width of the series lines.
			pa.setStrokeWidth(lineStrokeWidth/2 *BetsWallApplication.metrics.density);
			pa.setColor(getResources().getColor(colors.length > dotDrawn ? colors[dotDrawn] : colors[0]));
			
			canvas.drawLine(startX, y, endX, y, pa);
		}
	  	
	  	@Override
		 protected void onDraw(Canvas canvas) 
	  	{
			super.onDraw(canvas);
		 }
	  	
	  	/**
	  	 * Draws one finished series. Segment i starts at point i, so a dot is drawn at each
	  	 * segment start and then one more at the last point.
	  	 */
	  	private void drawLines(Canvas canvas, ArrayList<LinePoints> localLines, ArrayList<LinePoints> animatedLines, ArrayList<Points> localPoints, int z)
	  	{
	  		// The shared paints are recoloured on every call, because the series are drawn one
	  		// after another with the same objects.
	  		if ( colors.length > z )
	  		{
	  			paint.setColor(getResources().getColor(colors[z]));
	  			paintForPoint.setColor(getResources().getColor(colors[z]));
	  		}
	  		else
	  		{
	  			paint.setColor(getResources().getColor(colors[0]));
	  			paintForPoint.setColor(getResources().getColor(colors[0]));
	  		}
	  		
  			for (int i = 0; i < localLines.size(); i++)
  			{
  				canvas.drawLine(localLines.get(i).startX, localLines.get(i).startY, localLines.get(i).endX, localLines.get(i).endY, paint);  
  				canvas.drawCircle(localPoints.get(i).x, localPoints.get(i).y,radius*BetsWallApplication.metrics.density, paintForPoint);
  			}
  			
  			// Requires at least one point; for a single point this draws only this dot.
  			canvas.drawCircle(localPoints.get(localPoints.size()-1).x, localPoints.get(localPoints.size()-1).y, radius*BetsWallApplication.metrics.density, paintForPoint);
	  	}
	  	
	  	/**
	  	 * Animates one series on the handler: each run draws one piece into the bitmap and reposts
	  	 * itself until every piece is drawn.
	  	 */
	  	private class DrawLinesTask implements Runnable
	  	{
	  		private Canvas canvas;
	  		private ArrayList<LinePoints> animationPoints;
	  		private ArrayList<Points> points;
	  		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  		private Paint paintForPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  				  		
	  		/**
	  		 * Index of the next piece to draw and of the next point to dot; both only grow.
	  		 */
	  		private int animationIndex = 0;
	  		private int pointIndex = 0;
	  		private int lineNumber;
	  		
	  		/**
	  		 * Uses its own paints, so several series animating at the same time do not change each
	  		 * other's colours.
	  		 */
	  		public DrawLinesTask(Canvas varCanvas, ArrayList<LinePoints> animationPoints, ArrayList<Points> points, int x)
	  		{
	  			this.canvas = varCanvas;
	  			this.animationPoints = animationPoints;
	  			this.points = points;
	  			this.lineNumber = x;
	 	  		paint.setStrokeWidth(lineStrokeWidth*BetsWallApplication.metrics.density);
	  			
	  			if ( colors.length > x )
		  		{
	  				paint.setColor(getResources().getColor(colors[x]));
	  				paintForPoint.setColor(getResources().getColor(colors[x]));
		  		}
		  		else
		  		{
		  			paint.setColor(getResources().getColor(colors[0]));
		  			paintForPoint.setColor(getResources().getColor(colors[0]));
		  		}
	  		}

			/**
			 * Always runs on the handler's looper, so it never races draw over the bitmap.
			 */
			@Override
			public void run() 
			{
				if ( animationIndex < animationPoints.size() )
	   			{
	   				canvas.drawLine(animationPoints.get(animationIndex).startX, animationPoints.get(animationIndex).startY, animationPoints.get(animationIndex).endX, animationPoints.get(animationIndex).endY, paint);
	 	  			
	 	  			// The divisor equals the pieces per segment. Example: 3 points and 10 pieces
	 	  			// per segment give 20 pieces, so dots are drawn at pieces 0 and 10. A
	 	  			// single-point series has no pieces and goes straight to the else branch.
	 	  			if ( animationIndex % (animationPoints.size()/(points.size() - 1)) == 0)
	 	  			{
	 	  				float x = points.get(pointIndex).x;
	 	  				float y = points.get(pointIndex).y;
	 	  				
	 	  				canvas.drawCircle(x, y, radius*BetsWallApplication.metrics.density, paintForPoint);
	 	  				pointIndex++;
	 				}
	 	  			
	 	  			animationIndex++;
	 	  			// Reposting before invalidating means the next frame shows this piece while
	 	  			// the next one is queued.
	 	  			handler.postDelayed(this, intervalTimeByMilliSeconds);
	 	  			invalidate();
	   			}
	  			else
	  			{
	  				 // The last point is not the start of any segment, so its dot is added here.
	  				 canvas.drawCircle(points.get(points.size()-1).x, points.get(points.size()-1).y, radius*BetsWallApplication.metrics.density, paintForPoint);
     	  			 // Replaces the flag at this series' index with true while keeping the list's
     	  			 // size and order.
     	  			 isDrawnArray.remove(lineNumber);
     	  			 isDrawnArray.add(lineNumber, true);
	  			}
			}
	  	}
	
		/**
		 * All drawing happens here rather than in onDraw, after super.draw has drawn the
		 * background.
		 */
		@SuppressLint("DrawAllocation")
		@Override
		public void draw(Canvas canvas) 
		{
			super.draw(canvas);
			
			// The grid is drawn on every frame, even before canDraw is set.
			drawHorizontalLines(canvas);
			
			// canDraw becomes true only after the start delay; before that, draw shows only the
			// grid.
			if ( canDraw )
			{
				// Only the last series' flag is checked. Until it flips, the animation bitmap is
				// shown; the first such draw posts one animation task per series. After that, all
				// series are drawn whole from lines, along with any dotted touch markers.
				if ( !isDrawnArray.get(isDrawnArray.size() - 1) )
	   			{
	   				if ( !isAnimationPosted )
	   				{
	   					isAnimationPosted = true;
	   					for (int i = 0; i < valuesTwoDeminsionArray.size(); i++) 
	      				{
	                			handler.post(new DrawLinesTask(animationCanvas, animationPoints.get(i), points.get(i), i));
	      				}
	   				}
	   				// Copies the partly animated bitmap on every frame until the flag flips.
	   				canvas.drawBitmap(animationBitmap, 0, 0, null);
	   			}
	   			else
	   			{
	   				for (int i = 0; i < valuesTwoDeminsionArray.size(); i++)
	   				{
	   					drawLines(canvas, lines.get(i), animationPoints.get(i), points.get(i), i);
	   				}
	   				
	   				// Each marker is drawn with its own series colour, plus a big dot at that
	   				// position on every series.
	   				if ( dottedLines != null && dottedLines.size() > 0 )
	   				{
	   					for (int i = 0; i < dottedLines.size(); i++) 
	   					{
	   						drawDottedLine(canvas, dottedLines.get(i).touchedLine, dottedLines.get(i).startX, dottedLines.get(i).endX, dottedLines.get(i).y, i);
	   						
	   						for (int j = 0; j < valuesTwoDeminsionArray.size(); j++)
	   						{
	   							// Assumes every series has a point at touchedIndex; a shorter
	   							// series would fail here.
	   							drawBigCircle(canvas, points.get(j).get(dottedLines.get(i).touchedIndex).x, points.get(j).get(dottedLines.get(i).touchedIndex).y);
	   						}
						}
	   				}
	   			}	
			}
		}
		
		/**
		 * Hit-tests only on ACTION_DOWN and returns true, so the view receives the rest of the
		 * gesture.
		 */
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			// rectangles stays null until layout has run, so earlier touches do nothing.
			if (event.getAction() == MotionEvent.ACTION_DOWN && rectangles != null)
			{
				System.out.println("Touching down!");
				 
				for (int i = 0; i < rectangles.size(); i++)
				{
					// The break leaves only this inner loop, so one touch can add at most one
					// marker per series.
					for (int j = 0; j < rectangles.get(i).size(); j++)
					{
						if ( rectangles.get(i).get(j).contains(x, y) )
						{
				    		DottedLine dottedLine 	 = new DottedLine();
				    		dottedLine.touchedIndex  = j;
				    		dottedLine.touchedLine 	 = i;
				    		// The box's left edge is x - touchCircle dp, so this start lies half a
				    		// box width left of the point; touchCircle / 2 is integer division,
				    		// giving 6.
				    		dottedLine.startX 		 = rectangles.get(i).get(j).left + (touchCircle/2)*BetsWallApplication.metrics.density;
				    		dottedLine.endX 		 = 0;
				    		// top + touchCircle dp is back at the point's own y, apart from
				    		// rounding to int.
				    		dottedLine.y 			 = rectangles.get(i).get(j).top + touchCircle*BetsWallApplication.metrics.density;
				    		dottedLines.add(dottedLine);
				    		
				    		invalidate();
				    		// Each marker schedules exactly one removal, so the number of removals
				    		// matches the number of markers added.
				    		DeleteDottedLineTask deleteDottedLineTask = new DeleteDottedLineTask();
				    		deleteDottedLineTask.execute();
				    		
				    		break;
				    	}
					}
			    }
			}
			
			// The event is reported as handled whether or not a point was hit.
			return true;
		}
		
		/**
		 * Sleeps off the main thread for the start delay, then enables drawing on the main thread.
		 */
		private class DelayAsyncTask extends AsyncTask<Void, Void, Void>
		{
			@Override
			protected Void doInBackground(Void... params) 
			{
				try 
				{
					Thread.sleep(delayMilliSeconds);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) 
			{
				// onPostExecute runs on the main thread, so setting canDraw and invalidating here
				// is in step with draw.
				canDraw = true;
				invalidate();
				super.onPostExecute(result);
			}
		}
		
		/**
		 * Removes one touch marker delayDeleteTime ms after it was added.
		 */
		private class DeleteDottedLineTask extends AsyncTask<Void, Void, Void>
		{
			@Override
			protected Void doInBackground(Void... params) 
			{
				try 
				{
					Thread.sleep(delayDeleteTime);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) 
			{
				// Markers are removed oldest first, and every delay is the same length, so each
				// removal takes the earliest marker still shown.
				dottedLines.remove(0);
				invalidate();
				super.onPostExecute(result);
			}
		}
		
		/**
		 * One touch marker: the touched point's index, its series, and the dashed line's geometry.
		 */
		private class DottedLine
		{
			public float startX;
			public float endX;
			public float y;
			public int touchedIndex;
			public int touchedLine;
		}
			
		/**
		 * A data point in view pixels.
		 */
		public class Points
		{
			public float x;
			public float y;
		}
		
		/**
		 * A segment or animation piece in view pixels, from (startX, startY) to (endX, endY).
		 */
		public class LinePoints
		{
			public float startX;
			public float endX;
			public float startY;
			public float endY;
		}
	  }
	}
