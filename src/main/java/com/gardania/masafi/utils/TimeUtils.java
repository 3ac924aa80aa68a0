package com.gardania.masafi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
		/**
		 * A 'T' in both the pattern and the value becomes a space so the two still line up. A
		 * parse failure gives "".
		 */
		public static String getReuiredDataFromat(String selectedFormat,String requiredFormat,String selectedDataValue){
			String strLastChanged="";
			try {
				SimpleDateFormat reuiredFormat = new SimpleDateFormat(requiredFormat);
				SimpleDateFormat format1 = new SimpleDateFormat(selectedFormat.replace("T", " "));
				Date resultDate = format1.parse(selectedDataValue.replace("T", " "));
			 	strLastChanged = reuiredFormat.format(resultDate);
			 	
			}catch(ParseException e){
				e.printStackTrace();
			}
			return strLastChanged;
		}
		/**
		 * True only strictly between 07:00 and 17:00 local time, so exactly 07:00 gives false. The
		 * time string is built unpadded, for example "7:5".
		 */
		public static boolean checkTimes() {
	        boolean openStatus=false;
	                //variables for storing the current time
	                String currentHour, currentMinute, timeNow;
	                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	                //getting the current time
	                Calendar now = Calendar.getInstance();
	                
	                //getting the hour and the minute
	                int hour = now.get(Calendar.HOUR_OF_DAY);
	                int minute = now.get(Calendar.MINUTE);
	                
	                //converting integers to strings, so I can concatenate them into one string
	                currentHour = Integer.toString(hour);
	                currentMinute = Integer.toString(minute);
	                
	                //concatenating the elements to be stored in one string
	                timeNow = currentHour + ":" + currentMinute;
	                try 
	                {
	                        Date timeRightNow = sdf2.parse(timeNow);
	                        //check if timeRightNow is between 7am and 5pm
	                        Date timeBefore = sdf2.parse("7:0");
	                        Date timeAfter = sdf2.parse("17:0");
	                        if(((timeBefore.before(timeRightNow) && timeAfter.after(timeRightNow))))
	                        {
	                        	openStatus =  true;
	                        }
	                        else
	                        {
	                        	openStatus = false;
	                        }
	                        
	                } catch (ParseException e) 
	                {
	                        e.printStackTrace();
	                }
	                return openStatus;
	        }
}
