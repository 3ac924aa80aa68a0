/*
 * Runs the screen for composing and posting a new recipe. It fills a form with title, preparation
 * and cook times, yield, ingredients, method and a picture, checks that every field is filled, and
 * submits a RecipesDO through CommonBL.ImportRecipes. The picture comes from the camera, whose
 * output path is kept in AppConstants.imagePath, or from a gallery pick. onActivityResult sends
 * either one to displayImage or displayImage_Bitmap, which set isRecipeImage and store a base64
 * preview in totalfileLength. The server reply arrives in dataRetreived, which logs a tracking
 * touch point and shows an alert; confirming the success alert sets result 123 and closes the
 * screen.
 */
package com.gardania.masafi.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.listners.PickPicture;
import com.gardania.masafi.utils.BitmapUtils;
import com.gardania.masafi.utils.CustomDialog;
import com.gardania.masafi.utils.DeviceUtil;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Implements PickPicture through getPictureFrom and DataListener through dataRetreived, which
 * CommonBL calls back once a request finishes.
 */
public class RecipesCreateActivity extends BaseActivity implements PickPicture, DataListener
{
	private static final int CAMERA_PIC_REQUEST = 1338;
	private LinearLayout llCreateReciepe;
	private ImageView llAddPhoto;
	private EditText etTitle;
	private EditText etPreparationTime;
	private EditText etCookTime;
	private EditText etYield;
	private TextView tvIngredient;
	private TextView tvMethod;
	private EditText etIngredient;
	private EditText etMethod;
	private ImageView ivReciepeImage;
	/**
	 * Bottom popup offering camera or gallery; each dismiss path also sets it to null, so a
	 * non-null value means a popup may still be open.
	 */
	private CustomDialog animDialog;
	/**
	 * Set by profilePic to the MediaStore row inserted before the camera is launched, so the
	 * camera has a target URI to write to.
	 */
	private Uri mCapturedImageURI;
	private String userProfilePath;
	/**
	 * getPictureFrom uses 101 and 102, while onActivityResult acts only on request codes 1 and
	 * 1338.
	 */
	private int CAMERA_REQUEST = 101;
	private int GALLERY_REQUEST = 102;
	/**
	 * Index checked in the yield dialog; it persists between openings, so when the field text
	 * matches no option the previous index is kept.
	 */
	private int selectedPos = 0;
	private int IMAGE_REQUESTCODE = 1;
	private int CAMERA_REQUESTCODE = 1338;
	private Bitmap bitmap;
	private String selectedImagePath;
	private String userPicPath = "";
	/**
	 * True only after displayImage or displayImage_Bitmap has accepted an image; getErrorMessage
	 * refuses to submit while it is false.
	 */
	private boolean isRecipeImage;
	/**
	 * Base64 text of the last preview bitmap; empty until an image is shown, and sent as
	 * recipesDO.RecipeImage.
	 */
	private String totalfileLength = "";
	private String camera_imagepath;
	private LinearLayout llRecipesCreateActivity;
	/**
	 * Built on each submit and kept so dataRetreived can pass the same values to
	 * addcepForNewRecipe.
	 */
	private RecipesDO recipesDO;

	@Override
	public void initialise()
	{
		// The form is inflated into BaseActivity's llMiddleLayout; this must happen before
		// initialiseControls, which looks up every view inside llRecipesCreateActivity.
		llRecipesCreateActivity = (LinearLayout) getLayoutInflater().inflate(R.layout.recipe_layout, null);
		llMiddleLayout.addView(llRecipesCreateActivity, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initialiseControls();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Tracking restarts on every resume, tagged with the stored login user name and mobile
		// number.
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(RecipesCreateActivity.this),
				MasafiPreferences.getMobileNo(RecipesCreateActivity.this));
	}

