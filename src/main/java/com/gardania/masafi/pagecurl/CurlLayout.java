/*
 * Stacks two linear layouts and an MBookViewNew page-curl view, then hands the layouts to that
 * view as its page content. Every constructor stores the context and runs initNew, which sizes the
 * layouts to the screen width and a density-scaled height of 400. next and pre set the isNext
 * direction flag before delegating, and getPageContent re-runs the curl view's init.
 */
package com.gardania.masafi.pagecurl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.gardania.masafi.common.AppConstants;

/**
 * <p>
 * Curl Layout Implementation
 * </p>
 */
public class CurlLayout extends CustomLayout
{

	public static final String NAME = "SpaceBlaster";
	private Context mContext;

	public CurlLayout(Context context)
	{
		super(context);
		mContext = context;
		initNew();

	}
	public CurlLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initNew();

	}

	private int screenWidth;
	private int screenHeight;
	private MBookViewNew mBookViewNew;
	private LinearLayout llCuroselLayout1;
	private LinearLayout llProductDetailCell1;

	/**
	 * Each supplied layout is detached from its current parent first, because a view that already
	 * has a parent cannot be added here. A null layout is replaced with an empty one in initNew.
	 */
	public CurlLayout(Context context,
			final LinearLayout llCuroselLayout,
			final LinearLayout llProductDetailCell)
	{
		super(context);
		mContext = context;
		this.llCuroselLayout1 = llCuroselLayout;
		this.llProductDetailCell1 = llProductDetailCell;
		if (llCuroselLayout1 != null)
		{
			ViewGroup parent = (ViewGroup) llCuroselLayout1.getParent();
			if (parent != null)
			{
				parent.removeView(llCuroselLayout1);
			}
		}
		if (llProductDetailCell1 != null)
		{
			ViewGroup parent = (ViewGroup) llProductDetailCell1.getParent();
			if (parent != null)
			{
				parent.removeView(llProductDetailCell1);
			}
		}
		initNew();
	}

	public void initNew()
	{
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		// Height is fixed at 400 dp while width follows the display. For example, density 2.0
		// gives 800 pixels.
		screenHeight = (int) (AppConstants.displayDensity * 400);
		mBookViewNew = new MBookViewNew(mContext, screenWidth, screenHeight);
		if (llCuroselLayout1 == null)
		{
			llCuroselLayout1 = new LinearLayout(mContext);
		}
		if (llProductDetailCell1 == null)
		{
			llProductDetailCell1 = new LinearLayout(mContext);
		}
		addView(llCuroselLayout1, screenWidth, screenHeight);
		addView(llProductDetailCell1, screenWidth, screenHeight);
		// Added last, so the curl view sits above both layouts in drawing order.
		addView(mBookViewNew);
		mBookViewNew.setView(llCuroselLayout1, llProductDetailCell1);
		// isNext is 0 after setup, 1 before next and 2 before pre.
		mBookViewNew.isNext = 0;

	}

	public void next()
	{
		mBookViewNew.isNext = 1;
		mBookViewNew.next();
	}

	public void pre()
	{
		mBookViewNew.isNext = 2;
		mBookViewNew.pre();
	}

	@Override
	public void getPageContent()
	{
		setBitmap();
	}

	private void setBitmap()
	{
		mBookViewNew.init();
	}
}
