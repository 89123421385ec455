/*
 * Runs the compass screen. One sensor listener copies the latest accelerometer and magnetic
 * readings into aValues and mValues. While the screen is resumed, a Timer fires every 200 ms and
 * posts to handlerTimer, which on the main thread turns those readings into azimuth, pitch and
 * roll and pushes them, with a direction label, into CompassView. onResume registers the sensors
 * and starts that loop, onPause stops the loop, and onStop and onDestroy unregister the listener.
 * Two buttons switch the view between its image and painted styles and save the choice under the
 * compassleft preference, which loadprefs applies at startup.
 */
package com.elvitor.easycompass;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxad.LinxAdManager;
import com.linxborg.librarymanager.ActivityBaseF;
import com.linxborg.librarymanager.dialog.DialogManager;
import com.linxborg.librarymanager.intent.IntentManager;

import java.util.Timer;
import java.util.TimerTask;

public class EasyCompassActivity extends ActivityBaseF{
	
	public CompassView compassView;
	public WebView webview;
	public TextView gpsstatus;
	public SensorManager sensorManager;
	public Resources r;
	public Button compassright, compassleft;
	private Button cone, ctwo, cthree, cfour, cfive, csix, cseven;
	public Button gopro;
	public LinearLayout  linlay;
	public RelativeLayout colorbuttonrel;
	public LinearLayout adslot; //### AdNet slot
	public LinearLayout adviewlay;
	public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    
    String apppagetag = "EasyCompassVC18SamsungApps24Dec11Sat0440am";
    
    /**
     * These arrays are written by the sensor listener and read by calculateOrientation.
     * stopCompassUpdateLoop nulls them and startCompassUpdateLoop reallocates them, so every
     * reader checks for null.
     */
    float [] aValues = new float[3];
    float [] mValues = new float[3];
    /**
     * Holds the last label chosen by updateOrientation; it keeps its old value whenever a reading
     * matches none of the ranges there.
     */
    public String directionstring = "N";
    public float directionfloat = 0;
    public Timer timerCompass = new Timer();
    /**
     * Created while the activity is built on the main thread, so runnables posted from the timer
     * thread run where views may be touched.
     */
    public Handler handlerTimer = new Handler();
    
    public LinxAdManager linxAdManager;
  
    //------>>[0]DECLARE APPVAR
    public AppVar appVar = new AppVar();

    
//===================================================================================================
//OVERRIDE


	 private final SensorEventListener sensorEventListener = new SensorEventListener()
	    {
	    	
	        public void onSensorChanged(SensorEvent event)
	        {
	        	
	        	// Both sensors share this listener, so the sensor type decides which array
	        	// receives the three axis values. The null checks skip events that arrive while
	        	// the update loop is stopped.
	        	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && aValues!=null)
	        	{
	            // set value for accelerometer
	        		aValues[0] = event.values[0];
	        		aValues[1] = event.values[1];
	        		aValues[2] = event.values[2];
	        		
	        	}  
	        	if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD && mValues!=null)
	        	{
	            // set value for mag field
	        		mValues[0] = event.values[0];
	        		mValues[1] = event.values[1];
	        		mValues[2] = event.values[2];
	        	} 
	        }
	 
	        public void onAccuracyChanged(Sensor sensor, int accuracy)
	        {
	 
	        }
	    };

	   
	    @Override
	    public void onResume() {
	        super.onResume();
	        // register the listener for the accelerometer and magnetic field sensors
			Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			sensorManager.registerListener(sensorEventListener, aSensor,SensorManager.SENSOR_DELAY_UI);
		    sensorManager.registerListener(sensorEventListener, mSensor,SensorManager.SENSOR_DELAY_UI);       
		       
		    // The loop start recreates both arrays, so readings from before a pause are not
		    // reused.
		    startCompassUpdateLoop();
	        
	        //### AdNet: show the ad in the slot
		    if (adslot != null) {addAdView(adslot);}
		    
		    Log.e("AppVarREMOVED", "REMOVED============");
	    }
	    
	    
	    

	    @Override
	    public void onPause() {
	        super.onPause();
	        
	        // Stops the timer and drops the reading arrays; the sensor listener stays registered
	        // until onStop.
	        stopCompassUpdateLoop();
	        
	        //### AdNet: remove the ad from the slot
		    if (adslot != null) {removeAdView(adslot);}
	    }
		  @Override
		    public void onStop() {
			  sensorManager.unregisterListener(sensorEventListener);
		        super.onStop();
			  
		    }
		
		  @Override
		public void onRestart(){
			    super.onRestart();
			    Log.v("", "activity onRestart");
			}
		  @Override
	    public void onDestroy() {
	        super.onDestroy();
			sensorManager.unregisterListener(sensorEventListener);
	        
		  }
