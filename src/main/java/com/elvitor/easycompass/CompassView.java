/*
 * Draws a square compass face in one of two styles, chosen by compassleft. When it is true, three
 * drawables are stacked and only the middle one turns with the bearing. When it is false, a
 * painted dial of 24 ticks with cardinal letters and 15-degree labels turns with the bearing. Both
 * styles first write the heading in whole degrees plus the direction suffix at the top left.
 * Callers push state through the setters and then call invalidate themselves, since no setter
 * requests a redraw.
 */
package com.elvitor.easycompass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {
	private Paint circlePaint;
	private String northString;
	private String eastString;
	private String southString;
	private String westString;
	/**
	 * mycolor draws the dial ticks and labels and is replaced by setDrawingColor. mycolor2 draws
	 * the heading text in both styles and is recolored in place.
	 */
	private Paint mycolor, mycolor2;
	private int textHeight;
	private Paint textPaint;
	private Paint markerPaint;
	float pitch = 0f;
	float roll = 0f;
	float directionDegree = 0f;
	String directionstring;
	private float bearing;
	float rotatefloat;
	int color,  measuredWidth, measuredHeight;
	/**
	 * Static and set by each constructor to the application context, which dp() reads; it holds
	 * no activity, so none is kept alive after it is destroyed.
	 */
	static Context ctx; 
	boolean compassleft = true ;
	Drawable compassturn, compassring, compassarrow;
	Resources r;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	
	public CompassView(Context context) { //[The constructor]
		super(context);
		ctx = context.getApplicationContext();
		initCompassView();	
	}

	public CompassView(Context context, AttributeSet attrs) { //[The constructor]
		super(context, attrs);
		ctx = context.getApplicationContext();
		initCompassView();	
	}
	public CompassView(Context context, AttributeSet ats, int defaultStyle) { //[The constructor]
		super(context, ats, defaultStyle);
		ctx = context.getApplicationContext();
		initCompassView();	
	}
	protected void initCompassView() { //[method initializing the Paints and Drawables]
		setFocusable(true);	
		r = this.getResources(); // Grab the Resources
	    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(r.getColor(R.color.background_color));
        circlePaint.setStrokeWidth(1);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        northString = r.getString(R.string.cardinal_north); // Grab the strings for North, East, South, and West.
        eastString = r.getString(R.string.cardinal_east);
        southString = r.getString(R.string.cardinal_south);
        westString = r.getString(R.string.cardinal_west);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(r.getColor(R.color.text_color));
        // The width of "yY" at the paint's default text size, scaled by dp, serves as the label
        // offset. For example, a width of 14 px at density 2 gives 28.
        textHeight = (int)dp(textPaint.measureText("yY"));
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(r.getColor(R.color.marker_color));
        markerPaint.setTextSize(dp(16));
        color = r.getColor(R.color.marker_color);
        mycolor = new Paint(Paint.ANTI_ALIAS_FLAG); 
        mycolor.setColor(r.getColor(R.color.marker_color));
        mycolor.setTextSize(dp(16));
        mycolor2 = new Paint(Paint.ANTI_ALIAS_FLAG); 
        mycolor2.setColor(r.getColor(R.color.marker_color));
        mycolor2.setTextSize(dp(18));
	       // The drawables are loaded once here and only get new bounds in onDraw.
	       compassturn = getResources().getDrawable(R.drawable.compass_inner);
	       compassring = getResources().getDrawable(R.drawable.compass_outer);
	       compassarrow = getResources().getDrawable(R.drawable.compassarrow);
	} //end initCompassView method
	
	  @Override 
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // Both specs are decoded the same way and the smaller side wins, so an offer of 480 by
	        // 800 yields a 480 by 480 view, and two unspecified specs yield 200 by 200.
	        measuredWidth = measure(widthMeasureSpec);
	        measuredHeight = measure(heightMeasureSpec);
	        int d = Math.min(measuredWidth, measuredHeight);
	        
	        setMeasuredDimension(d, d);
	    }
	    private int measure(int measureSpec) {
	        int result = 0;
	        // Decode the measurement specifications. 
	        int specMode = MeasureSpec.getMode(measureSpec);
	        int specSize = MeasureSpec.getSize(measureSpec);
	        if (specMode == MeasureSpec.UNSPECIFIED) {
	            // Return a default size of 200 if no bounds are specified. 
	            result = 200;
	        } else {
	            // As you want to fill the available space 
	            // always return the full available bounds. 
	            result = specSize;
	        }
	        return result;
	    }
    public void setdirectionstring(String getdirectionstring) {
        directionstring = getdirectionstring;
    }
        
	public String getdirectionstring() {
	       return directionstring;
	   }
	
	/**
	 * Holds degrees as produced by the activity's orientation step, from -180 to 180; onDraw maps
	 * the negative half itself.
	 */
	public void setBearing(float _bearing) { //[method setBearing]
		bearing = _bearing;
		
	} 
    
	public float getBearing() { //[method getBearing]
		return bearing;
	} 
		       public float getPitch() { //for new pitch
		           return pitch;
		       }
		       public void setPitch(float pitch) { //for new pitch
		           this.pitch = pitch;
		       }
		       
		       public float getRoll() { //for new roll
		           return roll;
		       }
		       
		       public void setRoll(float roll) { //for new roll
		           this.roll = roll;
		       }
	
    /**
     * Builds a new Paint instead of recoloring the old one, so a Paint obtained from
     * getDrawingColor earlier keeps its old color. The text size becomes dp(18) rather than the
     * dp(16) set in initCompassView.
     */
    public void setDrawingColor(int usercolor) { //for new color
        mycolor = new Paint(Paint.ANTI_ALIAS_FLAG);	
        mycolor.setColor(usercolor);
        mycolor.setTextSize(dp(18));
       
    }
    public Paint getDrawingColor() { //for new color
        return mycolor;
    }
    /**
     * Each setColor variant recolors both paints from one resource color and leaves the redraw to
     * the caller.
     */
    public void setColorTwo (){
    	setDrawingColor(r.getColor(R.color.ctwo));
        mycolor2.setColor(r.getColor(R.color.ctwo));
       
    }
    public void setColorThree (){
    	setDrawingColor(r.getColor(R.color.cthree));
    	mycolor2.setColor(r.getColor(R.color.cthree));
    }
    public void setColorFour (){
    	setDrawingColor(r.getColor(R.color.cfour));
    	mycolor2.setColor(r.getColor(R.color.cfour));
    }
    public void setColorFive (){
    	setDrawingColor(r.getColor(R.color.cfive));
    	mycolor2.setColor(r.getColor(R.color.cfive));
    }
    public void setColorSix (){
    	setDrawingColor(r.getColor(R.color.csix));
    	mycolor2.setColor(r.getColor(R.color.csix));
    }
    public void setColorSeven (){
    	setDrawingColor(r.getColor(R.color.cseven));
    	mycolor2.setColor(r.getColor(R.color.cseven));
    }
    public void setcompassleft(boolean getcompassleft) {
        compassleft = getcompassleft;
    }
    public boolean getcompassleft() {
        return compassleft;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		if(canvas != null){	
		// Determine the center of view		
 			int screen_x = getMeasuredWidth();
			int screen_y = getMeasuredHeight();
			// The view center is px, py and the radius is half the shorter side; onMeasure makes
			// the view square, so both halves normally match.
			int px = getMeasuredWidth() / 2;
			int py = getMeasuredHeight() / 2;
			int radius = Math.min(px, py);

		        // Negative bearings are shown as 0-360 degrees
		        if (getBearing() < 0f && getBearing() > -180f) {
			        // Worked example: -45.6 rounds to -46, giving 180 - 46 + 180 = 314, and -0.3
			        // rounds to 0 and shows 360. Exactly -180 lies outside the range and is
			        // printed by the else branch as -180.
			        directionDegree = ((180 - Math.abs(Math.round(getBearing()))) + 180);
			        canvas.drawText(String.valueOf(Math.round(directionDegree)) + getdirectionstring(), dp(1), dp(20), mycolor2);
			        } else {
		            canvas.drawText(String.valueOf(Math.round(getBearing())) + getdirectionstring(), dp(1), dp(20), mycolor2);
			        }

				if (getcompassleft() == false) {
		    // Painted dial with cardinal letters and degree marks
		    canvas.drawCircle(px, py, radius, circlePaint);
		    // This save pairs with the restore after the loop, which undoes the bearing rotation
		    // and all 24 step rotations together.
		    canvas.save();	

		    
		    // Turning the canvas by the negative bearing keeps N toward magnetic north. At bearing
		    // 90 the dial turns 90 degrees counterclockwise, which puts E at the top.
		    canvas.rotate(-bearing, px, py); 
		    
		        
		        int textWidth = (int)getDrawingColor().measureText("W");
		        int cardinalX = px - textWidth / 2;
		        // The label baseline sits textHeight below the rim, and the translate inside the
		        // loop adds another textHeight.
		        int cardinalY = py - radius + textHeight;
		        // 24 steps of 15 degrees cover the circle. Steps 0, 6, 12 and 18 get the cardinal
		        // letters and the others get their angle, so step 5 prints 75.
		        for (int i = 0; i < 24; i++) {
		        	       
		            canvas.drawLine(px, py - radius, px, py - radius + 10, getDrawingColor());
		            // The inner save and restore keep the translate to this step alone; without
		            // them the offset would pile up while the rotation below is meant to pile up.
		            canvas.save();
		            canvas.translate(0, textHeight);
		            if (i % 6 == 0) {
		                String dirString = "";
		                switch (i) { 
		                case 0:
		                    dirString = northString; 
		                    
		                // Two lines from a shared point at (px, 2*textHeight) spread 10 px to each
		                // side at 12*textHeight, drawing a pointer on the north step only.
		                int arrowY = 2*textHeight;
		                canvas.drawLine(px, arrowY, px - 10, 12*textHeight, markerPaint);
		                canvas.drawLine(px, arrowY, px + 10, 12*textHeight, markerPaint);
		                    break; 

		                case 6:
		                    dirString = eastString; 
		                	   
		                    break; 
		                case 12:
		                    dirString = southString; 
		                    
		                    break; 
		                case 18:
		                    dirString = westString; 
		                    
		                    break; 
		                } 
		                canvas.drawText(dirString, cardinalX, cardinalY, getDrawingColor());
		            	   
		            } else {
		                String angle = String.valueOf(i*15);
		                float angleTextWidth = getDrawingColor().measureText(angle);
		                
		                // Centers each angle label on the vertical through px whatever its width,
		                // so "105" and "15" both sit centered.
		                int angleTextX = (int)(px - angleTextWidth / 2);
		                int angleTextY = py - radius + textHeight;
		                canvas.drawText(angle, angleTextX, angleTextY, getDrawingColor());

		                
		            } 
		            
		            canvas.restore(); 

		            // This rotation comes after the restore so it accumulates: at step i the
		            // canvas is turned 15*i degrees beyond the bearing rotation.
		            canvas.rotate(15, px, py);

		            
		        } // End for
		        canvas.restore();
		        
			} else { //start else getcompassleft
		            // Image compass: fixed ring, rotating dial, fixed arrow
		            compassring.setBounds(0, 0, screen_x, screen_y);
		            compassring.draw(canvas);
		            canvas.save();
		            
		            compassturn.setBounds(4, 2, screen_x, screen_y);
		            // Only the middle drawable turns, by the rounded bearing about the view
		            // center; the save and restore leave the arrow drawn next upright.
		            canvas.rotate(Math.round(-getBearing()), screen_x / 2, screen_y / 2);
		            compassturn.draw(canvas);
		            canvas.restore();
		            
		            compassarrow.setBounds(0, 0, screen_x, screen_y);
		            compassarrow.draw(canvas);
		
			} //end else getcompassleft

		} //[method onDraw] 
	} 
	    /**
	     * Multiplies by the display density and truncates to whole pixels, so 16 at density 1.5
	     * gives 24. It needs ctx, which each constructor sets before initCompassView calls this.
	     */
	    public static float dp(float px){
        final float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (px*density);
    }
	
} //[the class]