	private void initialiseControls()
	{
		// A fresh form starts without an image, so a picture must be chosen before the first
		// submit can pass validation.
		isRecipeImage = false;
		llTopLayout.setBackgroundResource(R.drawable.receipe_header);
		llTopLayout.setBackgroundResource(R.drawable.header);
		ivMenuSide.setImageResource(R.drawable.back);

		ivRightButton.setVisibility(View.INVISIBLE);
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		tvMiddleText.setVisibility(View.VISIBLE);
		tvMiddeleText.setText("New Recipe");
		tvMiddeleText.setTextSize(28);

		llCreateReciepe = (LinearLayout) llRecipesCreateActivity.findViewById(R.id.llCreateReciepe);
		llAddPhoto = (ImageView) llRecipesCreateActivity.findViewById(R.id.llAddPhoto);
		etTitle = (EditText) llRecipesCreateActivity.findViewById(R.id.etTitle);
		etTitle.requestFocus();
		etPreparationTime = (EditText) llRecipesCreateActivity.findViewById(R.id.etPreparationTime);
		etCookTime = (EditText) llRecipesCreateActivity.findViewById(R.id.etCookTime);
		etYield = (EditText) llRecipesCreateActivity.findViewById(R.id.etYield);
		etIngredient = (EditText) llRecipesCreateActivity.findViewById(R.id.etIngredient);
		etMethod = (EditText) llRecipesCreateActivity.findViewById(R.id.etMethod);
		ivReciepeImage = (ImageView) llRecipesCreateActivity.findViewById(R.id.ivReciepeImage);
		tvIngredient = (TextView) llRecipesCreateActivity.findViewById(R.id.tvIngredient);
		tvMethod = (TextView) llRecipesCreateActivity.findViewById(R.id.tvMethod);

		// Regular is applied to the whole form first and bold afterwards to the headings and the
		// create button; reversing the order would overwrite the bold faces.
		setFontOrTypeface(llRecipesCreateActivity, AppConstants.Raleway_Regular);
		tvIngredient.setTypeface(AppConstants.Raleway_Bold);
		tvMethod.setTypeface(AppConstants.Raleway_Bold);
		setFontOrTypeface(llCreateReciepe, AppConstants.Raleway_Bold);

		llAddPhoto.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPopupLayout(v);
			}
		});

		etPreparationTime.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Managed dialog: the activity calls onCreateDialog only the first time an id is
				// shown and reuses that dialog afterwards.
				showDialog(TIME_DIALOG_ID_PREP_TIME);
			}
		});

		etCookTime.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog(TIME_DIALOG_ID_COOK);
			}
		});

		etYield.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String[] strYield =
				{ "1 Person", "1-2 Pesron", "2 Person", "2-3 Pesron", "3 Pesron", "3-4 Pesron", "4 Pesron", "4-5 Pesron", "5 Pesron" };
				String selectedItem = etYield.getText().toString();
				// Preselects the current value, e.g. text "2 Person" matches index 2; an empty
				// field matches nothing and leaves selectedPos unchanged (0 at start).
				for (int i = 0; i < strYield.length; i++)
				{
					if (selectedItem.equalsIgnoreCase(strYield[i]))
					{
						selectedPos = i;
						break;
					}
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(RecipesCreateActivity.this);
				builder.setSingleChoiceItems(strYield, selectedPos, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						// A tap both closes the list and writes the label, so there is no separate
						// confirm button.
						dialog.dismiss();
						etYield.setText(strYield[item]);
					}
				});
				builder.show();
			}
		});

		llCreateReciepe.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty string means every check passed; otherwise it holds the first failing
				// field's message.
				final String strMsg = getErrorMessage();
				hideKeyboard(etMethod);
				if(strMsg.equalsIgnoreCase(""))
				{
					showLoader(getString(R.string.loading_msg));
				}
				if (strMsg.equalsIgnoreCase(""))
				{
					recipesDO = new RecipesDO();
					// A new record has an empty RecipeId and empty CreatedOn/ModifiedOn; AppId is
					// the current time in milliseconds as text, e.g. 1700000000000 becomes
					// "1700000000000".
					recipesDO.RecipeId = "";
					recipesDO.Title = etTitle.getText().toString();
					recipesDO.PreparationTime = etPreparationTime.getText().toString();
					recipesDO.CookTime = etCookTime.getText().toString();
					recipesDO.Yield = etYield.getText().toString();
					recipesDO.Ingredients = etIngredient.getText().toString();
					recipesDO.Method = etMethod.getText().toString();
					recipesDO.CustomerSite = MasafiPreferences.getCustomerSiteId(RecipesCreateActivity.this);				
					recipesDO.RecipeImage = totalfileLength;
					recipesDO.AppId = "" + System.currentTimeMillis();
					recipesDO.LikeNo = "0";
					recipesDO.CommentNo = "0";
					recipesDO.ShareNo = "0";
					recipesDO.CreatedOn = "";
					recipesDO.ModifiedOn = "";
					
					// False from ImportRecipes is treated as no connectivity; true means the
					// request was started and its result comes back to dataRetreived.
					if (new CommonBL(RecipesCreateActivity.this, RecipesCreateActivity.this).ImportRecipes(recipesDO))
					{
						showLoader(getResources().getString(R.string.loading_msg));
					}
					else
					{
						hideLoader();
						showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
					}
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A failed validation also clears the image flag, so the user must
							// pick a picture again before the next submit.
							isRecipeImage = false;
							showAlertDialog("Alert!", strMsg, "Ok", "", "");
						}
					});
				}
			}
		});

		ivMenuSide.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back arrow takes the same path as the system back key, including dismissing
				// any open popup.
				onBackPressed();
			}
		});
	}
	
	/**
	 * Sends the submitted recipe and the current location as a touch point under "NEW RECIPE";
	 * touchPoint separates success ("Post Recipe") from failure ("Post Recipe-Fail").
	 */
	private void addcepForNewRecipe(RecipesDO recipesDO, String touchPoint)
	{
		// Builds one flat comma-separated key,value list. Commas inside typed field values are
		// replaced with spaces.
		cepTracking.trackTouchPoint("NEW RECIPE", touchPoint, "arglist",
				"Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude + ","
				+ "Title," + recipesDO.Title.replace(",", " ") + ","+ "PreparationTime," + recipesDO.PreparationTime + ","
				+ "CookTime," + recipesDO.CookTime + ",Yield," + recipesDO.Yield + ","
				+ "Ingredients," + recipesDO.Ingredients.replace(",", " ") + ",Method," + recipesDO.Method.replace(",", " "), "", "");
	}

	/**
	 * Both pickers use 24-hour mode and open at the last chosen time for their field; all four
	 * time fields start at 0, so the first opening shows 00:00, and any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case TIME_DIALOG_ID_PREP_TIME:
				return new TimePickerDialog(this, timePickerListenerPrepTime, hour, minute, true);
				
			case TIME_DIALOG_ID_COOK:
				return new TimePickerDialog(this, timePickerListenerCook, _hour, _minute, true);
		}
		return null;
	}

	/**
	 * Dialog ids shared by the click handlers and onCreateDialog; they must stay distinct.
	 */
	static final int TIME_DIALOG_ID_PREP_TIME = 10001;
	static final int TIME_DIALOG_ID_COOK = 10002;

	/**
	 * Last picked times, kept so each picker reopens at its previous value: hour/minute for
	 * preparation, _hour/_minute for cooking.
	 */
	private int hour;
	private int minute;
	private int _hour;
	private int _minute;

	private TimePickerDialog.OnTimeSetListener timePickerListenerPrepTime = new TimePickerDialog.OnTimeSetListener()
	{
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
		{
			hour = selectedHour;
			minute = selectedMinute;
			// For 1:30 the text becomes "01 Hours 30 Minutes "; 0:45 gives "45 Minutes "; 0:00
			// gives an empty string, which getErrorMessage then rejects.
			etPreparationTime.setText(new StringBuilder().append(setHour(hour)).append(setMinute(minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListenerCook = new TimePickerDialog.OnTimeSetListener()
	{
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
		{
			_hour = selectedHour;
			_minute = selectedMinute;
			etCookTime.setText(new StringBuilder().append(setHour(_hour)).append(setMinute(_minute)));
		}
	};

	/**
	 * Two-digit hours are written as is, 1 to 9 are zero-padded (7 gives "07 Hours "), and zero or
	 * less gives an empty string.
	 */
	private static String setHour(int hour)
	{
		return (hour >= 10) ? (String.valueOf(hour) + " Hours ") : (hour <= 0) ? "" : "0" + String.valueOf(hour) + " Hours ";
	}

	/**
	 * Same rule for minutes: 5 gives "05 Minutes ", 30 gives "30 Minutes ", 0 gives "".
	 */
	private static String setMinute(int minute)
	{
		return (minute >= 10) ? (String.valueOf(minute) + " Minutes ") : (minute <= 0) ? "" : "0" + String.valueOf(minute) + " Minutes ";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		File selected_image;
		// Gallery pick: a resolvable file path is preferred because displayImage also passes the
		// path to BitmapUtils.getRotatedBitmap; the URI route has no path and skips that step.
		if (resultCode == RESULT_OK && requestCode == IMAGE_REQUESTCODE)
		{
			if (data.getData() != null)
			{
				if (getRealPathFromURI(data.getData()) != null)
				{
					selected_image = new File(getRealPathFromURI(data.getData()));
					userProfilePath = selected_image.getAbsolutePath();
					displayImage(userProfilePath);
				}
				else
				{// No file path available, decode straight from the content URI
					try
					{
						Bitmap bitmap = getBitmapFromUri(data.getData());
						displayImage_Bitmap(bitmap);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Reached when the content provider cannot be opened or read; the form
						// keeps its previous image state.
						Toast.makeText(RecipesCreateActivity.this, "Unable to load the selected image", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		else if (resultCode == RESULT_OK && requestCode == 1338)
		{
			Log.e("photo", "photo");
			switch (resultCode)
			{
				case RESULT_OK:
					// The camera wrote to the file chosen in showPopupLayout, whose path is read
					// back from AppConstants.imagePath; an empty path means no such launch was
					// recorded.
					if (!AppConstants.imagePath.equalsIgnoreCase(""))
					{
						displayImage(AppConstants.imagePath);
					}
					break;
				case RESULT_CANCELED:
					Log.i("Camera", "User cancelled");
					break;
			}
		}
	}

	/**
	 * Matches the chosen label against string resources and starts the camera or a gallery
	 * chooser; the URL option does nothing.
	 */
	@Override
	public void getPictureFrom(String from)
	{
		if (from.equalsIgnoreCase(getString(R.string.make_own_picture)))
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA_REQUEST);
		}
		else if (from.equalsIgnoreCase(getString(R.string.from_sd_card)))
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), GALLERY_REQUEST);
		}
		else if (from.equalsIgnoreCase(getString(R.string.import_from_url)))
		{
		}
	}

	@Override
	public void dataRetreived(Response data)
	{
		// The loader is hidden for every reply, before the method is inspected.
		hideLoader();
		// Only the import result is acted on. A failed import is tracked and reported to the user.
		if (data.method == ServiceMethods.WS_IMPORT_RECIPES)
		{
			if (data.messageCode.equalsIgnoreCase("Success"))
			{
				addcepForNewRecipe(recipesDO, "Post Recipe");
				hideLoader();
				// The "CreatedReceipe" tag makes onButtonYesClick close the screen only after this
				// success alert.
				showAlertDialog("Alert!", "You have created the recipe successfully.", "Ok", "", "CreatedReceipe");
			}
			else
			{
				hideLoader();
				addcepForNewRecipe(recipesDO, "Post Recipe-Fail");
				showAlertDialog("Alert!", "The recipe could not be created. Please try again.", "Ok", "", "");
			}
		}
		else if (data.method == ServiceMethods.WS_GET_ALL_RECIEPE)
		{
			hideLoader();
		}
	}

	@Override
	public void onButtonYesClick(String from)
	{
		super.onButtonYesClick(from);
		if (from.equalsIgnoreCase("CreatedReceipe"))
		{
			// Result code 123 lets the calling screen see that a recipe was created.
			setResult(123);
			finish();
		}
	}

	/**
	 * Fields are checked in form order and only the first failure is reported, e.g. a title with
	 * an empty preparation time gives "Please enter preparation time."; the image is checked last.
	 */
	private String getErrorMessage()
	{
		String msg = "";
		if (etTitle.getText().toString().equalsIgnoreCase(""))
		{
			msg = "Please enter title.";
		}
		else if (etPreparationTime.getText().toString().equalsIgnoreCase(""))
		{
			msg = "Please enter preparation time.";
		}
		else if (etCookTime.getText().toString().equalsIgnoreCase(""))
		{
			msg = "Please enter cook time.";
		}
		else if (etYield.getText().toString().equalsIgnoreCase(""))
		{
			msg = "Please enter yield.";
		}
		else if (etIngredient.getText().toString().equalsIgnoreCase(""))
		{
			msg = "Please enter ingredients.";
		}
		else if (etMethod.getText().toString().equalsIgnoreCase(""))
		{
			msg = "Please enter method.";
		}
		else if (!isRecipeImage)
		{
			msg = "Please upload recipe image.";
		}
		return msg;
	}

	/**
	 * Alternative picker: "Take Photo" inserts a MediaStore row to get a camera output URI and
	 * uses request 1338; the gallery uses request 1.
	 */
	private void profilePic()
	{

		final CharSequence[] options =
		{ "Take Photo", "Choose From Gallery" };
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RecipesCreateActivity.this);
		builder.setItems(options, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int selected)
			{
				if (options[selected].equals("Take Photo"))
				{
					if (DeviceUtil.isActionAvailableInDevice(RecipesCreateActivity.this, MediaStore.ACTION_IMAGE_CAPTURE))
					{
						// The timestamp prefix gives each capture a distinct title.
						String fileName = "" + System.currentTimeMillis() + "temp.jpg";
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, fileName);
						mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						Log.e("mCapturedImageURI...", mCapturedImageURI + "f");
						/* create an instance of Intent */
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
						startActivityForResult(intent, CAMERA_REQUESTCODE);
					}
					else
					{
						Toast.makeText(RecipesCreateActivity.this, "Device doesn't have camera", Toast.LENGTH_LONG).show();
					}
				}
				else if (options[selected].equals("Choose From Gallery"))
				{
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_REQUESTCODE);
				}
			}
		});
		builder.show();
	}

	/**
	 * Decodes the file at imagepath with BitmapFactory; the result is null when the file cannot be
	 * decoded.
	 */
	private Bitmap getbitmap(String imagepath)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.outHeight = 150;
		bmpFactoryOptions.outWidth = 150;
		bitmap = BitmapFactory.decodeFile(imagepath, bmpFactoryOptions);

		return bitmap;
	}

	/**
	 * Reads the DATA column of the first row; the result is null when the provider stores no file
	 * path, which onActivityResult handles as the URI fallback. The cursor is closed in every
	 * case.
	 */
	private String getRealPathFromURI(Uri contentUri)
	{
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		try
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Rotates by the given degrees into a new bitmap and leaves the source as it was; e.g. 90 on a
	 * 400x300 image gives 300x400.
	 */
	public Bitmap flip(Bitmap source, int rotate)
	{
		Matrix m = new Matrix();
		m.postRotate(rotate);
		Bitmap src = source;
		Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
		return dst;
	}

	public android.graphics.Bitmap decodeFile(File f)
	{
		Bitmap b = null;
		try
		{
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth/outHeight without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(f);
			try
			{
				BitmapFactory.decodeStream(boundsStream, null, o);
			}
			finally
			{
				boundsStream.close();
			}

			// Double the sample size while both halved sides stay at least 250
			int scale = 1;
			// E.g. 2000x1500: scale 2 (1000, 750 pass), scale 4 (500, 375 pass), then 250 and 187
			// fail, so scale stays 4 and the decode is 500x375.
			while (o.outWidth / scale / 2 >= 250 && o.outHeight / scale / 2 >= 250)
			{
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream imageStream = new FileInputStream(f);
			try
			{
				b = BitmapFactory.decodeStream(imageStream, null, o2);
			}
			finally
			{
				imageStream.close();
			}
		}
		catch (IOException e)
		{
		}

		// Null when either stream fails to open or read.
		return b;
	}

	/**
	 * Maps the EXIF orientation to degrees usable by flip; flipped or missing orientations and any
	 * exception give 0.
	 */
	public int getImageRotation(String ImagePath)
	{
		int rotate = 0;
		try
		{
			File imageFile = new File(ImagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rotate;
	}

	private void showPopupLayout(View view)
	{

		// The popup fills the display; tapping its root outside the two icons dismisses it.
		LinearLayout llEdipPopup = (LinearLayout) inflater.inflate(R.layout.popupcell, null);
		ImageView ivCamera = (ImageView) llEdipPopup.findViewById(R.id.ivCamera);
		ImageView ivGallery = (ImageView) llEdipPopup.findViewById(R.id.ivGallery);

		ivCamera.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each icon closes the popup before launching, so it is not left behind the camera
				// or gallery screen.
				if (animDialog != null && animDialog.isShowing())
				{
					animDialog.dismiss();
					animDialog = null;
				}

				if (DeviceUtil.isActionAvailableInDevice(RecipesCreateActivity.this, MediaStore.ACTION_IMAGE_CAPTURE))
				{
					// When the media folder cannot be created, nothing is launched and no message
					// is shown.
					if (checkAppMediaFolder())
					{
						// A millisecond timestamp gives each capture a new file name; the path is
						// copied to AppConstants.imagePath because onActivityResult reads it from
						// there.
						camera_imagepath = AppConstants.APPMEDIAFOLDERPATH + "Masafi" + System.currentTimeMillis() + ".png";
						final Uri outputFileUri = Uri.fromFile(new File(camera_imagepath));
						AppConstants.imagePath = camera_imagepath;
						final Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
						startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
					}
				}
				else
				{
					Toast.makeText(RecipesCreateActivity.this, "Device doesn't have camera", Toast.LENGTH_LONG).show();
				}
			}
		});

		ivGallery.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (animDialog != null && animDialog.isShowing())
				{
					animDialog.dismiss();
					animDialog = null;
				}
				Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent1, IMAGE_REQUESTCODE);
			}
		});

		animDialog = new CustomDialog(RecipesCreateActivity.this, llEdipPopup, AppConstants.DEVICE_DISPLAY_WIDTH, AppConstants.DEVICE_DISPLAY_HEIGHT,
				true, R.style.SlidingUpDialog);
		animDialog.setCancelable(true);
		animDialog.setCanceledOnTouchOutside(true);
		animDialog.show();
		llEdipPopup.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View paramView)
			{
				if (animDialog != null)
				{
					animDialog.dismiss();
					animDialog = null;
				}
			}
		});
	}

	public void displayImage(String SelectedImage)
	{

		// Null or empty paths are ignored, leaving isRecipeImage and the preview unchanged.
		if (SelectedImage != null && !SelectedImage.equalsIgnoreCase(""))
		{
			isRecipeImage = true;
			ivReciepeImage.setVisibility(View.VISIBLE);

			// The target is the display width by 180 dp; with a density of 3, the height is 540
			// px.
			Bitmap preview_bitmap = BitmapUtils.decodeFile(new File(SelectedImage), AppConstants.DEVICE_DISPLAY_WIDTH, (int) (180 * AppConstants.DEVICE_DISPLAY_PIXELS));
			float px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
			// The density value is refreshed after this first decode, so the thumbnail size below
			// uses the current screen's value.
			AppConstants.DEVICE_DISPLAY_PIXELS = px2;
			preview_bitmap = BitmapUtils.getRotatedBitmap(preview_bitmap, SelectedImage);
			// Center-crops to the same size and rounds the corners with radius 13 before showing
			// the result.
			preview_bitmap = BitmapUtils.getRoundedCornerBitmap(ThumbnailUtils.extractThumbnail(preview_bitmap, AppConstants.DEVICE_DISPLAY_WIDTH,
					(int) (180 * AppConstants.DEVICE_DISPLAY_PIXELS)), 13);
			if (preview_bitmap != null)
			{
				ivReciepeImage.setImageBitmap(preview_bitmap);
			}
			totalfileLength = BitmapUtils.encodeTobase64(preview_bitmap);
		}
	}

	/**
	 * Used for gallery URIs without a file path: there is no path to read rotation from, so the
	 * image is shown as decoded.
	 */
	public void displayImage_Bitmap(Bitmap bitmap)
	{

		Bitmap preview_bitmap;
		if (bitmap != null)
		{
			isRecipeImage = true;
			preview_bitmap = Bitmap.createScaledBitmap(bitmap, AppConstants.DEVICE_DISPLAY_WIDTH, (int) (180 * AppConstants.DEVICE_DISPLAY_PIXELS), false);

			preview_bitmap = BitmapUtils.getRoundedCornerBitmap(ThumbnailUtils.extractThumbnail(bitmap, AppConstants.DEVICE_DISPLAY_WIDTH,
					(int) (180 * AppConstants.DEVICE_DISPLAY_PIXELS)), 13);
			if (preview_bitmap != null)
			{
				ivReciepeImage.setImageBitmap(preview_bitmap);
			}
			totalfileLength = BitmapUtils.encodeTobase64(preview_bitmap);
		}
	}

	@Override
	public void onBackPressed()
	{
		// super runs first, then any open popup is dismissed and cleared.
		super.onBackPressed();
		if (animDialog != null && animDialog.isShowing())
		{
			animDialog.dismiss();
			animDialog = null;
		}
	}

	/**
	 * True when the media folder exists or was created; the parent app folder is checked or
	 * created first when it is missing.
	 */
	public boolean checkAppMediaFolder()
	{
		boolean flag = false;
		if (AppConstants.APPMEDIAFOLDER.exists())
		{
			flag = true;
		}
		else if (AppConstants.APPFOLDER.exists())
		{
			flag = createAppMediaFolder();
		}
		else
		{
			checkAppFolder();
			flag = createAppMediaFolder();
		}
		return flag;
	}

	public boolean createAppFolder()
	{
		// mkdirs returns false both on failure and when the folder already exists, so callers
		// check existence first.
		return AppConstants.APPFOLDER.mkdirs();
	}

	public boolean createAppMediaFolder()
	{
		return AppConstants.APPMEDIAFOLDER.mkdirs();
	}

	public boolean checkAppFolder()
	{
		// Creates the app folder only when it is missing.
		return AppConstants.APPFOLDER.exists() ? true : createAppFolder();
	}
	
	// Decodes the image through a file descriptor opened on the content URI
	private Bitmap getBitmapFromUri(Uri uri) throws IOException
	{
		// Opens read-only; a missing or unreadable URI throws, and onActivityResult catches it and
		// shows a toast. The image is decoded at full size.
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}
}
