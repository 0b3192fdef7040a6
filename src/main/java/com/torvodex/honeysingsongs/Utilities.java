package com.torvodex.honeysingsongs;

public class Utilities {

	// Function to calculate Time Duration of song
	public String milliSecondsToTimer(long milliseconds) {

		//these are empty string that used for appending
		String finalTimerString = "";
		String secondsString = "";

		// Find Hours in time work
		int hours = (int) (milliseconds / (1000*60*60));
		// Find Extra Minutes in time work
		int minutes = (int) ((milliseconds % (1000*60*60)) / (1000*60));
		 // Find Extra Seconds in time work
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

		// Add hour if it is greater than 0
		if(hours > 0)
		{
			finalTimerString = hours + ":";
		}

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10)
		{
			secondsString = "0" + seconds;
		}
		else
		{
			secondsString = "" + seconds;
		}

		// Now Preparing Finaly Work
		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		// return Time work
		return finalTimerString;
	}
	
	// for finding Percentage of Seekbar Running
	public int getProgressPercentage(long currentDuration, long totalDuration)
	{
		Double percentage = (double) 0;
		long currentSeconds = currentDuration / 1000;
		long totalSeconds = totalDuration / 1000;

		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;

		// return percentage
		return percentage.intValue();
	}

	// for changing indicatin value by percentage
	// change duration from seconds to milliseconds
	public int progressToTimer(int progress, int totalDuration)
	{
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		currentDuration =  (int) ((((double)progress) / 100) * totalDuration);

		// returning current indication
		return currentDuration * 1000;
	}
}
