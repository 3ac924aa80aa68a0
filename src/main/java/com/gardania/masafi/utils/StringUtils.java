/*
 * Static and instance helpers that turn strings into numbers with fallback defaults, read a stream
 * into a UTF-8 string, match email and password patterns, and parse, shift, compare and reformat
 * dates held in dotted, dashed and colon-separated text. The date helpers build on each other: the
 * split helpers and getCalender tokenize through getInt, calender2String feeds splitGivenDate, and
 * gregorianCalendar or gregorianCalendarWithSpace feed the hour-difference and seven-hour helpers.
 * The class has no fields, so calls share no state. Most parse failures are caught and printed,
 * and the method then returns a zero, empty or null default. Several methods write their result
 * straight into a passed TextView.
 */
package com.gardania.masafi.utils;

import android.util.Log;
import android.widget.TextView;

import com.gardania.masafi.calender.CalendarUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Reads the whole stream as UTF-8 in 1024-char chunks and returns it, or "" for a null stream.
	 * The finally block closes the stream even when reading throws, and an IOException still
	 * reaches the caller.
	 */
	public static String convertStreamToString(InputStream is)throws IOException {       
	      String responce="";
	      if (is != null) {
		        Writer writer = new StringWriter();

		        char[] buffer = new char[1024];
		        try {
		            Reader reader = new BufferedReader(
		                    new InputStreamReader(is, "UTF-8"));
		            int n;
		            while ((n = reader.read(buffer)) != -1) {
		                writer.write(buffer, 0, n);
		                
		            }
		            responce=writer.toString();
		            writer.close();
		        } finally {
		            is.close();
		        }
		    } else {        
		    	responce="";
		    }
	      
	      
	      
	        return responce;
	    }  
	/**
	 * writeBytes stores only the low eight bits of each char. Open and write failures are printed
	 * and swallowed, and the finally block closes the underlying stream.
	 */
	public void writeStringinFile(String string){
		
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream("/sdcard/Response.xml");
			DataOutputStream out=new DataOutputStream(fileOutputStream);
			out.writeBytes(string);
			out.close();
			
			} catch (FileNotFoundException e1) {
			
			e1.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		
	}
	      public String getImageNameFromUrl(String url){
	    	  String imgName = "";
	      if(url.equalsIgnoreCase("http://uat.appvendor.example/AppBase")){
	    	  Log.e("enter ", "one");
	  	  url = "http://uat.appvendor.example/AppBase/Data/CustomerRecipeImage/1373032614.png";
	  	  Log.e("imgName ", imgName);
	  	  }
	  	  // Keeps the text from the last '/' (slash included) up to the first '.' after it, so
	  	  // "a/b/photo.png" gives "/photo". A name with no '.' makes substring throw.
	  	  imgName = url.substring(url.lastIndexOf("/"));
	  	  return imgName.substring(0, imgName.indexOf("."));
	      }
	      /**
	       * Null gives 0. Unparsable text also gives 0, and its stack trace is printed.
	       */
	      public static int str2Int(String sb) {
	  		int i = 0;
	  		if (sb == null) {
	  			i = 0;
	  		} else {
	  			try {
	  				i = Integer.parseInt(sb.toString());
	  			} catch (Exception e) {
	  				e.printStackTrace();
	  			}
	  		}
	  		return i;
	  	}

	  	public static float str2Float(String sb) {
	  		float i = 0;
	  		if (sb == null) {
	  			i = 0;
	  		} else {
	  			try {
	  				i = Float.parseFloat(sb.toString());
	  			} catch (Exception e) {
	  				e.printStackTrace();
	  			}
	  		}
	  		return i;
	  	}
	  	/**
	  	 * Starts at -1, so null yields 0 but unparsable text such as "12a" yields -1 after
	  	 * printing the trace.
	  	 */
	  	public static int str2Int1(String sb) {
	  		int i = -1;
	  		if (sb == null) {
	  			i = 0;
	  		} else {
	  			try {
	  				i = Integer.parseInt(sb.toString());
	  			} catch (Exception e) {
	  				e.printStackTrace();
	  			}
	  		}
	  		return i;
	  	}
	  	/**
	  	 * Parses without printing anything: null, empty or non-integer text gives 0. The date
	  	 * splitters rely on this, so a malformed date part becomes 0.
	  	 */
	  	public static int getInt(String str) {
	  		int value = 0;
	  		if (str != null && !str.equalsIgnoreCase("")){
	  			try{
	  				value = Integer.parseInt(str);
	  			}catch(Exception e){
	  			}
	  		}
	  		return value;
	  	}
	  	public static String getString(boolean str) {
				String value = "";
				try{
					value = String.valueOf(str);
				}catch(Exception e){
				}
				return value;
			}
	  	public static String getString(long str) {
				String value = "";
				try{
					value = String.valueOf(str);
				}catch(Exception e){
				}
				return value;
			}
	  public static String getString(int str) {
		String value = "";
		try{
			value = String.valueOf(str);
		}catch(Exception e){
		}
		return value;
	}

	public static Matcher isValidEmail(String string){
		String expression =  "^[\\w\\.-]{2,}+@([\\ww\\-]{2,}+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = string;
		Pattern pattern = Pattern.compile(expression,
    			Pattern.CASE_INSENSITIVE);
		
		Matcher matcher = pattern.matcher(inputStr);	
		return matcher;
	}
	
	/**
	 * Returns an unevaluated matcher. With matches(), the text must be at least 7 ASCII letters or
	 * digits, including a digit and a lowercase letter: "abcdef1" passes, "abc1" fails.
	 */
	public static Matcher isValidPassword(String string){		
		String expression = "(?=.{7,})(?=.*\\d)(?=.*[a-z])[a-zA-Z0-9]*"; 
		CharSequence inString = string;
		Pattern pattern = Pattern.compile(expression);	
		Matcher matcher = pattern.matcher(inString);
		return matcher;
	}
	/**
	 * Null, empty or unparsable text gives 0 without a trace; getDouble below prints one, getLong
	 * does not.
	 */
	public static float getFloat(String string) {
		float value = 0;
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				value = Float.parseFloat(string);
			} catch (Exception e) {

			}
		}
		return value;
	}
	 
	public static double getDouble(String string) {
		double value = 0;
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				value = Double.parseDouble(string);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	public static long getLong(String string) {
		long value = 0;
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				value = Long.parseLong(string);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Unlike getInt, returns -1 for null, empty or unparsable input, so callers can tell a missing
	 * value from a real 0.
	 */
	public static int toInt(String str) {
		int value = -1;
		if (str != null && !str.equalsIgnoreCase("")) {
			try {
				value = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return value;
	}

	public static String checkString(String checkString) {
		String returnString = checkString == null ? "" : checkString;
		return returnString;
	}
	
	/**
	 * The result is whole hours, truncated toward zero. Each calendar is round-tripped through
	 * calender2String and splitGivenDate and set back to the same year, month and day, which keeps
	 * its time of day. So 10:00 on one day to 09:30 the next gives 23.
	 */
	public static long getDaysBetweenTwoDatesHours(Calendar calDep,Calendar calArr){
		Date departureDate;
		Date arrivalDate;
		long differenceHours=0;
		try {
			
			String strDate = calender2String(calDep);
			int[] date = splitGivenDate(strDate);
			calDep.set(date[0], date[1], date[2]);
			departureDate = calDep.getTime();

			
			String strDate1 = calender2String(calArr);
			int[] date1 = splitGivenDate(strDate1);
			calArr.set(date1[0], date1[1], date1[2]);
			arrivalDate = calArr.getTime();
			differenceHours = (arrivalDate.getTime() - departureDate.getTime())/ (1000 * 60 * 60);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return differenceHours;
	}
	/**
	 * Unpadded "year-month-day" with Date's 0-based month, so a March day gives "…-2-…".
	 * splitGivenDate reads it back in the 0-based form Calendar.set expects.
	 */
	public static String calender2String(Calendar cal) {
		Date date = cal.getTime();
		return date.getYear() + 1900 + "-" + date.getMonth() + "-"+ date.getDate();
	}

	/**
	 * Splits on '-' into {year, month, day} in string order. Each part goes through getInt. A
	 * fourth token overflows the three-slot array and throws, and fewer tokens leave trailing
	 * zeros.
	 */
	public static int[] splitGivenDate(String str) {

		int[] result = new int[3];
		int i = 0;
		StringTokenizer st = new StringTokenizer(str, "-");
		while (st.hasMoreTokens()) {
			result[i++] = getInt(st.nextToken());
		}
		return result;
	}
	/**
	 * Same for '.', keeping token order: "26.02.2013" gives {26, 2, 2013}.
	 */
	public static int[] splitGivenDateWithDot(String str) {
		int[] result = new int[3];
		int i = 0;
		StringTokenizer st = new StringTokenizer(str, ".");
		while (st.hasMoreTokens()) {
			result[i++] = getInt(st.nextToken());
		}
		return result;
	}
	/**
	 * Splits "HH:mm" into {hours, minutes}. A third part throws.
	 */
	public static int[] splitGivenDateWithSymbol(String str) {
		int[] result = new int[2];
		int i = 0;
		StringTokenizer st = new StringTokenizer(str, ":");
		while (st.hasMoreTokens()) {
			result[i++] = getInt(st.nextToken());
		}
		return result;
	}
	
	/**
	 * "26.02.2013 11:00" gives {"26.02.2013", "11:00"}.
	 */
	public static String[] splitwithspace(String date){
		 String[] dateHours =    date.split("\\s+");
		 return dateHours;
	}
	/**
	 * Reads "dd.MM.yyyy" into a calendar that keeps the current time of day and turns the 1-based
	 * month into Calendar's 0-based one. Each pass takes three tokens, so a count that is not a
	 * multiple of three throws. The error is printed, and the calendar keeps the current date.
	 */
	public static Calendar getCalender(String date){
		Calendar calendar = Calendar.getInstance();
		StringTokenizer st = new StringTokenizer(date, ".");
		int year = 0, month = 0, day = 0;
		try{
		while (st.hasMoreTokens()) {
			day = getInt(st.nextToken());
			month = getInt(st.nextToken());
			year = getInt(st.nextToken());
		}
		calendar.set(year, month - 1, day);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return calendar;
		
	}
	/**
	 * Reads "yyyy.MM.dd.HH.mm" five tokens per pass. The month goes to GregorianCalendar
	 * unchanged, as its 0-based month. The fourth and fifth tokens become hour of day and minute.
	 * If the token count is not a multiple of five, the method returns null.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	public static Date gregorianCalendar(String date){
		Date dateNew=null;
		StringTokenizer st = new StringTokenizer(date, ".");
		int Minsyear = 0, Minsmonth = 0, Minsday = 0, Minsmins = 0, Hourshours = 0 ;
		try{
		while (st.hasMoreTokens()) {
			Minsyear = getInt(st.nextToken());
			Minsmonth = getInt(st.nextToken());
			Minsday = getInt(st.nextToken());
			Minsmins = getInt(st.nextToken());
			Hourshours = getInt(st.nextToken());
		}
		 dateNew = new GregorianCalendar(Minsyear,Minsmonth, Minsday, Minsmins, Hourshours).getTime();
		 
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return dateNew;
	}
	/**
	 * Same as gregorianCalendar, but the order is day, month, year, hour, minute.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	public static Date gregorianCalendarWithSpace(String date){
		Date dateNew=null;
		StringTokenizer st = new StringTokenizer(date, ".");
		int Minsyear = 0, Minsmonth = 0, Minsday = 0, Minsmins = 0, Hourshours = 0 ;
		try{
		while (st.hasMoreTokens()) {
			Minsday = getInt(st.nextToken());
			Minsmonth = getInt(st.nextToken());
			Minsyear = getInt(st.nextToken());
			Minsmins = getInt(st.nextToken());
			Hourshours = getInt(st.nextToken());
		}
		 dateNew = new GregorianCalendar(Minsyear,Minsmonth, Minsday, Minsmins, Hourshours).getTime();
		 
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return dateNew;
	}
	/**
	 * "2013.02.26 11:00" becomes "2013.02.26.11.00", the all-dot form gregorianCalendar reads.
	 */
	public static String addGivenDateWithdot(String string){
			
		 	string = string.replace(" ", ".").replace(":", ".");
		 	return string;
	}
	/**
	 * Takes two "dd.MM.yyyy HH:mm" strings and returns whole hours from the first to the second,
	 * truncated. Dates pass through getCalender, calender2String and splitGivenDate, and times are
	 * split on ':'. "26.02.2013 11:00" to "27.02.2013 09:30" gives 22. A missing or non-numeric
	 * time throws, and 0 is returned.
	 */
	@SuppressWarnings("deprecation")
	public static long gettheDiffHourswithminsFormate(String checkIndate, String checkOutDate) {
		long differenceHours=0;

		try {
			
			 
			 String[] splitdatesCheckIn = splitwithspace( checkIndate);
			
			 String[] splitdates1CheckOut = splitwithspace( checkOutDate);
			 
			 if(splitdatesCheckIn[0] !=null && splitdates1CheckOut[0] !=null){
			 
			 Calendar checkInCalendar  = getCalender(splitdatesCheckIn[0]);
			 
			 Calendar checkOutCalender = getCalender( splitdates1CheckOut[0]);
		
		// checkIn
			String strDate = calender2String(checkInCalendar);
			int[] date = splitGivenDate(strDate);
	   // checkOut
			String strDate1 = calender2String(checkOutCalender);
			int[] date1 = splitGivenDate(strDate1);
		 // checkspliceTime
			String [] hoursMins = splitdatesCheckIn[1].split(":");
			String [] hoursMins11 = splitdates1CheckOut[1].split(":");
			
			int hours =  (Integer.parseInt(hoursMins[0]));
			int mins =  (Integer.parseInt(hoursMins[1]));
			int hours11 =  (Integer.parseInt(hoursMins11[0]));
			int mins11 =  (Integer.parseInt(hoursMins11[1]));
			
			Date d1 = new GregorianCalendar(date[0],date[1], date[2], hours,mins).getTime();
			Date d2 = new GregorianCalendar(date1[0],date1[1], date1[2], hours11,mins11).getTime();
			differenceHours = (d2.getTime() - d1.getTime())/ (1000 * 60 * 60);
			}
		 
			
			
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return differenceHours;
	}
	
	
	
		/**
		 * Runs the fixed timestamps through addGivenDateWithdot and gregorianCalendar. With 11.00
		 * to 12.00 on the same day it returns 1.
		 */
		public static long getHoursWithDots(){
			
			String str_date1 = "2013.02.26.11.00";
			String str_date2 = "2013.02.26.12.00";

			long differenceMinsHours=0;
			try {
			String	checkIndate = addGivenDateWithdot(str_date1);
			String	checkOutdate = addGivenDateWithdot(str_date2);
				
			Date d1 = gregorianCalendar(checkIndate);
			Date d2 = gregorianCalendar(checkOutdate);
			
			
				differenceMinsHours = (d2.getTime() - d1.getTime())/ (1000 * 60 * 60);
				
			
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		
		return differenceMinsHours;
		
		}
		/**
		 * Returns the current time as whole hours since the epoch. Formatting to "dd.MM.yyyy
		 * HH:mm" and parsing back drops seconds and milliseconds before the division.
		 */
		public static long getCurrentDate(){
			
			
			long differenceHours=0;
			
			try {
				// get date
				Calendar cal = Calendar.getInstance(Locale.US);
				SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
				String formattedDate = df.format(cal.getTime());
				
				Date currentDate = df.parse(formattedDate);
				
				differenceHours = (currentDate.getTime()/ (1000 * 60 * 60));
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		
			
		return differenceHours;
		
		}
			    
			   
	  	
		
		/**
		 * A null buffer gives "". s stays null only if toString throws, which is logged through
		 * LogUtils.
		 */
		public String sb2String(StringBuffer sb) {
			String s = null;
			try {
				s = sb == null ? "" : sb.toString();
			} catch (Exception e) {
				LogUtils.error(this.getClass().getName(),
						"sb2String exception:" + e.getMessage());
			}
			return s;
		}
		
		/**
		 * Splits "year-month-day" with splitGivenDate. The month goes unchanged both to
		 * Calendar.set, which reads it as 0-based, and to CalendarUtils.getMonthFromNumber. The
		 * text is rebuilt with weekday and month names, re-parsed, and shown as "EEEE dd
		 * MMMM,yyyy". On a ParseException the TextView keeps its old text.
		 */
		public static void setDateusingFormat(String str ,TextView tvtext){
			Calendar cal = Calendar.getInstance();
		try{	
				int[] result = splitGivenDate(str);
				cal.set(result[0], result[1], result[2]);
				
				int  dayOfWeek2 = cal.get(Calendar.DAY_OF_WEEK);//get day of the week
				String dayinstring = CalendarUtils.getDayOfWeek(dayOfWeek2);
				 //get month in string
				String monthinstring = CalendarUtils.getMonthFromNumber(result[1]);
				
				//get format date to string for parsing date;
				  String dateStr = result[0] + "-" + monthinstring + "-"+ result[2]+"-"+dayinstring; 
				
				  SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MMM-dd-EEEE"); 
				 
				 
				  
				  java.util.Date dateObj = curFormater.parse(dateStr); 
				 
				  SimpleDateFormat postFormater = new SimpleDateFormat("EEEE dd MMMM,yyyy"); 
				 
				  String newDateStr = postFormater.format(dateObj);
					
					tvtext.setText(newDateStr);



		}catch(ParseException e){
			e.printStackTrace();
		}		
		}
		/**
		 * Spaces and the first ':' become '.', then gregorianCalendarWithSpace parses the result.
		 * "26.02.2013 11:00" shows "26.02.2013 18:00" and returns "02.26.2013 18:00". The month
		 * round-trips through Date's 0-based value and is zero-padded with the other fields. An
		 * unparsable string gives null, and getHours then throws.
		 */
		public static String getDatewithHoursAboveforNextDay(String str_date1,TextView tvView){
			if(str_date1.contains(" ") || str_date1.contains("\\s+")){
				str_date1 = str_date1.replace(" ",".");
			}
			Date sevenHoursLater;
			if(str_date1.contains(":")){
				sevenHoursLater = gregorianCalendarWithSpace(  str_date1.replaceFirst(":", "."));
			}else{
				sevenHoursLater = gregorianCalendarWithSpace(  str_date1);
			}
			
			// An hour of exactly 0 skips the shift. setHours past 23 rolls into the next day, so
			// 20:00 becomes 03:00.
			if(sevenHoursLater.getHours()>0){
			
				sevenHoursLater.setHours(sevenHoursLater.getHours()+7);
			}
			String date = String.valueOf(sevenHoursLater.getDate());
			String month = String.valueOf(sevenHoursLater.getMonth());
			String hours = String.valueOf(sevenHoursLater.getHours());
			String mins = String.valueOf(sevenHoursLater.getMinutes());
			
			if (date.length() < 2) {
				date = "0"+date;
			}
			if (month.length() < 2) {
				month = "0"+month;
			}
			if(hours.length() < 2){
				hours = "0"+hours;
			}
			if(mins.length() < 2){
				mins = "0"+mins;
			}
			tvView.setText(date+"."+month+"."+(sevenHoursLater.getYear()+1900)+" "+hours+":"+mins);
			return month+"."+date+"."+(sevenHoursLater.getYear()+1900)+" "+hours+":"+mins ;
		}
		/**
		 * Parses "dd.MM.yyyy HH:mm" and adds seven hours, rolling past midnight if needed. The
		 * TextView text is unpadded and uses the 0-based month: "26.02.2013 11:00" shows
		 * "26.1.2013 18:0". A ParseException returns null and leaves the TextView unchanged.
		 */
		public static Date getdateWithaddsevenHours(String str_date1,TextView tvView){
			Date checkInDate =null;
			try {
				SimpleDateFormat formatter = new SimpleDateFormat( "dd.MM.yyyy HH:mm");
				
				checkInDate = formatter.parse(str_date1);
				checkInDate.setHours(checkInDate.getHours()+7);
				tvView.setText(checkInDate.getDate()+"."+checkInDate.getMonth()+"."+(checkInDate.getYear()+1900)+" "+checkInDate.getHours()+":"+checkInDate.getMinutes());
			
			} catch (ParseException e) {

				e.printStackTrace();
			}
			return checkInDate;
		}
		/**
		 * True when check-in is at or after check-out, both "dd.MM.yyyy HH:mm". Either string
		 * empty gives false. A parse failure leaves one or both times at 0, which yields true for
		 * any check-in after 1970.
		 */
		public static boolean diffBetweenCheckinandCheckout(String checkoutTime,String checkinTime){
		
			boolean isGreater = false;
			long diffcheckIn=0;
			long diffcheckOut=0;
			if (!checkoutTime.equalsIgnoreCase("") && !checkinTime.equalsIgnoreCase("")) {
				try{
				SimpleDateFormat formatter = new SimpleDateFormat( "dd.MM.yyyy HH:mm");
				
				Date checkInDate = formatter.parse(checkinTime);
				diffcheckIn = checkInDate.getTime();
				
				Date checkOutDate = formatter.parse(checkoutTime);
				diffcheckOut = checkOutDate.getTime();
				
				}catch (ParseException e) {

					e.printStackTrace();
				}
				if (diffcheckIn >= diffcheckOut) {
			   		isGreater = true;
			   	
				} else {
			   		isGreater = false;
				}
				
			}
			return isGreater;
		}
		/**
		 * True while "dd.MM.yyyy" at "HH:mm" is not yet past, false once it is. The 1-based month
		 * is converted to 0-based, and cal keeps the seconds and milliseconds of its creation.
		 */
		public static boolean compireDates(String ScheduleDate,String ScheduleTime){
			
			int[] Date = splitGivenDateWithDot(ScheduleDate);
			int[] time = splitGivenDateWithSymbol(ScheduleTime);
			Calendar cal1 = Calendar.getInstance();
			Calendar cal = Calendar.getInstance();

			cal.set(Date[2], Date[1]-1, Date[0],time[0], time[1]); 
			 if(cal1.after(cal)  )
			    {
			      return false;
			    }
			    else if(cal1.before(cal))
			    {
			      return true;
			    }else{
			    	return true;
			    }
		}
		/**
		 * Today as unpadded "yyyy-M-d" with a 1-based month, unlike calender2String's 0-based one.
		 */
		public static String getDate(){
			Calendar cal = Calendar.getInstance();

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH)+1;
			int day = cal.get(Calendar.DATE);
			String date = year+"-"+month+"-"+day;
			
			return date;
		}
		/**
		 * When imagePath contains "..", its first two characters are dropped and the rest is
		 * appended: "../img/a.png" adds "/img/a.png". Otherwise imageURL is returned unchanged.
		 */
		public static String getReciepeImageUrl(String imageURL ,  String imagePath){
			String imageName = "";
			if(imagePath.contains("..")){
				imageName = imagePath.substring(2, imagePath.length());
			}
			imageURL = imageURL+imageName;
			
			return imageURL;
		}
		/**
		 * Every 'T' becomes a space before parsing "yyyy-MM-dd HH:mm:ss.SSS". The output is "dd
		 * MMM yyyy" in the default locale. A parse failure formats the current date instead.
		 */
		public static String GetRequiredDateFormat(String givenDate){		
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		    if(givenDate.contains("T")){
		    	givenDate = givenDate.replace("T", " ");
		    }
		    Date myDate = new Date();
		    try {
		    	myDate = dateFormat.parse(givenDate);
		    } catch (ParseException e) {
		        e.printStackTrace();
		    }

		    SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy");
		    String finalDate = timeFormat.format(myDate);
		    return finalDate;
		}
		/**
		 * The 'T' is replaced only in the value, so originalFormat must already use a space there.
		 */
		public static String GetRequiredDateFormat(String givenDate,String originalFormat,String requiredFormat){		
		    SimpleDateFormat dateFormat = new SimpleDateFormat(originalFormat);
		    if(givenDate.contains("T")){
		    	givenDate = givenDate.replace("T", " ");
		    }
		    Date myDate = new Date();
		    try {
		    	myDate = dateFormat.parse(givenDate);
		    } catch (ParseException e) {
		        e.printStackTrace();
		    }

		    SimpleDateFormat timeFormat = new SimpleDateFormat(requiredFormat);
		    String finalDate = timeFormat.format(myDate);
		    return finalDate;
		}
		 public static String GetRequiredDateAndTimeFormat(String givenDate){
		        String s = givenDate.replace("T", " ");      
		        String newDateString="";
		        try {
		              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		              Date d = sdf.parse(s);
		              sdf.applyPattern("dd-MM-yyyy HH.mm");
		              newDateString = sdf.format(d);
		        } catch (Exception e) {
		              e.printStackTrace();
		        }       
		        return newDateString;
		  }
		/**
		 * Upper-cases only the first character. Null or empty gives "".
		 */
		public static String setFirstLetterAsCapitalized(String requiredField){
			String requiredString = "";
			if(requiredField!= null && requiredField.length()>0)
			try{			
				
			requiredString = Character.toUpperCase(requiredField.charAt(0)) + requiredField.substring(1);
			}catch(Exception e){
				
			}
			return requiredString;
		}
		/**
		 * Joins with commas and no trailing comma, so ["1","2"] gives "1,2". It then removes the
		 * first '&' anywhere. An empty list gives "".
		 */
		public static String getStringWithCommas(ArrayList<String> getTestIds) {
			String strTestIdParameter = "";
			for (int i = 0; i < getTestIds.size(); i++) {
				strTestIdParameter += getTestIds.get(i)  +(( i == getTestIds.size()-1 && i == getTestIds.size()-1 )? "" : ","  );
			}
			strTestIdParameter = strTestIdParameter.replaceFirst("&", "");
			return strTestIdParameter;
		}
		
		/**
		 * Sorts numerically, so "10" follows "9". Items are rebuilt from ints, so "007" becomes
		 * "7". A non-integer item throws NumberFormatException.
		 */
		public static ArrayList<String> sortedStringInts(ArrayList<String> unsorted) {
			ArrayList<Integer> ss = new ArrayList<Integer>();
			ArrayList<String> sorted = new ArrayList<String>();
			for (String s: unsorted) ss.add(Integer.valueOf(s));
			Collections.sort(ss);
			for (Integer s: ss) sorted.add(String.valueOf(s));
			return sorted;
		}
	      
}
