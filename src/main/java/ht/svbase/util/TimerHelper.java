/*
 * Converts between Date and String with SimpleDateFormat, defaulting to the pattern "yyyy-MM-dd
 * HH:mm:ss". Each method builds its own formatter and no state is shared. Parsing returns null for
 * empty or unparseable input, and formatting returns the fixed DEFAULTTIME text for a null Date.
 */
package ht.svbase.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerHelper {
	/**
	 * Returned in place of a formatted string whenever the Date is null.
	 */
	private static final String DEFAULTTIME ="1899-12-30 00:00:00";
	public static final String DATEFORMATE ="yyyy-MM-dd HH:mm:ss";
	
	public TimerHelper(){
		
	}
	
	/**
	 * 获取当前时间
	 * @param formate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String getCurrentTime(String formate){
		String dateFormat = formate;
		// Only null falls back to DATEFORMATE; an empty pattern is passed through to the
		// formatter.
		if(dateFormat==null)
			dateFormat = DATEFORMATE;
		
		SimpleDateFormat dfDateFormat=new SimpleDateFormat(dateFormat);
		String dateString=dfDateFormat.format(new Date());
		
		return dateString;
	}
	
	/**
	 * 将string类型的日期转换为Date类型
	 * @param strDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public static Date getDateFromString(String strDate){
		Date date =null;
		// Null or empty input skips parsing and returns null; a ParseException is printed and also
		// yields null, so callers must check for null.
		if(strDate!=null&&strDate.length()!=0){
			SimpleDateFormat df=new SimpleDateFormat(DATEFORMATE);
			try {
				date=  df.parse(strDate);	   
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return date;
	}
	
	/**
	 * 将string类型的日期转换为Date类型
	 * @param strDate
	 * @param format
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public static Date getDateFromString(String strDate,String format){
		Date date =null;
		if(strDate!=null&&strDate.length()!=0){
			// Same flow as the one-argument version, but the pattern comes from the caller.
			SimpleDateFormat df=new SimpleDateFormat(format);
			try {
				date=  df.parse(strDate);	   
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return date;
	}
	
	/**
	 * 将Date类型的日期转换为string类型
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String getStringFromDate(Date date){	
		String dateString = DEFAULTTIME;
		if(date!=null){
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMATE);
			dateString=dateFormat.format(date);	      
			if(dateString==null)
				dateString = DEFAULTTIME;
		}
		return dateString;	
	}
	
	/**
	 * 将Date类型的日期转换为string类型
	 * @param date
	 * @param formate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String getStringFromDate(Date date,String formate){	
		String dateString = DEFAULTTIME;
		if(date!=null){
			SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
			dateString=dateFormat.format(date);	      
			if(dateString==null)
				dateString = DEFAULTTIME;
		}
		return dateString;	
	} 
}
