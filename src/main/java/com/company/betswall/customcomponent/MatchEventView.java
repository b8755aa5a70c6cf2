/*
 * A LinearLayout that inflates its own layout and, after its children are drawn, paints an
 * arrow-shaped tag over them. The tag has a gray filled body whose right edge narrows to a point
 * at mid-height, a darker outline and a white label. Lengths are scaled by the shared
 * BetsWallApplication.metrics density, so the view relies on that being available when it draws.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;

public class MatchEventView extends LinearLayout { 

	private Paint paint;
	private Path path;
	private Context context;
	private View view;
	private TextView textView;
	
	public MatchEventView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		this.context=context;
		init();
	} 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Painting after super.dispatchDraw puts the shape on top of the inflated children rather
		// than behind them.
		super.dispatchDraw(canvas);
		paint.setColor(getResources().getColor(R.color.matchEventGrayColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(new CornerPathEffect(3 * BetsWallApplication.metrics.density));
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		path.reset();
		path.moveTo(0, 0);
		// The point takes the rightmost 15 dp: the body steps in at a quarter and three quarters
		// of the height and meets the right edge at half height. Example at density 2 on a 200x40
		// view: (0,0), (170,0), (170,10), (200,20), (170,30), (170,40), (0,40).
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, 0);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, getHeight() / 4);
		path.lineTo(getWidth(), getHeight() / 2);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, getHeight() * 3 / 4);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, getHeight());
		path.lineTo(0, getHeight());
		path.close();
		canvas.drawPath(path, paint);

		// Border
		paint.setPathEffect(new CornerPathEffect(3 * BetsWallApplication.metrics.density));
		paint.setStrokeWidth(1 * BetsWallApplication.metrics.density);
		paint.setColor(getResources().getColor(R.color.matchEventBorderGrayColor));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		path.reset();
		// The outline path is inset by one pixel at the top and bottom and by 1 dp on the left,
		// and follows the same shape as the fill.
		path.moveTo(1 * BetsWallApplication.metrics.density, 1);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, 1);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, getHeight() / 4);
		path.lineTo(getWidth(), getHeight() / 2);
		canvas.drawPath(path, paint);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, getHeight() * 3 / 4);
		canvas.drawPath(path, paint);
		path.lineTo(getWidth() - 15 * BetsWallApplication.metrics.density, getHeight() - 1);
		paint.setPathEffect(new CornerPathEffect(3 * BetsWallApplication.metrics.density));
		path.lineTo(1 * BetsWallApplication.metrics.density, getHeight() - 1);
		path.close();
		canvas.drawPath(path, paint);
			
		
		// Event text
		paint.reset();
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(Color.WHITE);
		// The text size is in raw pixels, not scaled by density. The fixed label starts 5 dp from
		// the left with its baseline at three quarters of the height.
		paint.setTextSize(28);
		canvas.drawText("'23", 5 * BetsWallApplication.metrics.density, getHeight() * 3 / 4, paint);
	}
	
	/**
	 * Reads the context field, so the constructor stores it before calling this; the layout is
	 * attached to this view.
	 */
	public void init(){
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.match_event_view, this, true);
		
	}
}
