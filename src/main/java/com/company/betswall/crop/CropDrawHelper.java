/*
 * Provides geometry for shading the area outside a circular crop region. The first three helpers
 * derive a circle's centre and radius from its bounding rectangle, taking the height as the
 * diameter. Each path method traces half the circle as NUMBER_OF_SEGMENTS straight lines and then
 * runs along the crop area's edges, giving four shapes that surround the circle. Android's y axis
 * points down, so angles from 180 to 360 degrees lie above the centre.
 */
package com.company.betswall.crop;

import android.graphics.Path;
import android.graphics.RectF;

public class CropDrawHelper {

	public static float getCenterOfOvalXCoor(RectF oval){

		// Uses half the height, not the width, so this is the true centre only for a circle.
		// Example: left 10, top 20, bottom 120 gives 10 + 50 = 60.
		return oval.left + (Math.abs(oval.top-oval.bottom)/2);
	}

	public static float getCenterOfOvalYCoor(RectF oval,float top){

		// The y comes from the passed top, not from oval.top.
		return top + (Math.abs(oval.top-oval.bottom)/2);
	}

	public static float calculateOvalRadius(RectF oval){
		return Math.abs(oval.top-oval.bottom)/2;
	}

	
	public static Path getPathOfTopOutSideOfOvalLayout(RectF cropArea,final float RADIUS,final float X_CENTER,final float Y_CENTER,final int NUMBER_OF_SEGMENTS){
		
		final Path p;
		final double x,y;
		
		
		p = new Path();
		// Each segment spans 180/N degrees. With N = 4 the points sit at 180, 225, 270 and 315
		// degrees, and the straight line to the corner covers the rest. N = 0 makes slice infinite
		// and skips the loop, leaving only the edge lines.
		double slice = 180.0 / NUMBER_OF_SEGMENTS;
		x = (X_CENTER+(Math.cos(Math.PI)*RADIUS));
		y = (Y_CENTER+(Math.sin(Math.PI)*RADIUS));
		p.reset();
		p.moveTo((int)x,(int)y);
		double i2 = 180;
		for(double i = 0; i < NUMBER_OF_SEGMENTS; i++, i2+=slice)
		{
		double angle = ((2*Math.PI*i2) / 360);
		final double SIN = Math.sin(angle);
		final double COS = Math.cos(angle);
		final float DX = (float)(X_CENTER + (RADIUS * COS));
		final float DY = (float)(Y_CENTER + (RADIUS * SIN));
		p.lineTo(DX,DY);
		}
		
		// From the arc, the outline goes to the top-right corner at y = 0, then the top-left
		// corner, then down to the left edge at centre height. The path is left open, and filling
		// it closes it back to the start.
		p.lineTo(cropArea.right,0);
		p.lineTo(cropArea.left,0);
		p.lineTo(cropArea.left,Y_CENTER);
		
		return p;

	}
	
	public static Path getPathOfRighttOutSideOfOvalLayout(RectF cropArea,final float RADIUS,final float X_CENTER,final float Y_CENTER,final float RIGHT,final int NUMBER_OF_SEGMENTS){
		
		final Path p;
		final double x,y;
		
		
		p = new Path();
		double slice = 180.0 / NUMBER_OF_SEGMENTS;
		x = (X_CENTER+(Math.cos(1.5*Math.PI)*RADIUS));
		y = (Y_CENTER+(Math.sin(1.5*Math.PI)*RADIUS));
		p.reset();
		p.moveTo((int)x,(int)y);
		// Starts at the top of the circle and sweeps through the right side toward the bottom. It
		// then goes to RIGHT at the bottom and top and back to the centre column.
		double i2 = 270;
		for(double i = 0; i < NUMBER_OF_SEGMENTS; i++, i2+=slice)
		{
		double angle = ((2*Math.PI*i2) / 360);
		final double SIN = Math.sin(angle);
		final double COS = Math.cos(angle);
		final float DX = (float)(X_CENTER + (RADIUS * COS));
		final float DY = (float)(Y_CENTER + (RADIUS * SIN));
		p.lineTo(DX,DY);
		}
		
		
		p.lineTo(RIGHT,cropArea.bottom);
		
		p.lineTo(RIGHT,cropArea.top);
		p.lineTo(X_CENTER,cropArea.top);
		
		
		return p;

	}	
	
	
	public static Path getPathOfLeftOutSideOfOvalLayout(RectF cropArea,final float RADIUS,final float X_CENTER,final float Y_CENTER,final int NUMBER_OF_SEGMENTS){
		
		final Path p;
		final double x,y;
		
		
		p = new Path();
		double slice = 180.0 / NUMBER_OF_SEGMENTS;
		x = (X_CENTER+(Math.cos(0.5*Math.PI)*RADIUS));
		y = (Y_CENTER+(Math.sin(0.5*Math.PI)*RADIUS));
		p.reset();
		p.moveTo((int)x,(int)y);
		double i2 = 90;
		for(double i = 0; i < NUMBER_OF_SEGMENTS; i++, i2+=slice)
		{
		double angle = ((2*Math.PI*i2) / 360);
		final double SIN = Math.sin(angle);
		final double COS = Math.cos(angle);
		final float DX = (float)(X_CENTER + (RADIUS * COS));
		final float DY = (float)(Y_CENTER + (RADIUS * SIN));
		p.lineTo(DX,DY);
		}
		
		p.lineTo(0,cropArea.top);
		p.lineTo(0,cropArea.bottom);
		p.lineTo(X_CENTER,cropArea.bottom);
		
		return p;

	}


	public static Path getPathOfBottomOutSideOfOvalLayout(RectF cropArea,final float RADIUS,final float X_CENTER,final float Y_CENTER,final float BOTTOM,final int NUMBER_OF_SEGMENTS){
		
		final Path p;
		final double x,y;
		
		
		p = new Path();
		double slice = 180.0 / NUMBER_OF_SEGMENTS;
		x = (X_CENTER+(Math.cos(0)*RADIUS));
		y = (Y_CENTER+(Math.sin(0)*RADIUS));
		p.reset();
		p.moveTo((int)x,(int)y);
		// Sweeps the lower half from the right point toward the left. Dividing by 180 here gives
		// the same radians as the 2π/360 used above.
		double i2 = 0;
		for(double i = 0; i < NUMBER_OF_SEGMENTS; i++, i2+=slice)
		{
		double angle = ((Math.PI*i2) / ((double)180));
		final double SIN = Math.sin(angle);
		final double COS = Math.cos(angle);
		final float DX =(float)(X_CENTER + (RADIUS * COS));
		final float DY =(float)( Y_CENTER + (RADIUS * SIN));
		p.lineTo(DX,DY);
		}
		
		p.lineTo(cropArea.left,BOTTOM);
		p.lineTo(cropArea.right,BOTTOM);
		
		p.lineTo(cropArea.right,Y_CENTER);
		
		return p;

	}
	
}