// Override END @@@@@@@@@@@@@@@@@@@@@@@@@@@@
//===================================================================================================
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	//-----##0##ADNET SET---------------------------------------
        super.setBaseAppVar(appVar);
    	//-----------------------------------------
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        adslot = (LinearLayout) findViewById(R.id.adslot);
        
        // The editor is kept for the click handlers, which commit the compassleft choice at once.
        prefs=PreferenceManager.getDefaultSharedPreferences(this);
        editor=prefs.edit();
        
        // the CompassView
        compassView = (CompassView) findViewById(R.id.compassView);
 
        // get reference to SensorManager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        
        //initialize the CompassView
        updateOrientation(new float[] {0, 0, 0});
    	ctwo = (Button)findViewById(R.id.ctwo);
    	cthree = (Button)findViewById(R.id.cthree);
    	cfour = (Button)findViewById(R.id.cfour);
    	cfive = (Button)findViewById(R.id.cfive);
    	csix = (Button)findViewById(R.id.csix);
    	cseven = (Button)findViewById(R.id.cseven);
    	gopro = (Button)findViewById(R.id.gopro);
        // With isSlideMeAppStore set, the button is hidden, but the click handler below is still
        // attached.
        if( appVar.isSlideMeAppStore == true){
    	gopro.setVisibility(View.GONE);}

    	
        compassleft = (Button) findViewById(R.id.compassleft);
        compassright = (Button) findViewById(R.id.compassright);
        
        colorbuttonrel = (RelativeLayout)findViewById(R.id.colorbuttonrel);  
        linlay = (LinearLayout)findViewById(R.id.linlay);
       
        // Must come after the findViewById lookups above, since it touches linlay, both compass
        // buttons, colorbuttonrel and compassView.
        loadprefs();
       
        
        // The left button selects the image compass and hides the color row; the right button
        // selects the painted dial and shows it. Each saves the choice first, so loadprefs
        // restores it on the next onCreate.
        compassleft.setOnClickListener(new View.OnClickListener() { 
        	public void onClick(View v) {  
        		editor.putBoolean("compassleft",true);
        		editor.commit();
        		compassleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.greencompass)); 
        		compassright.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangecompass)); 
        		linlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bck)); 
        		colorbuttonrel.setVisibility(View.GONE);
        		compassView.setcompassleft(true);
        	} 
        });    	
        compassright.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		editor.putBoolean("compassleft",false);
        		editor.commit();
        		compassleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangecompass)); 
        		compassright.setBackgroundDrawable(getResources().getDrawable(R.drawable.greencompass)); 
        		linlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkmetallic)); 
        		colorbuttonrel.setVisibility(View.VISIBLE);
        		compassView.setcompassleft(false);
        	}
		});     
        // Each color button sets both paints in the view and then invalidates, because the setters
        // do not redraw.
        ctwo.setOnClickListener(new View.OnClickListener() { 
        	public void onClick(View v) { 
            	compassView.setColorTwo();
            	compassView.invalidate();
        	} 
        });    	
        cthree.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		compassView.setColorThree();
        		compassView.invalidate();
        	}
		});     
        cfour.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		compassView.setColorFour();
        		compassView.invalidate();
        	}
		});
        cfive.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {  
        		compassView.setColorFive();
        		compassView.invalidate();
        	} 
        });    	
        csix.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		compassView.setColorSix();
        		compassView.invalidate();
        	}
		});
        cseven.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		compassView.setColorSeven();
        		compassView.invalidate();
        	}
		});
        gopro.setOnClickListener(new View.OnClickListener() {
      	public void onClick(View v) {
      		// With isSamsungAppStore set, a dialog replaces the intent that would open
      		// appPackageGoProName.
      		if(appVar.isSamsungAppStore==true){
      			DialogManager.launchSamsungDialog(
								EasyCompassActivity.this,
								"You can install compass live wallpaper only with Easy Compass Live Wallpaper");
      		} else {
      			IntentManager.startGoProIntent(EasyCompassActivity.this, appVar.appPackageGoProName);
      		}
      		
      		
      	}
		});
    }

    
    
  //===================================================================================================
	//SENSOR  	
	// Start sensor update task
	
	public void startCompassUpdateLoop(){
			// Fresh arrays are needed because stopCompassUpdateLoop nulled them; they hold zeros
			// until each sensor delivers an event.
			aValues = new float[3];
        	mValues = new float[3];
		
			// A cancelled Timer cannot be scheduled again, so each start makes a new one. The
			// first run is immediate, then one every 200 ms on the timer thread.
			timerCompass = new Timer();
		    timerCompass.scheduleAtFixedRate(new TimerTask() {
		      @Override
		      public void run() {  

		        // The work moves to handlerTimer so that updateOrientation, which changes the
		        // view, runs on the main thread.
		        handlerTimer.post(new Runnable() {
		          @Override
		          public void run() {
		            // update the compass view on the UI thread
		        	updateOrientation(calculateOrientation());
		          }
		        });
		      }
		    }, 0, 200);

			
	   
	    
      } 
	
	// Stop sensor update task
	public void stopCompassUpdateLoop()
	{
		// The null check makes a second stop do nothing. Nulling the timer and the arrays marks
		// the loop as stopped for the listener and for calculateOrientation.
		if(timerCompass != null)
		{
			timerCompass.cancel();
			timerCompass = null;
			aValues = null;
			mValues = null;
		}
	}
	
    public void loadprefs(){
    	
    	// A missing key counts as true, so a first launch shows the image compass; both branches
    	// mirror the two click handlers.
    	if (prefs.getBoolean("compassleft", true)) {
    		linlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bck)); 
    		compassleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.greencompass)); 
    		compassright.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangecompass)); 
    		colorbuttonrel.setVisibility(View.GONE);
    		compassView.setcompassleft(true);
    	}	
    	else {
    		linlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkmetallic)); 
    		compassleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangecompass)); 
    		compassright.setBackgroundDrawable(getResources().getDrawable(R.drawable.greencompass)); 
    		colorbuttonrel.setVisibility(View.VISIBLE);
    		compassView.setcompassleft(false);
    		}
    }
    // Update view state
	private void updateOrientation(float orientation[])
	{
		// onCreate calls this once with zeros, which gives bearing 0 and the label °N before the
		// first timer tick.
		if(compassView != null)
		{
			compassView.setBearing(orientation[0]);
			
			compassView.setPitch(orientation[1]);
			// Roll is passed negated, while bearing and pitch are passed unchanged.
			compassView.setRoll(-orientation[2]);
			compassView.invalidate();
			
			directionfloat = orientation[0];
	    	// Values in (-180, 0) become 360 minus their rounded size, so -30.4 becomes 330 and
	    	// falls in NW; positive values keep their fraction.
	    	if(directionfloat<0 && directionfloat>-180) {directionfloat = 180-Math.abs(Math.round(directionfloat)) + 180;
        		}
	    	// Only exact values of 0, 90, 180, 270 and 360 give a one-letter label, so 90.2 gives
	    	// SE and 89.9 gives NE. Exactly -180 matches no test and keeps the previous label.
	    	if(directionfloat==0) {directionstring = "N";
	    	}			    	
	    	if(directionfloat==360) {directionstring = "N";
	    	}			    	
			if(directionfloat<90 && 0<directionfloat) {directionstring = "NE";
			}	
			if(directionfloat==90) {directionstring = "E";
			}	
			if(directionfloat<180 && 90<directionfloat) {directionstring = "SE";
			}
			if(directionfloat==180) {directionstring = "S";
			}
			if(directionfloat<270 && 180<directionfloat) {directionstring = "SW";
			}
			if(directionfloat==270) {directionstring = "W";
			}
			if(directionfloat<360 && 270<directionfloat) {directionstring = "NW";
			}
			
			// The degree sign goes first because CompassView appends this string right after the
			// number, producing for example 314°NW.
			compassView.setdirectionstring("°" + directionstring);
			compassView.invalidate();
		}
	}
	
	// Azimuth, pitch and roll in degrees from the accelerometer and magnetic field values
	private float[] calculateOrientation(){
       	// Returned unchanged as ones when either array is missing, for example after
       	// stopCompassUpdateLoop. R receives the 3x3 rotation matrix row by row.
       	float [] values = {1,1,1};
       	float [] R = new float[9];
      	if(aValues!=null && mValues!=null && aValues.length == 3 && mValues.length == 3)
      	{
         // No inclination matrix is requested since only rotation is needed. getOrientation then
         // gives azimuth, pitch and roll in radians, with azimuth in -pi to pi.
         SensorManager.getRotationMatrix(R, null,aValues, mValues);
         SensorManager.getOrientation(R, values);
         // Convert the radians to degrees
         if(values != null && values.length == 3)
         {
        	// Conversion keeps the azimuth in -180 to 180, the range updateOrientation and onDraw
        	// map from; for example, -pi/2 becomes -90.
        	values[0] = (float) Math.toDegrees(values[0]);
        	values[1] = (float) Math.toDegrees(values[1]);
    		values[2] = (float) Math.toDegrees(values[2]);
         }
      	}
    	return values;
	}

  //===================================================================================================
	//***END SENSOR***
    
}
