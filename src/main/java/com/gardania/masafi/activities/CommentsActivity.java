/*
 * Shows the comments of one recipe and posts new ones. initialise reads the recipe from the intent
 * and builds the list, loadComments reads the stored comments on a worker thread and swaps the
 * list for the empty label when there are none, and postComment sends the typed text through
 * CommonBL. The server's reply arrives in dataRetreived; only on the success text is the comment
 * saved locally, the count recomputed and the list reloaded. postedComment carries the comment
 * from the post to that reply.
 */
package com.gardania.masafi.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardania.masafi.adapters.CommentsAdapter;
import com.gardania.masafi.businesslayer.CommentsBusinessLayer;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Vector;

/**
 * Comments of the recipe in extra "ReceipeObjectData". A posted comment is sent to the server and,
 * once accepted, stored locally; the new count is left in the preferences for the recipe screens.
 */
public class CommentsActivity extends BaseActivity {
	private RecipesDO recipesDO;
	private ListView lvComments;
	private TextView tvNoComments;
	private EditText etComment;
	private CommentsAdapter commentsAdapter;
	private CommentsDO postedComment;

	@Override
	public void initialise() {
		// The recipe extra is required; every later step reads recipesDO.
		recipesDO = (RecipesDO) getIntent().getSerializableExtra("ReceipeObjectData");
		// Shared through AppConstants so other code can tell which recipe is open.
		AppConstants.receipeId = recipesDO.RecipeId;
		tvMiddleText.setText("Comments");
		llTopLayout.setBackgroundResource(R.drawable.header);
		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivRightButton.setVisibility(View.INVISIBLE);
		rlShoppingCart.setVisibility(View.GONE);
		View llComments = inflater.inflate(R.layout.comments, null);
		llMiddleLayout.addView(llComments, baseLayoutParams);
		lvComments = (ListView) llComments.findViewById(R.id.lvComments);
		tvNoComments = (TextView) llComments.findViewById(R.id.tvNoComments);
		etComment = (EditText) llComments.findViewById(R.id.etComment);
		// Starts with an empty list that loadComments fills.
		commentsAdapter = new CommentsAdapter(this, new Vector<CommentsDO>());
		lvComments.setAdapter(commentsAdapter);
		llComments.findViewById(R.id.btnPostComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postComment();
			}
		});
		loadComments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the cart badge that the base onResume may have just shown.
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}

	private void loadComments() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Read off the main thread; the adapter and views are only touched back on it.
				final Vector<CommentsDO> vecComments = new CommentsBusinessLayer(CommentsActivity.this)
						.getCommentsByReciepeId(recipesDO.RecipeId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commentsAdapter.refresh(vecComments);
						// A null or empty result shows the no-comments label instead of the list.
						boolean isEmpty = vecComments == null || vecComments.size() == 0;
						lvComments.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
						tvNoComments.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
					}
				});
			}
		}).start();
	}

	private void postComment() {
		String comment = etComment.getText().toString().trim();
		// The text is trimmed first, so a comment of only spaces counts as empty.
		if (comment.equals("")) {
			showAlertDialog("Alert!", "Please enter comment.", "Ok", "", "");
			return;
		}
		hideKeyboard(etComment);
		// Kept in a field because the reply arrives later in dataRetreived, which stores this
		// comment locally; a second post before the reply replaces it.
		postedComment = new CommentsDO();
		postedComment.Comments = comment;
		postedComment.receipeId = recipesDO.RecipeId;
		postedComment.customerSite = MasafiPreferences.getCustomerSiteId(this);
		postedComment.siteName = MasafiPreferences.getuserName(this);
		postedComment.currentTime = CalendarUtils.getCurrentdateT();
		postedComment.customerImage = MasafiPreferences.getProfileImagePath(this);
		cepTracking.trackTouchPoint("RECIPE COMMENTS", "Add Comment", "arglist", "Latitude," + getCurrentLatLang().latitude
				+ ",Longitude," + getCurrentLatLang().longitude + ",RecipeCode," + recipesDO.RecipeId, "", "");
		// A true return shows the loader until dataRetreived hides it; a false one is reported as
		// no internet.
		if (new CommonBL(this, this).ImportComments(postedComment)) {
			showLoader(getString(R.string.loading_msg));
		} else {
			showAlertDialog("Alert!", getString(R.string.no_internet), "Ok", "", "");
		}
	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		// Other replies get only the base log.
		if (data.method == ServiceMethods.WS_IMPORT_COMMENTS) {
			hideLoader();
			// Success is only that exact text, ignoring case; any other reply or type shows a
			// toast and stores nothing.
			if (data.data instanceof String && ((String) data.data).equalsIgnoreCase("Successfully Inserted.")) {
				CommentsBusinessLayer commentsBL = new CommentsBusinessLayer(this);
				commentsBL.insertComment(postedComment);
				// Recounted from the local store after the insert, so the count includes the new
				// comment.
				String count = String.valueOf(commentsBL.getTotalNoofComments(recipesDO.RecipeId));
				recipesDO.noOfComments = recipesDO.CommentNo = count;
				MasafiPreferences.SaveComments(this, "true");
				MasafiPreferences.SaveCommentsCount(this, count);
				// Clears the field and reloads so the new comment appears in the list.
				etComment.setText("");
				loadComments();
			} else {
				Toast.makeText(this, "Problem in adding comment.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
