/*
 * Binds a list of recurring orders to rows and lets the user edit each order's recurrence or
 * switch it on and off, sending every change to the server. getView fills a row from a
 * RecurringOrderDO, colours it by its Status text and wires the click handlers. In edit mode (pos
 * 2), tapping the type opens a single-choice dialog and tapping the day opens a checkbox dialog
 * backed by the inner TypeAdapter. Outside edit mode, those taps and any tap on the row open the
 * details screen instead. TypeAdapter fills and edits the shared weekly, twoweekly and monthly
 * lists, which the dialog's submit handler later reads, so a dialog's adapter must be built before
 * its submit runs.
 */
package com.gardania.masafi.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.RecurringOrderActivity;
import com.gardania.masafi.activities.RecurringOrderDetailsActivity;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.RecurringOrderDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class RecurringOrderAdapter extends BaseAdapter
{
	/**
	 * Hosting activity, used to inflate views, build dialogs, show the loader and alerts, and
	 * start the details screen.
	 */
	private RecurringOrderActivity context;
	private TextView tvNoRecordsFound;
	/**
	 * Backing rows, shown in vector order; replaced wholesale by refresh.
	 */
	private Vector<RecurringOrderDO> arrOrder;
	private CepTouchListener cepTouchListener;
	/**
	 * Status code sent with the last update: 1 means active and 2 means inactive. The field is
	 * shared by all rows, so whichever click ran last decides it.
	 */
	private int status_no;
	/**
	 * Display mode read by getView: 1 is read-only and 2 is edit mode. The constructor replaces
	 * the -1 with 1, and refreshAdapter changes it afterwards.
	 */
	private int pos = -1;
	/**
	 * Row index of the most recent toggle click.
	 */
	private int  cell_position=0;
	/**
	 * Day names offered in the weekly dialog; each entry is also the exact text matched against,
	 * stored in, and removed from the weekly list.
	 */
	final String strWeekly[] =
			{ "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday","Saturday" };
	/**
	 * Day-of-month choices for monthly orders, as strings from 1 to 30, matched as text against
	 * the monthly list.
	 */
	final String strMonthly[] =
			{ "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "10", "11", "12", "13", "14", "15",
					"16", "17", "18", "19", "20", "21",
						"22", "23", "24", "25", "26", "27",
							"28", "29", "30" };
	final String strTwoWeekly[] =
			{ "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday","Saturday" };
	/**
	 * Dialog currently open for day editing. It is a field because the submit, close and cancel
	 * listeners are created before the dialog exists and read it only when clicked.
	 */
	AlertDialog alert;
	/**
	 * Checked choices for the open day dialog, one list per recurrence type; each TypeAdapter
	 * construction replaces all three with empty lists.
	 */
	private ArrayList<String> weekly = new ArrayList<String>();
	private ArrayList<String> monthly = new ArrayList<String>();
	private ArrayList<String> twoweekly = new ArrayList<String>();
	
	public RecurringOrderAdapter(RecurringOrderActivity context, CepTouchListener cepTouchListener, TextView tvNoRecordsFound, Vector<RecurringOrderDO> arrOrder)
	{
		super();
		this.context = context;
		this.cepTouchListener = cepTouchListener;
		this.tvNoRecordsFound = tvNoRecordsFound;
		// Rows start read-only, with no edit icons.
		this.pos =1;
		this.arrOrder = arrOrder;
	}
	@Override
	public int getCount()
	{
		return arrOrder.size();
	}
	@Override
	public Object getItem(int position)
	{
		return arrOrder.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// Row ids are simply positions, so they shift whenever the vector changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final RecurringOrderDO obj = arrOrder.get(position);
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its views are cached in a holder stored as the tag; a
		// recycled row reuses that holder, so every field below must be set again for the new
		// position.
		if(convertView == null)
		{
		viewHolder =  new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.recurring_order_cell, null);
			viewHolder.ivToggle=(ImageView) convertView.findViewById(R.id.ivToggle);
			viewHolder.tvorderno=(TextView) convertView.findViewById(R.id.tvorderno);
			viewHolder.tvType=(TextView) convertView.findViewById(R.id.tvType);
			viewHolder.tvDay=(TextView) convertView.findViewById(R.id.tvDay);
			viewHolder.vwstatus=(View) convertView.findViewById(R.id.vwstatus);
			viewHolder.tvorderTime=(TextView)convertView.findViewById(R.id.tvorderTime);
			viewHolder.ivTypeEdit=(ImageView) convertView.findViewById(R.id.ivTypeEdit);
			viewHolder.ivDayEdit=(ImageView) convertView.findViewById(R.id.ivDayEdit);
			viewHolder.tvorderDate=(TextView)convertView.findViewById(R.id.tvorderDate);
			viewHolder.tvOrderLoc=(TextView)convertView.findViewById(R.id.tvOrderLoc);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.tvorderDate.setText(CalendarUtils.get_MMMdd_From_yyyyMMdd(obj.ORDER_DATE));
		viewHolder.tvType.setText(obj.RecurringType);
		viewHolder.tvDay.setText(obj.RecurringDay);
		viewHolder.tvorderno.setText("#"+obj.BLASE_ORDER_NO);		
		viewHolder.tvOrderLoc.setText(obj.LOCATION);
	
		
		// Status is compared as text, so "true" in any case means active and everything else means
		// inactive. AppConstants.ACTIVATION is global and ends up holding the value for the last
		// row bound.
		if(obj.Status.equalsIgnoreCase("true"))
		{
			AppConstants.ACTIVATION = "activated";
			viewHolder.ivToggle.setImageResource(R.drawable.togglegreen);
			viewHolder.vwstatus.setBackgroundResource(R.color.delivered_status_color);
		}
		else
		{
			AppConstants.ACTIVATION = "Deactivated";
			viewHolder.ivToggle.setImageResource(R.drawable.toggle);
			viewHolder.vwstatus.setBackgroundResource(R.color.delivered_status_color_red);
		}
		// pos 1 hides the edit icons, pos 2 shows them; the tag tells the click handlers which mode is active
		if(pos==1)
		{
			viewHolder.tvType.setTag(pos);
			viewHolder.tvDay.setTag(pos);
			// A background resource of 0 clears the icon, leaving nothing visible to tap.
			viewHolder.ivTypeEdit.setBackgroundResource(0);
			viewHolder.ivDayEdit.setBackgroundResource(0);
		}
		else if(pos==2)
		{
			viewHolder.tvType.setTag(pos);
			viewHolder.tvDay.setTag(pos);
			viewHolder.ivTypeEdit.setBackgroundResource(R.drawable.ic_edit_recurring);
			viewHolder.ivDayEdit.setBackgroundResource(R.drawable.ic_edit_recurring);
		}
		// Final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder holder = viewHolder;
		// The edit icons forward to the text views, so a single handler serves both the icon and
		// the text.
		viewHolder.ivTypeEdit.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				holder.tvType.performClick();
				
			}
		});
		viewHolder.ivDayEdit.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				holder.tvDay.performClick();
				
			}
		});
		
		viewHolder.tvType.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// The tag holds the mode as an Integer set during binding; it is parsed through
				// its string form.
				int chk=(Integer.parseInt(v.getTag().toString()));
				if(chk==2)
				{
					int selectedPos=0;
					// The dialog preselects the entry matching the current type text,
					// case-insensitively. For example, "monthly" gives index 2. If nothing
					// matches, index 0, "Weekly", is preselected.
					final String[] strYield = {"Weekly", "In two weeks", "Monthly"};
					String selectedItem=holder.tvType.getText().toString();
					for(int i=0; i<strYield.length; i++)
					{
						if(selectedItem.equalsIgnoreCase(strYield[i]))
						{
							selectedPos = i;
							break;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setSingleChoiceItems(strYield, selectedPos, new DialogInterface.OnClickListener()
					{ 
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							// A new type clears the day text because day values differ per type.
							// Nothing is sent to the server here; the new type goes out only with
							// the next day submit.
							holder.tvType.setText(strYield[which]);	
							holder.tvDay.setText("");
						}	
					});	
					builder.show();
				}
				else
				{
					// Outside edit mode, the whole order object is passed to the details screen,
					// and its result comes back to the activity under request code 8100.
					Intent intent =new Intent(context, RecurringOrderDetailsActivity.class);
					intent.putExtra("Object", obj);
					
					context.startActivityForResult(intent, 8100);
				}
			}
		});
		viewHolder.tvDay.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(Integer.parseInt(v.getTag().toString())==2)
				{
					// Editing days keeps the order's current state: active orders send 1 and
					// inactive ones send 2, so this update does not flip the toggle.
					if(obj.Status.equalsIgnoreCase("true"))
					{
						status_no=1;
					}
					else
					{
						status_no=2;
					}
					TextView textView=(TextView)v;
					// The current day text becomes the set of preselected checkboxes in the
					// dialog.
					String valuesToBeChecked=textView.getText().toString();
					View view = LayoutInflater.from(context).inflate(R.layout.recurring_type, null);
					ListView lvTypes=(ListView) view.findViewById(R.id.lvTypes);
					ImageView ivSubmit=(ImageView) view.findViewById(R.id.ivsubmit);
					ImageView ivclose=(ImageView) view.findViewById(R.id.ivclose);
					ImageView ivcancel=(ImageView) view.findViewById(R.id.ivcancel);
					// The type text decides which option array, TypeAdapter mode and selection
					// list the dialog uses. A new dialog layout is inflated on every tap.
					String type=holder.tvType.getText().toString();
					if(type.equalsIgnoreCase("Weekly"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context); 
						// Building the adapter here resets all three lists and seeds the weekly
						// one from the current day text.
						TypeAdapter typeAdapter=new TypeAdapter(strWeekly, 1,valuesToBeChecked);
						lvTypes.setAdapter(typeAdapter);
						
						ivSubmit.setOnClickListener(new OnClickListener()
						{
							
							@Override
							public void onClick(View v) 
							{
								// The day text is written into tvDay first, because the update
								// call below reads the day back from that view.
								alert.dismiss();
								holder.tvDay.setText(StringUtils.getStringWithCommas(weekly));
								context.showLoader("Updating");
								// Nothing is sent once the order cutoff has passed; the loader is
								// hidden again and the user is told why.
								if (TimeUtils.checkTimes())
								{
									// The order's items are copied into a new vector that travels
									// with the update.
									Vector<RecurringOrderItem> items=new Vector<RecurringOrderItem>();
									for (int i = 0; i < obj.vecRecurringOrderDcos.size(); i++)
									{
										items.add(obj.vecRecurringOrderDcos.get(i));
									}
									// The global order number is set before the call.
									AppConstants.ORDER_NO=obj.BLASE_ORDER_NO;
									// A false return is treated as no connectivity, so the loader
									// is hidden and a message is shown. On success the loader is
									// left showing.
									if(!new CommonBL(context, context).UpdateRecurringOrderStatus(obj.BLASE_ORDER_NO, MasafiPreferences.getCustomerSiteId(context), status_no,holder.tvType.getText().toString(), holder.tvDay.getText().toString(), items))
									{
										context.hideLoader();
										context.showAlertDialog("Alert!", context.getResources().getString(R.string.no_internet), "Ok", "", "");
									}
							}
								else
								{
									context.hideLoader();
									context.showAlertDialog("Alert!", "Order cutoff time has been passed, call 600 000000 for any concerns.", "Ok", "", "");
								}	
							}
						});
							
						ivclose.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								// Close and cancel only dismiss the dialog. The checked choices
								// stay in the lists, but tvDay and the server are left unchanged.
								alert.dismiss();
							}
						});
						
						ivcancel.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
							}
						});
						
						builder.setView(view);
						// alert is assigned before show, so the three listeners dismiss this
						// dialog and not an earlier one.
						alert= builder.create();
						alert.show();
					}
					else if(type.equalsIgnoreCase("In two weeks"))
					{	
						AlertDialog.Builder builder = new AlertDialog.Builder(context); 
						// Mode 2 makes TypeAdapter read and write twoweekly and limits the picks
						// to two days.
						TypeAdapter typeAdapter=new TypeAdapter(strTwoWeekly, 2,valuesToBeChecked);
						lvTypes.setAdapter(typeAdapter);
						
						ivSubmit.setOnClickListener(new OnClickListener()
						{
							
							@Override
							public void onClick(View v) 
							{
								alert.dismiss();
								holder.tvDay.setText(StringUtils.getStringWithCommas(twoweekly));
								context.showLoader("Updating");
								if (TimeUtils.checkTimes())
								{
									Vector<RecurringOrderItem> items=new Vector<RecurringOrderItem>();
									for (int i = 0; i < obj.vecRecurringOrderDcos.size(); i++)
									{
										items.add(obj.vecRecurringOrderDcos.get(i));
									}
									AppConstants.ORDER_NO=obj.BLASE_ORDER_NO;
									if(!new CommonBL(context, context).UpdateRecurringOrderStatus(obj.BLASE_ORDER_NO, MasafiPreferences.getCustomerSiteId(context), status_no,holder.tvType.getText().toString(), holder.tvDay.getText().toString(), items))
									{
										context.hideLoader();
										context.showAlertDialog("Alert!", context.getResources().getString(R.string.no_internet), "Ok", "", "");
									}
								}
								else
								{	
									context.hideLoader();
									context.showAlertDialog("Alert!", "Order cutoff time has been passed, call 600 000000 for any concerns.", "Ok", "", "");
								}	
							}
						});
							
						ivclose.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
							}
						});
						
						ivcancel.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
							}
						});
						
						builder.setView(view);
						alert= builder.create();
						alert.show();
					}
					if(type.equalsIgnoreCase("Monthly"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context); 
						// Mode 3 makes TypeAdapter read and write monthly, keyed by day-number
						// strings.
						TypeAdapter typeAdapter=new TypeAdapter(strMonthly, 3,valuesToBeChecked);
						lvTypes.setAdapter(typeAdapter);
								
						ivSubmit.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
								// Monthly picks pass through StringUtils.sortedStringInts before
								// being joined with commas; the weekly and two-weekly lists are
								// joined in the order they were checked.
								ArrayList<String> mm = StringUtils.sortedStringInts(monthly);
								holder.tvDay.setText(StringUtils.getStringWithCommas(mm));
								context.showLoader("Updating");
								if (TimeUtils.checkTimes())
								{
									Vector<RecurringOrderItem> items=new Vector<RecurringOrderItem>();
									for (int i = 0; i < obj.vecRecurringOrderDcos.size(); i++)
									{
										items.add(obj.vecRecurringOrderDcos.get(i));
									}
									AppConstants.ORDER_NO=obj.BLASE_ORDER_NO;
									if(!new CommonBL(context, context).UpdateRecurringOrderStatus(obj.BLASE_ORDER_NO, MasafiPreferences.getCustomerSiteId(context), status_no,holder.tvType.getText().toString(), holder.tvDay.getText().toString(), items))
									{
										context.hideLoader();
										context.showAlertDialog("Alert!", context.getResources().getString(R.string.no_internet), "Ok", "", "");
									}
								}
								else
								{	
									context.hideLoader();
									context.showAlertDialog("Alert!", "Order cutoff time has been passed, call 600 000000 for any concerns.", "Ok", "", "");
								}	
							}
						});
							
						ivclose.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
							}
						});
						
						ivcancel.setOnClickListener(new OnClickListener()
						{
								
							@Override
							public void onClick(View v)
							{
								alert.dismiss();
							}
						});
						
						builder.setView(view);
						alert= builder.create();
						alert.show();
					}
				}
				else
				{
					Intent intent =new Intent(context, RecurringOrderDetailsActivity.class);
					intent.putExtra("Object", obj);
					
					context.startActivityForResult(intent, 8100);
				}
			}
		});
		// The Status text at bind time is stored under the R.string.status key, so the click reads
		// this row's value even after the view is recycled.
		viewHolder.ivToggle.setTag(R.string.status,obj.Status);
	    viewHolder.ivToggle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String status=(String) v.getTag(R.string.status);
				// The toggle inverts the state: an active order sends 2 to deactivate, and any
				// other status sends 1 to activate.
				status_no=1;
				
				if(status.equalsIgnoreCase("true"))
				{
					status_no=2;
					AppConstants.ACTIVATION = "Deactivated";
				}
				else
				{
					AppConstants.ACTIVATION = "activated";
					status_no=1;
							
				}
				cell_position=position;
				// The row position and the requested status are saved to preferences, so they
				// remain available after this click returns.
				MasafiPreferences.saveListSelectedPosition(context, position);
				MasafiPreferences.saveStatus(context, status_no);
				// The loader is shown only after the cutoff check passes, so the cutoff branch has
				// no loader to hide.
				if (TimeUtils.checkTimes())
				{
					context.showLoader("Updating");
					Vector<RecurringOrderItem> items=new Vector<RecurringOrderItem>();
					for (int i = 0; i < obj.vecRecurringOrderDcos.size(); i++)
					{
						items.add(obj.vecRecurringOrderDcos.get(i));
					}
					AppConstants.ORDER_NO=obj.BLASE_ORDER_NO;
					if(!new CommonBL(context, context).UpdateRecurringOrderStatus(obj.BLASE_ORDER_NO, MasafiPreferences.getCustomerSiteId(context), status_no,holder.tvType.getText().toString(), holder.tvDay.getText().toString(), items))
					{
						context.hideLoader();
						context.showAlertDialog("Alert!", context.getResources().getString(R.string.no_internet), "Ok", "", "");
					}
					
			}
				else
				{	
					context.showAlertDialog("Alert!", "Order cutoff time has been passed, call 600 000000 for any concerns.", "Ok", "", "");
				}		
			}
		});		
		// A tap anywhere else on the row opens the details screen in either mode.
		convertView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent =new Intent(context, RecurringOrderDetailsActivity.class);
				intent.putExtra("Object", obj);
				
				context.startActivityForResult(intent, 8100);
			}
		});
		
		// The time is cut from ORDER_DATE after the "T" and reformatted to 12-hour time, so
		// "…T14:05:00" gives "14:05" and then "02:05 PM". Any failure, including text with no "T",
		// falls back to "00:00".
		String tt=obj.ORDER_DATE;
		try
		{
			String[] splitTimeStampArray = tt.split("T");
			String time = "";
			if (splitTimeStampArray.length > 0)
			{
				time = splitTimeStampArray[1].split(":")[0]+":"+tt.split("T")[1].split(":")[1];
			}
			viewHolder.tvorderTime.setText(CalendarUtils.parseDate("HH:mm", "hh:mm a", time));
		}
		catch (Exception e)
		{
			viewHolder.tvorderTime.setText("00:00");
		}
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder
	{
		private LinearLayout llorder;
		private ImageView ivToggle;
		private ImageView ivTypeEdit;
		private ImageView ivDayEdit;
		private TextView tvorderno;
		private TextView tvType;
		private TextView tvDay;
		private View vwstatus;
		private TextView tvorderTime;
		private TextView tvorderStatus;
		private TextView tvOrderLoc;
		private TextView tvorderDate;
		
	}
	/**
	 * Swaps in a new order vector and redraws every row.
	 */
	public void refresh(Vector<RecurringOrderDO> arrOrder)
	{
		this.arrOrder = arrOrder;
		notifyDataSetChanged();
	}
	/**
	 * Switches between read-only (1) and edit (2) mode and rebinds all rows, so the icons and the
	 * click-handler tags change together.
	 */
	public void refreshAdapter(int pos)
	{
		this.pos=pos;
		notifyDataSetChanged();
	}
	/**
	 * Checkbox list for one day-picking dialog. type 1, 2 or 3 chooses whether it works on weekly,
	 * twoweekly or monthly, and each row's checked state is read from that list.
	 */
	class TypeAdapter extends BaseAdapter
	{
		private int type;
		private String[] list;
		private String shw;
		
		
		TypeAdapter(String[] list, int type, String shw)
		{
			super();
			this.list = list;
			this.type = type;
			this.shw = shw;
			// All three lists are replaced, so only the selections of the dialog now opening are
			// kept.
			weekly = new ArrayList<String>();
			twoweekly= new ArrayList<String>();
			monthly = new ArrayList<String>();
			// Empty text leaves the list empty. Otherwise the text is split on commas, with
			// surrounding spaces trimmed, so "Sunday , Monday" gives "Sunday" and "Monday".
			if(shw.length()!=0)
			{
				List<String> ll = Arrays.asList(shw.split("\\s*,\\s*"));
				switch (type)
				{
				case 1:
				{
					for(int i=0;i<ll.size();i++)
					{
						weekly.add(ll.get(i));
					}
				}
					break;
				case 2:
				{
					for(int i=0;i<ll.size();i++)
					{
						twoweekly.add(ll.get(i));
					}	
					
				}
					break;	
				case 3:
				{
					for(int i=0;i<ll.size();i++)
					{
						monthly.add(ll.get(i));
					}
				}
					break;	
				default:
					break;
				}
			}
			
		}
		@Override
		public int getCount()
		{
			return list.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call, so the checked state is restored from the list
			// each time a row scrolls back into view.
			View view = LayoutInflater.from(context).inflate(R.layout.recurring_type_check, null);
			TextView tvType=(TextView) view.findViewById(R.id.tvType);
			tvType.setText(list[position]);
			final CheckBox chkTypeChange=(CheckBox) view.findViewById(R.id.chkTypeChange);
			// The option text is kept as the tag, and it is what the click handler adds to or
			// removes from the list.
			chkTypeChange.setTag(list[position]);
			String str= list[position];
			switch (type) 
			{
			case 1:
			{
				if(weekly.contains(str))
				{
					chkTypeChange.setChecked(true);
				}
				else if(weekly.contains(str)==false)
				{
					
					chkTypeChange.setChecked(false);
				}
			}
			break;
			case 2:
			{
				
				if(twoweekly.contains(str))
				{
					chkTypeChange.setChecked(true);
				}
				else if(twoweekly.contains(str)==false)
				{
					
					chkTypeChange.setChecked(false);
				}			
			}
			break;
			case 3:
			{
				if(monthly.contains(str))
				{
					chkTypeChange.setChecked(true);
				}
				else if (monthly.contains(str)==false)
				{
					
					chkTypeChange.setChecked(false);
				}
			}
			default:
			break;
			}
		
				// By the time this runs the checkbox has already changed state, so isChecked()
				// reports the user's new choice.
				chkTypeChange.setOnClickListener(new OnClickListener()
				{
					
				@Override
				public void onClick(View v)
				{
					CheckBox ch = (CheckBox) v;								
					if (ch.isChecked())
					{
						switch (type)
						{
						case 1:
						{
							weekly.add(ch.getTag().toString());
						}	
						break;
						case 2:
						{
							// two-weekly orders allow at most two days
							if(twoweekly.size()>=2)
							{
								// Unchecking the box here also makes the unchecked branch below
								// run, and its remove finds nothing because this value was never
								// added.
								if (ch.isChecked())
								{
									ch.setChecked(false);
								}	
								context.showAlertDialog("Alert!", "Please select only two days in a Week", "Ok", "", "");
							}
							else
							{	
							twoweekly.add(ch.getTag().toString());
							}
						}
						break;
						case 3:
						{
							monthly.add(ch.getTag().toString());
						}
						default:
							break;
						}
					}
					// This is a separate if rather than an else, so it also handles a box that was
					// unchecked just above.
					if (ch.isChecked() == false)
					{
						switch (type)
						{
						case 1:
						{
							// ArrayList.remove(Object) drops the first entry equal to the tag
							// text.
							weekly.remove(ch.getTag().toString());
						}	
						break;
						case 2:
						{
							twoweekly.remove(ch.getTag().toString());
						}
						break;
						case 3:
						{
							monthly.remove(ch.getTag().toString());
						}
						default:
							break;
						}	
					}	
				}
				
				});	
				
			return view;
			}
	}
}
