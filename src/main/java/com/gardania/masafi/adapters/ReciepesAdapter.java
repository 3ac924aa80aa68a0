/*
 * Binds a Vector of RecipesDO to recipe_cell rows and handles each row's like, comment, share and
 * image taps. Each row gets its title, counts and image, plus per-view tags that its click
 * listeners read back later. A like tap flips the recipe's like state in memory, saves it through
 * RecipeBusinessLayer, sends it with CommonBL.ImportLikes and reports it through the
 * CepTouchListener. Comment and image taps open CommentsActivity or RecipeDetailsNewActivity,
 * after saving the recipe id and position in MasafiPreferences. Guests (username equal to the
 * welcome_guest string) get a login alert instead of like, comment or share actions.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.CommentsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.RecipeDetailsNewActivity;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CustomerRecipeDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.util.Comparator;
import java.util.Vector;

public class ReciepesAdapter extends BaseAdapter
{

    private Context context;
    
    /**
     * Backing list, replaced wholesale by refreshList or refresh; getView reads it by position and
     * like taps write the new count back into it.
     */
    private Vector<RecipesDO> vecRecipesAdapterDO;
    private int width,  height;
    private final String GO_TO_LOGIN_RECEIPT = "GO_TO_LOGIN_RECEIPT";
    private CepTouchListener cepTouchListener;
    
    ImageLoaderNew imageLoaderNew;
    AQuery listAq;
    
	/**
	 * Loader used for row images, built with the device display width and 250.
	 */
	private ImageLoaderNew imageLoader;
    
    ViewHolder viewHolder;
    
    /**
     * Recipe tapped for sharing most recently, read from the share view's tag.
     */
    private RecipesDO tempRecipesDO;
    
    public ReciepesAdapter(Context context, CepTouchListener cepTouchListener, Vector<RecipesDO> vecRecipesAdapterDO)
    {
        this.context = context;
        this.vecRecipesAdapterDO = vecRecipesAdapterDO;
        // Height in pixels, resolved from the Recipe_img_size dimension resource.
        this.height = (int) (context.getResources().getDimension(R.dimen.Recipe_img_size));
        this.width = AppConstants.DEVICE_DISPLAY_WIDTH;
        this.cepTouchListener = cepTouchListener;
        
        imageLoaderNew = new ImageLoaderNew(context);
        listAq = new AQuery(context);
        
        imageLoader = new ImageLoaderNew(context, MasafiPreferences.getDeviceDisplayWidth(context),250);
    }
    
    @Override
    public int getCount()
    {
        // A null or empty list both give 0 rows.
        return vecRecipesAdapterDO != null && vecRecipesAdapterDO.size() > 0 ? vecRecipesAdapterDO.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final RecipesDO obj = vecRecipesAdapterDO.get(position);
        
        if (convertView == null)
        {
            // The cast and the later setFontOrTypeface call both require recipe_cell's root to be
            // a LinearLayout.
            convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.recipe_cell, null);
            viewHolder = new ViewHolder();
            
            viewHolder.rlrecipeMain = (RelativeLayout) convertView.findViewById(R.id.rlrecipeMain);
            
            viewHolder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
            viewHolder.tvcategory = (TextView) convertView.findViewById(R.id.tvcategory);
            viewHolder.ivRecipeimage = (ImageView) convertView.findViewById(R.id.ivRecipeimage);
            viewHolder.llrecipe = (LinearLayout) convertView.findViewById(R.id.llrecipe);

            viewHolder.llbottom = (LinearLayout) convertView.findViewById(R.id.llbottom);
            
            viewHolder.ivLike = (ImageView) convertView.findViewById(R.id.ivLike);
            viewHolder.ivComment = (ImageView) convertView.findViewById(R.id.ivComment);
            viewHolder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            
            viewHolder.llLike = (LinearLayout) convertView.findViewById(R.id.llLike);
            viewHolder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
            viewHolder.llShare = (LinearLayout) convertView.findViewById(R.id.llShare);

            viewHolder.tvLikeCount = (TextView) convertView.findViewById(R.id.tvLikeCount);
            viewHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.tvCommentCount);
            viewHolder.tvShareCount = (TextView) convertView.findViewById(R.id.tvShareCount);
            
            convertView.setTag(viewHolder);
            // the like container forwards its clicks to the like icon
            viewHolder.llLike.setTag(R.string.ivLike, viewHolder.ivLike);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Final local copy so the listeners below update this row's views, not whichever row the
        // shared field points to when the tap happens.
        final ViewHolder holder = viewHolder;
        
        ((BaseActivity) context).setFontOrTypeface((LinearLayout) convertView, AppConstants.Raleway_Medium);
        
        viewHolder.tvLikeCount.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
        viewHolder.tvCommentCount.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
        viewHolder.tvShareCount.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
        
        // The share listener gets its recipe from this tag, so it must be set on every bind,
        // including recycled rows.
        viewHolder.llShare.setTag(obj);
        viewHolder.llShare.setOnClickListener(SharePopUpOnClickListener);
        
        // A recipe titled exactly "Robinson Lemon Twist" (ignoring case), whose image path is
        // non-empty and doesn't end in "png", is shown with AppConstants.Lemon instead.
        if(obj.Title.equalsIgnoreCase("Robinson Lemon Twist") && obj.RecipeImage!=null && !obj.RecipeImage.equalsIgnoreCase("") && !obj.RecipeImage.endsWith("png"))
        {
        	obj.RecipeImage = AppConstants.Lemon;
        }
        
        // relative image paths are resolved against the image server
        if (!obj.RecipeImage.equalsIgnoreCase("") && obj.RecipeImage.contains(".."))
        {
        	// For example "../img/a.jpg" becomes "/img/a.jpg" and then SERVER_IMAGE_URL +
        	// "/img/a.jpg"; this rewrites obj, so a later bind finds no ".." and leaves the URL as
        	// is.
        	obj.RecipeImage = obj.RecipeImage.replace("..", "");
        	obj.RecipeImage = ServiceURLs.SERVER_IMAGE_URL + obj.RecipeImage;
        }
       
		String imageURL = obj.RecipeImage;
		
		Uri.parse(imageURL);
		
		// The URL is also stored as the image view's tag before the load starts.
		viewHolder.ivRecipeimage.setTag(imageURL);
		imageLoader.displayImage(imageURL, viewHolder.ivRecipeimage, 0, 0);

        // LikeStatus "1" means liked. The matching "true"/"false" is kept under the like_status
        // key, and the like listener flips its state from that key, not from the recipe.
        if (obj.LikeStatus.equalsIgnoreCase("1"))
        {
            viewHolder.ivLike.setImageResource(R.drawable.like_icon_h_new);
            viewHolder.ivLike.setTag(R.string.like_status, "true");
        }
        else
        {
            viewHolder.ivLike.setImageResource(R.drawable.like_icon_new);
            viewHolder.ivLike.setTag(R.string.like_status, "false");
        }
        
        // The untagged slot holds the recipe itself; keyed tags like like_status live alongside it
        // without overwriting it.
        viewHolder.ivLike.setTag(obj);
        
        viewHolder.llLike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               View tempView = (View)v.getTag(R.string.ivLike);
            	tempView.performClick();
            }
        });
        
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a non-guest can like; guests get a login prompt whose dialog identifier is
                // GO_TO_LOGIN_RECEIPT.
                if (MasafiPreferences.getuserName(context).equalsIgnoreCase(context.getString(R.string.welcome_guest)))
                {
                    ((BaseActivity) context).showAlertDialog("Alert!", context.getString(R.string.login_alert_message), context
                            .getString(R.string.login_alert_Positive_btn_text), context.getString(R.string.login_alert_Negetive_btn_text),
                            GO_TO_LOGIN_RECEIPT);
                }
              else
                {
                    RecipesDO recipe = (RecipesDO) v.getTag();
                    // The row position is saved before any network call.
                    MasafiPreferences.saveRecipePosition(context, position);
                    
                    String siteId = MasafiPreferences.getCustomerSiteId(context);
                    
                    CommentsDO commentsDO = new CommentsDO();
                    commentsDO.CommentId = "";
                    commentsDO.Comments = "";
                    commentsDO.receipeId = obj.RecipeId;
                    commentsDO.customerSite = siteId;
                    
                    // Liking and unliking both start from the stored LikeNo string, converted with
                    // StringUtils.str2Int.
                    int likeNo = StringUtils.str2Int(recipe.LikeNo);
                	if (v.getTag(R.string.like_status).toString().equalsIgnoreCase("true"))
                    {
                        // Unliking never goes below zero: "5" becomes "4", but "0" stays "0" and
                        // LikeNo is left untouched.
                        if (likeNo > 0) {
                            likeNo--;
                            recipe.LikeNo = StringUtils.getString(likeNo);
                        }
                        commentsDO.likeSttaus = "0";
                        recipe.LikeStatus = "0";
                        
                        v.setTag(R.string.like_status, "false");
                        
                        ((ImageView) v).setImageResource(R.drawable.like_icon_new);
                        
                        boolean isExist = false;
                        
                        // Looks up the current customer site's entry in the recipe's per-customer
                        // details and sets IsLike to "0" on the first match.
                        for (int i = 0; i < recipe.vecCustomerRecipeDetailsDo.size(); i++) {
                            
                            CustomerRecipeDetailsDO customer = recipe.vecCustomerRecipeDetailsDo.get(i);
                            
                            if (customer.CustomerSite.equalsIgnoreCase(MasafiPreferences.getCustomerSiteId(context))) {
                                isExist = true;
                                recipe.vecCustomerRecipeDetailsDo.get(i).IsLike = "0";
                                break;
                            }
                        }
                        
                        // With no entry for this site, a new one is appended holding the site id,
                        // recipe id, username and IsLike "0".
                        if (isExist  == false) {
                            
                            CustomerRecipeDetailsDO obj_cus = new CustomerRecipeDetailsDO();
                            obj_cus.CustomerSite = MasafiPreferences.getCustomerSiteId(context);
                            obj_cus.IsLike = "0";
                            obj_cus.RecipeId = recipe.RecipeId;
                            obj_cus.SITE_NAME = MasafiPreferences.getuserName(context);
                            recipe.vecCustomerRecipeDetailsDo.add(obj_cus);
                        }
                        
                    }
                    else
                    {
                        // Liking always adds one, e.g. "5" becomes "6".
                        likeNo++;
                        recipe.LikeNo = StringUtils.getString(likeNo);
                        commentsDO.likeSttaus = "1";
                        recipe.LikeStatus = "1";
                        
                        v.setTag(R.string.like_status, "true");
                        ((ImageView) v).setImageResource(R.drawable.like_icon_h_new);
                        
                        boolean isExist = false;
                        
                        // Same lookup as the unlike branch, but sets IsLike to "1".
                        for (int i = 0; i < recipe.vecCustomerRecipeDetailsDo.size(); i++) {
                            
                            CustomerRecipeDetailsDO customer = recipe.vecCustomerRecipeDetailsDo.get(i);
                            
                            if (customer.CustomerSite.equalsIgnoreCase(MasafiPreferences.getCustomerSiteId(context))) {
                                isExist = true;
                                recipe.vecCustomerRecipeDetailsDo.get(i).IsLike = "1";
                                break;
                            }
                        }
                        
                        if (isExist  == false) {
                            
                            CustomerRecipeDetailsDO obj_cus = new CustomerRecipeDetailsDO();
                            obj_cus.CustomerSite = MasafiPreferences.getCustomerSiteId(context);
                            obj_cus.IsLike = "1";
                            obj_cus.RecipeId = recipe.RecipeId;
                            obj_cus.SITE_NAME = MasafiPreferences.getuserName(context);
                            recipe.vecCustomerRecipeDetailsDo.add(obj_cus);
                        }
                        
                    }
                    
                  // The recipe is saved locally first, then the new count is copied into the list
                  // element at this position and onto the visible counter.
                  new RecipeBusinessLayer(context).updateRecipeObject(recipe);
                  vecRecipesAdapterDO.get(position).LikeNo = recipe.LikeNo;
                  holder.tvLikeCount.setText(recipe.LikeNo);
                    
                    // When ImportLikes returns false, the loader is hidden and a no-internet alert
                    // appears; the in-memory and saved like change stays as it is.
                    if (!new CommonBL(context, (DataListener)context).ImportLikes(commentsDO))
                    {
                        ((BaseActivity) context).hideLoader();
                        ((BaseActivity) context).showAlertDialog("Alert!", context.getResources().getString(R.string.no_internet),
                                "Ok", "", "");
                    }
                    
                    // The listener is notified whether or not the import was started.
                    cepTouchListener.sendTouchPoint(obj, "");
                }

            }
        });
        
        viewHolder.llComment.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {

                if (MasafiPreferences.getuserName(context).equalsIgnoreCase(context.getString(R.string.welcome_guest)))
                {
                    ((BaseActivity) context).showAlertDialog("Alert!", context.getString(R.string.login_alert_message), context
                            .getString(R.string.login_alert_Positive_btn_text), context.getString(R.string.login_alert_Negetive_btn_text),
                            GO_TO_LOGIN_RECEIPT);
                }
                else
                {
                    // The recipe id and position are saved before CommentsActivity starts, and the
                    // recipe goes along as the "ReceipeObjectData" extra.
                    MasafiPreferences.saveRecipeIdAfterLike(context, obj.RecipeId);
                    MasafiPreferences.saveRecipePosition(context, position);
                    Intent intent = new Intent(context, CommentsActivity.class);
                    intent.putExtra("ReceipeObjectData", obj);
                    context.startActivity(intent);
                }
            }
        });
        
        viewHolder.llrecipe.setVisibility(View.VISIBLE);
        viewHolder.tvtitle.setText(obj.Title);
        viewHolder.tvLikeCount.setText(obj.LikeNo);
        viewHolder.tvCommentCount.setText(obj.CommentNo);
        
        viewHolder.llrecipe.setTag(obj);
        
       viewHolder.ivRecipeimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reads the recipe from the list at tap time. LikeNo is taken from the counter on
				// screen and LikeStatus from the like icon's tag, so the details screen sees any
				// toggles made on this row.
				RecipesDO obj = vecRecipesAdapterDO.get(position);
				obj.LikeNo = holder.tvLikeCount.getText().toString();
				
				 if (holder.ivLike.getTag(R.string.like_status).toString().equalsIgnoreCase("true"))
                 {
                     obj.LikeStatus = "1";
                 }
                 else
                 {
                     obj.LikeStatus = "0";
                 }
				
	            MasafiPreferences.saveRecipeIdAfterLike(context, obj.RecipeId);
	            MasafiPreferences.saveRecipePosition(context, position);
	            cepTouchListener.sendTouchPoint(obj, "");
	            Intent intent = new Intent(context, RecipeDetailsNewActivity.class);
	            intent.putExtra("reciepeObject", vecRecipesAdapterDO.get(position));
	            intent.putExtra("Pos", position);
	            context.startActivity(intent);
	            // Set after startActivity is called, marking that the details screen was opened
	            // from the recipe list.
	            AppConstants.FromRecipesList = true;
			}
		});
        
        return convertView;
    }
    
    /**
     * Swaps in the new Vector by reference and redraws; refresh does the same thing.
     */
    public void refreshList(Vector<RecipesDO> vecRecipesAdapterDO)
    {
        this.vecRecipesAdapterDO = vecRecipesAdapterDO;
        notifyDataSetChanged();
    }
    
    private View.OnClickListener SharePopUpOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            // Same guest check as likes and comments; otherwise the tapped recipe is passed to the
            // hosting BaseActivity's share popup.
            if (MasafiPreferences.getuserName(context).equalsIgnoreCase(context.getString(R.string.welcome_guest)))
            {
                ((BaseActivity) context).showAlertDialog("Alert!", context.getString(R.string.login_alert_message), context
                        .getString(R.string.login_alert_Positive_btn_text), context.getString(R.string.login_alert_Negetive_btn_text),
                        GO_TO_LOGIN_RECEIPT);
            }
            else
            {
                tempRecipesDO = (RecipesDO) v.getTag();
                ((BaseActivity) context).showSharePopup(tempRecipesDO);
            }

        }
    };
    
    /**
     * Caches the child views of one recipe_cell row, so a recycled row skips findViewById.
     */
    public class ViewHolder
    {
        public RelativeLayout rlrecipeMain;
        public TextView tvtitle, tvrating;
        public TextView tvcategory;
        public TextView tvdessertagramtitle;
        
        public ImageView ivRecipeimage, ivwatchvideo;
        public ImageView ivLike, ivComment, ivShare;
        public TextView tvLikeCount, tvCommentCount, tvShareCount;
        public LinearLayout llComment, llLike, llShare;
        public LinearLayout llbottom;
        public LinearLayout llrecipe, lldessertagram;
        
    }
    
    public void refresh(Vector<RecipesDO> vecO)
    {
        this.vecRecipesAdapterDO = vecO;
        this.notifyDataSetChanged();
    }
    
    /**
     * Orders recipes by RecipeId read as an int, so "9" comes before "10" (string order would put
     * it after). A non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    class RecipeCompare implements Comparator<RecipesDO>
    {
        public int compare(RecipesDO lhs, RecipesDO rhs)
        {
            Integer lh = Integer.parseInt(lhs.RecipeId);
            Integer rh = Integer.parseInt(rhs.RecipeId);
            return lh.compareTo(rh);
        }
    }

    // keeps only the last occurrence of each recipe id
    public static Vector<RecipesDO> removeDuplicates(Vector<RecipesDO> s) {
        // For each element, all later elements are compared (case-insensitive RecipeId), which is
        // quadratic in list size. Ids [A, B, a] give [B, a], with the kept items in their original
        // order.
        Vector<RecipesDO> v = new Vector<RecipesDO>();
        for (int i = 0; i < s.size(); i++) {

            boolean duplicates=false;

            for (int j = i+1; j < s.size(); j++) {

                if (s.get(i).RecipeId.equalsIgnoreCase(s.get(j).RecipeId)) {
                    duplicates = true;
                }

            }
            if (!duplicates) {
                v.addElement(s.elementAt(i));
            }

        }

        return v;
    }
    
}
