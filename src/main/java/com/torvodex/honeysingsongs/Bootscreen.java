package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Splash screen: shows the boot layout for up to 1500 ms, or until the screen is touched, then
 * opens NewSongsActivity and closes itself.
 */
public class Bootscreen extends Activity 
{

	
	protected boolean _active = true;
	protected int _splashTime = 1500;
	
	@Override
	public void onCreate(Bundle SavedInstanceState)
	{
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.bootscreen);
		
		Thread splashthread = new Thread()
		{
			public void run()
			{
				int waited = 0;
				
				try{
					// wait until the splash time is over or the screen is touched
					while (_active && (waited < _splashTime))
					{
						// Polling every 20 ms lets a touch end the wait within about 20 ms; 1500
						// ms is at most 75 polls.
						sleep(20);
						waited+=20;
					}
				}
				catch (Exception e)
				{
					return;
				}
				finally
				{
					// This finally block runs even when the catch returns, so the next screen
					// opens after an interruption too, unless Back has already closed the splash.
					if (!isFinishing()) {
						Intent intent = new Intent(Bootscreen.this,NewSongsActivity.class);
						overridePendingTransition(0, 0);
						startActivity(intent);
						finish();
					}
				}
				
			}
			
			};
			splashthread.start();
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		// Clearing the flag ends the splash loop on its next poll.
		_active = false;
		return super.onTouchEvent(motionEvent) ;
	}
}
