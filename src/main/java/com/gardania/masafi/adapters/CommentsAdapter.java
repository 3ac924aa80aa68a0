/*
 * Lists comments with the poster's name, the comment text, a reformatted timestamp and a profile
 * picture. A timestamp containing 'T' is reformatted through `CalendarUtils`. Any other timestamp
 * is parsed as a 12-hour date with an AM/PM marker, and if parsing fails the raw text is shown.
 * The profile image URL is the server image URL plus `customerImage` with every ".." removed, and
 * AQuery loads it into the row's circular view with a default picture as fallback. `refresh` swaps
 * in a new `Vector` and redraws the list.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.utils.CircularImageView;
import com.gardania.masafi.utils.ImageLoaderNew;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * COmments list class.
 */
public class CommentsAdapter extends BaseAdapter{

	private Context context;
	private Vector<CommentsDO> vecComments;
	/**
	 * Shared holder field, reassigned on each `getView` call before use.
	 */
	ViewHolder viewHolder;
	ImageLoaderNew imageLoaderNew;


	private int height;
	private int width;
	private int height_List;
	private AQuery listAq;


	/**
	 * Comnstructor.
	 * @param context
	 * @param vecComments
	 */
	public CommentsAdapter(Context context,Vector<CommentsDO> vecComments ) {
		this.context = context;
		this.vecComments = vecComments;
		imageLoaderNew = new ImageLoaderNew(context);
		// Dimensions are read once, in pixels.
		height = (int) (context.getResources().getDimension(R.dimen.image_height));
		height_List = (int) (context.getResources().getDimension(R.dimen.Recipe_img_size));
		width = AppConstants.DEVICE_DISPLAY_WIDTH;

		listAq = new AQuery(this.context);
	}

	@Override
	public int getCount() {
		// A null or empty `Vector` gives zero rows.
		return (vecComments != null && vecComments.size() > 0) ? vecComments
				.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentsDO comment = vecComments.get(position);

		// Initializing view
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comments_list_cell, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);

			viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			viewHolder.tvCommentDate= (TextView) convertView.findViewById(R.id.tvCommentDate);
			viewHolder.ivCommenrProfileImage=(CircularImageView) convertView.findViewById(R.id.ivCommenrProfileImage);
			viewHolder.pbImageLoader = (ProgressBar) convertView.findViewById(R.id.pbImageLoader);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Typefaces are set on every bind, including reused rows.
		viewHolder.tvCommentDate.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		viewHolder.tvName.setTypeface(AppConstants.Raleway_Medium);
		viewHolder.tvComment.setTypeface(AppConstants.Raleway_Medium);
		viewHolder.tvName.setText(comment.siteName);
		viewHolder.tvComment.setText(comment.Comments);

		// ISO timestamps contain a 'T', others are in MM/dd/yyyy hh:mm:ss a
				if (comment.currentTime.contains("T")) {
					// "kk" reads hours 1 to 24 and "HH" writes hours 0 to 23.
					viewHolder.tvCommentDate.setText(CalendarUtils.parseDate ("yyyy-MM-dd'T'kk:mm:ss","MMMM dd yyyy HH:mm:ss",comment.currentTime));
				} else {
					// The other form uses 12-hour hours with an AM/PM marker. If parsing fails,
					// the timestamp is shown as received.
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
					Date dd;
					try {
						dd = df.parse(comment.currentTime);
						SimpleDateFormat df1 = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss");
						viewHolder.tvCommentDate.setText(df1.format(dd));
					} catch (Exception e) {
						viewHolder.tvCommentDate.setText(comment.currentTime);
					}
				}
	
			// Logs the same profile URL that is built below.
			Log.i("Profile Image ...", ServiceURLs.SERVER_IMAGE_URL+comment.customerImage.replace("..", ""));
			
			
		// With no customer image, the default picture is set and the progress bar hidden; AQuery
		// below still runs with the bare server URL and `user_large` as its fallback.
		if (comment.customerImage.length() == 0) {
			
			viewHolder.pbImageLoader.setVisibility(View.GONE);
			viewHolder.ivCommenrProfileImage.setVisibility(View.VISIBLE);
			viewHolder.ivCommenrProfileImage.setImageBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.user_large));
			}
		
		Uri uri = Uri.parse(ServiceURLs.SERVER_IMAGE_URL+comment.customerImage.replace("..", ""));
		
		String img = ServiceURLs.SERVER_IMAGE_URL+comment.customerImage.replace("..", "");
							
		// AQuery is scoped to this row's view, so its lookups and the image request apply to the
		// recycled row.
		AQuery imgaq = listAq.recycle(convertView);
		// Memory and file caching are on, with no target width, `user_large` as the fallback, a
		// fade-in animation and a 1.0 aspect ratio.
		imgaq.id(viewHolder.ivCommenrProfileImage).progress(R.id.ivProgressBar).image(img, true, true, 0, R.drawable.user_large, null, AQuery.FADE_IN,1.0f);

		return convertView;
	}

	/**
	 * Method to refresh list.
	 */
	public void refresh(Vector<CommentsDO> vecComments) {
		// Replaces the list by reference and redraws.
		this.vecComments = vecComments;
		notifyDataSetChanged();

	}



	/**
	 * Class for view holder.
	 */
	public class ViewHolder{
		public TextView tvName, tvComment, tvCommentDate;
		public CircularImageView ivCommenrProfileImage;
		public ProgressBar pbImageLoader;
	}


	/**
	 * Only checks that `imageURL` is non-empty; the URL actually loaded is built from
	 * `customerImage` under "/CustomerProfileImage/", with `user_large` as the placeholder.
	 */
	void setImageToCiclerImage(String imageURL,final ImageView ivProfileImage,String customerImage){
		
		
		if (!imageURL.equalsIgnoreCase("")) {
			String s = ServiceURLs.SERVER_IMAGE_URL+"/CustomerProfileImage/"+customerImage ;
			Uri uri = Uri.parse(s);
			if (uri != null) {
				imageLoaderNew.displayImage(s, ivProfileImage,R.drawable.user_large, 100);
			}
		}
	}
}
