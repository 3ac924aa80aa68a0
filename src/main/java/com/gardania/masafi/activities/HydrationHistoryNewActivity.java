package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.R;
import com.gardania.masafi.businesslayer.HydrationBusinessLayerOld;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

@TargetApi(11)
public class HydrationHistoryNewActivity extends BaseActivity{
	private ArrayList<String> arrWeekValues, arrMonthValues;
	private ImageView ivLeft, ivRight;
	private ImageButton ibWeek, ibMonth;
	private LinearLayout llHistory;
	private TextView tvFromDate, tvToDate;
	private boolean isWeek, isMonth;
	private Calendar cal;
	private LinearLayout llGraph;
	private ArrayList<String> arr;
	private double[] consumptions;
	private String Weeks[] = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
	private String months[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", 
			                   "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", 
	                           "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
	private String CustomerSiteId;
	private ArrayList<String> arrDaysWeek, arrDaysMonth, arrValues;
	private String Ltrs[] = {"0L", "1L", "2L", "3L", "4L", "5L", "6L", "7L", "8L", "9L", "10L"};
	
	@Override
	public void initialise() {
		ivMenuSide.setImageResource(R.drawable.back);
		tvMiddleText.setText("History");
		rlShoppingCart.setVisibility(View.INVISIBLE);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		llHistory = (LinearLayout)getLayoutInflater().inflate(R.layout.history, null);
		llMiddleLayout.addView(llHistory, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		arrDaysWeek = getDaysWeek();
		arrDaysMonth = getDaysMonth();
		//initialize controls
		initialiseControls();
		bindControle();
	}
	
	private void initialiseControls() {
		tvFromDate = (TextView)llHistory.findViewById(R.id.tvFromDate);
		tvToDate = (TextView)llHistory.findViewById(R.id.tvToDate);
		ivLeft = (ImageView)llHistory.findViewById(R.id.ivLeft);
		ivRight = (ImageView)llHistory.findViewById(R.id.ivRight);
		ibWeek = (ImageButton)llHistory.findViewById(R.id.ibWeek);
		ibMonth = (ImageButton)llHistory.findViewById(R.id.ibMonth);
		llGraph = (LinearLayout)llHistory.findViewById(R.id.llGraph);
		isWeek = true;
		cal = Calendar.getInstance();
		CustomerSiteId = MasafiPreferences.getCustomerSiteId(getApplicationContext());
		arrValues = getDataByDate(0);
		llGraph.addView(getBarChartView(arrValues));
	}
	
	@SuppressLint("NewApi")
	private void bindControle() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> arrValuesForPrevious = getDataByDate(-1);
				llGraph.removeAllViews();
				llGraph.addView(getBarChartView(arrValuesForPrevious));
			}
		});
		
		ivRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> arrValuesForNext = getDataByDate(1);
				llGraph.removeAllViews();
				llGraph.addView(getBarChartView(arrValuesForNext));
			}
		});
		
		ibWeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isWeek) {
					isWeek = true;
					cal = Calendar.getInstance();
					ibMonth.setBackgroundResource(R.drawable.month_normal);
					ibWeek.setBackgroundResource(R.drawable.week_hover);
					ArrayList<String> arrValuesForWeek = getDataByDate(0);
					llGraph.removeAllViews();
					llGraph.addView(getBarChartView(arrValuesForWeek));
				}
			}
		});
		
		ibMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isWeek) {
					isWeek = false;
					cal = Calendar.getInstance();
					ibMonth.setBackgroundResource(R.drawable.month_hover);
					ibWeek.setBackgroundResource(R.drawable.week_normal);
					ArrayList<String> arrValuesForMonth = getDataByDate(0);
					llGraph.removeAllViews();
					llGraph.addView(getBarChartView(arrValuesForMonth));
				}
			}
		});
		
		ibWeek.performClick();
	}
	
	private ArrayList<String> getDaysWeek() {
		ArrayList<String> arr = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		
		for (int i = 0; i < 7; i++) {
			int day = c.get(Calendar.DAY_OF_WEEK);
			arr.add(CalendarUtils.getDayOfWeek(day));
			c.add(Calendar.DATE, -1);
		}
		Collections.reverse(arr);
		return arr;
	}
	
	private ArrayList<String> getDaysMonth() {
		ArrayList<String> arr = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		
		for (int i = 0; i < 30; i++) {
			int day = c.get(Calendar.DAY_OF_MONTH);
			arr.add(new StringBuilder().append(day).toString());
			c.add(Calendar.DATE, -1);
		}
		Collections.reverse(arr);
		return arr;
	}
	
	private View getBarChartView(ArrayList<String> arrConsumptionValues) {
		CategorySeries series = new CategorySeries("Bar1");
		for (int i = 0; i < arrConsumptionValues.size(); i++) {
			double barValue =  StringUtils.getDouble(arrConsumptionValues.get(i));
			barValue = barValue / 1000;
			series.add("Bar" + (i + 1), barValue);
		}
		
		// Create a dataset to hold each series.
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		dataSet.addSeries(series.toXYSeries());
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesSpacing((float) 0.5);
		renderer.setColor(Color.parseColor("#28B2F0"));
		renderer.setChartValuesTextSize(15);
		renderer.setChartValuesTextAlign(Paint.Align.CENTER);
		renderer.setChartValuesSpacing(20);	

		// Render
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setXAxisMin(0);
		mRenderer.setBarWidth(20);
		mRenderer.setBarSpacing(20.0);
		if (isWeek) {
			mRenderer.setXAxisMax(8);
			mRenderer.setBarSpacing(1);
		}
		mRenderer.setXLabels(0);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(10);
		mRenderer.setYLabels(10);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setShowGridX(false);
		mRenderer.setGridColor(Color.parseColor("#C3C9CB"));
		//Bar space between
		mRenderer.setBarSpacing(0.5);
		Calendar labelCal = (Calendar) cal.clone();
		if (isWeek) {
			mRenderer.setPanEnabled(false, false);
			mRenderer.setPanEnabled(false);
			for (int x = 0; x < Weeks.length; x++) {
				mRenderer.addXTextLabel(x + 1, Weeks[(labelCal.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
				labelCal.add(Calendar.DATE, 1);
			}
		} else {
			mRenderer.setPanEnabled(true, false);
			mRenderer.setPanEnabled(true);
			for (int x = 0; x < months.length; x++) {
				int dayOfMonth = labelCal.get(Calendar.DAY_OF_MONTH);
				mRenderer.addXTextLabel(x + 1, (dayOfMonth < 10 ? "0" : "") + dayOfMonth);
				labelCal.add(Calendar.DATE, 1);
			}
		}
		
		for (int y = 0; y < Ltrs.length; y++) {
			mRenderer.addYTextLabel(y, Ltrs[y]);
		}
		
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setXLabelsColor(Color.GRAY);
		mRenderer.setYLabelsColor(0, Color.GRAY);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setLabelsTextSize(24);
		renderer.setChartValuesTextSize(24);
		
		return ChartFactory.getBarChartView(HydrationHistoryNewActivity.this, dataSet, mRenderer, BarChart.Type.DEFAULT);
	}
	
	@SuppressLint("NewApi")
	private String getBarChartDataValues(boolean isMonth, ArrayList<String> arrValues) {
		int heightGraph = (int) (AppConstants.DEVICE_DISPLAY_HEIGHT * 0.4f);
		int widthGraph = (int) (AppConstants.DEVICE_DISPLAY_WIDTH * 0.65f);
		if (AppConstants.DEVICE_DISPLAY_HEIGHT <= 480) {
			heightGraph = (int) (AppConstants.DEVICE_DISPLAY_HEIGHT * 0.4f);
			LogUtils.error("heightGraph", AppConstants.DEVICE_DISPLAY_HEIGHT + "---" + heightGraph);
			widthGraph = (int) (AppConstants.DEVICE_DISPLAY_WIDTH * 0.65f);
			LogUtils.error("widthGraph", widthGraph + "");
		} else if (AppConstants.DEVICE_DISPLAY_HEIGHT > 480 && AppConstants.DEVICE_DISPLAY_HEIGHT <= 800) {
			heightGraph = (int) (AppConstants.DEVICE_DISPLAY_HEIGHT * 0.4f);
			LogUtils.error("heightGraph", AppConstants.DEVICE_DISPLAY_HEIGHT + "---" + heightGraph);
			widthGraph = (int) (AppConstants.DEVICE_DISPLAY_WIDTH * 0.65f);
			LogUtils.error("widthGraph", widthGraph + "");
		} else if (AppConstants.DEVICE_DISPLAY_HEIGHT > 800) {
			heightGraph = (int) (AppConstants.DEVICE_DISPLAY_HEIGHT * 0.2f);
			LogUtils.error("heightGraph", AppConstants.DEVICE_DISPLAY_HEIGHT + "---" + heightGraph);
			widthGraph = (int) (AppConstants.DEVICE_DISPLAY_WIDTH * 0.30f);
			LogUtils.error("widthGraph", widthGraph + "");
		}
		int maxLimit = 0;
		for (int i = 0; i < arrValues.size(); i++) {
			if (i > 0) {
				int newLimit = StringUtils.getInt(arrValues.get(i));
				if (maxLimit < newLimit) {
					maxLimit = newLimit;
				}
			} else {
				maxLimit = StringUtils.getInt(arrValues.get(i));
			}
		}
		String str ="<html>"+
				"<head>"+
				"<script type=\"text/javascript\" src=\"file:///android_asset/FusionCharts/FusionCharts.js\"></script>"+
				"</head>"+
				" "+
				"<body> "+
				"<div id=\"chartContainer\">Bar Charts will load!</div>"+
				"<script type=\"text/javascript\"> "+
				"var myChart = new FusionCharts( \"ScrollColumn2D\",\"myChartId\", " +
				"\"" + widthGraph +"\",\"" + heightGraph +"\", \"0\", \"0\" );"+
				"myChart.setXMLData(\"<chart  animation='0' baseFontSize='12' YAxisMaxValue='"+maxLimit+"' "+
			    " labelDisplay='' caption=' ' xAxisName='' yAxisName='' showValues='1' numberPrefix='' useRoundEdges='1'  suseroundedges='0'  >" + getBarChartValuesLine(arrValues) + "</chart>\");"+
				"myChart.render(\"chartContainer\");"+
				"</script>"+
				"</body>"+
				"<html>";
		return str;
	}
	
	private String getBarChartValuesLine(ArrayList<String> arrValues){
		arr = new ArrayList<String>();
		if (!isWeek) {
			arr = arrDaysMonth;
		}else {
			arr = arrDaysWeek;
		}
		StringBuffer stringBuffer =new StringBuffer();
		stringBuffer.append("<categories>");
		for(int i =0; i < arr.size(); i++){
			stringBuffer.append("<category Label ='"+arr.get(i)+"'/>");
		}
		stringBuffer.append("</categories>");
		stringBuffer.append("<dataset seriesName='' color='#EBFAFE'>");
		String num = "0", color = "#28B2F0";
		if (arrValues.size() == arr.size()) {
			for (int i = 0; i < arr.size(); i++) {
				num = arrValues.get(i);
				stringBuffer.append("<set  value='"+num+"' color='"+color+"' />");
			}
		} else {
			for (int i = 0; i < arr.size() - arrValues.size(); i++) {
				num = "0";
				stringBuffer.append("<set  value='"+num+"' color='"+color+"' />");
			}
			int x = 0;
			for (int i = arr.size() - arrValues.size(); i < arr.size(); i++) {
				num = arrValues.get(x);
				stringBuffer.append("<set  value='"+num+"' color='"+color+"' />");
				x = x + 1;
			}
		}
		stringBuffer.append("</dataset>");
		
		stringBuffer.append("<styles>"); 
		stringBuffer.append("<definition><style name='MyXScaleAnim' type='animation' duration='1' start='0' param='' easing ='Bounce' /></definition>"); 
		stringBuffer.append("<application><apply toObject='Plot' styles='MyXScaleAnim' /></application>");
		stringBuffer.append("</styles>");
		
		stringBuffer.append("<styles>"); 
		stringBuffer.append("<definition><style name='myCaptionFont' type='font' font='Arial' size='16' color='#EBFAFE' bold='1' underline=\u0001'/></definition>");
		stringBuffer.append("<application><apply toObject='Caption' styles='myCaptionFont' /></application>");
		stringBuffer.append("</styles>");
		
		
		return stringBuffer.toString();
		
	}
	
	private ArrayList<String> getDataByDate(int i) {
		ArrayList<String> arrValues;
		if (isWeek) {
			 arrValues = new HydrationBusinessLayerOld(getApplicationContext()).getHistory
						(CustomerSiteId, getWeekStartDate(i), getWeekEndDate());
		} else {
			arrValues = new HydrationBusinessLayerOld(getApplicationContext()).getHistory
					(CustomerSiteId, getMonthStartDate(i), getMonthEndDate());
		}
		return arrValues;
		
	}
	
	private String getWeekStartDate(int arrowIncreament) {
		if (arrowIncreament == -1) {
			cal.add(Calendar.DATE, arrowIncreament);
		} else if (arrowIncreament > 0){
			// cal sits on the first day of the shown week; move to the last day of the next week
			cal.add(Calendar.DATE, 13);
		} else {
			cal = Calendar.getInstance();
		}
		tvToDate.setText(CalendarUtils.getDateToDisplay(cal));
		return CalendarUtils.getDateDB(cal);
	}
	
	private String getWeekEndDate() {
		cal.add(Calendar.DATE,- 6);
		tvFromDate.setText(CalendarUtils.getDateToDisplay(cal));
		return CalendarUtils.getDateDB(cal);
	}
	
	private String getMonthStartDate(int arrowIncreament) {
		if (arrowIncreament == -1) {
			cal.add(Calendar.DATE, arrowIncreament);
		} else if (arrowIncreament > 0){
			// cal sits on the first day of the shown 30 days; move to the last day of the next 30 days
			cal.add(Calendar.DATE, 59);
		} else {
			cal = Calendar.getInstance();
		}
		tvToDate.setText(CalendarUtils.getDateToDisplay(cal));
		return CalendarUtils.getDateDB(cal);
	}
	
	private String getMonthEndDate() {
		cal.add(Calendar.DATE, - 29);
		tvFromDate.setText(CalendarUtils.getDateToDisplay(cal));
		return  CalendarUtils.getDateDB(cal);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ivLeft.setClickable(false);
			ivRight.setClickable(false);
			ivLeft.setEnabled(false);
			ivRight.setEnabled(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ivLeft.setEnabled(true);
			ivRight.setEnabled(true);
			ivLeft.setClickable(true);
			ivRight.setClickable(true);
		}
		
	}

}
