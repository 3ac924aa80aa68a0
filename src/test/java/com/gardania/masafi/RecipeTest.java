/*
 * Robolectric tests that run the recipe screens against the test backend: browsing and searching
 * the list, syncing, creating a recipe with a photo, and liking, commenting on and sharing recipes
 * from both the list and the details. recipes() reaches the list from whatever screen the user is
 * on through the side menu. The tap and press helpers both click; they differ only in how long
 * AppDriver.settle then waits for the app's threads. Tests compare the screen text from
 * AppDriver.screen and rows against SEEDED, and query the backend's Recipe, RecipeImage,
 * RecipeLike and RecipeComment tables to see what arrived. Every test calls TestBackend.fresh()
 * before opening any screen, then logs in or stays a guest, which decides whether account-only
 * actions are allowed.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.masafi.activities.CommentsActivity;
import com.gardania.masafi.activities.LoginActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.RecipeDetailsNewActivity;
import com.gardania.masafi.activities.RecipesCreateActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Browse and search recipes, create one with its photo, like, comment, share and view the details. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

	/** Title, like count, comment count and share count of each seeded recipe, as the list rows show them. */
	private static final String SEEDED = "{ [Mint Lemonade] [2] [1] [0]}{ [Cucumber Cooler] [0] [0] [0]}{ [Iced Green Tea] [1] [1] [0]}";

	/** The side menu's Recipes row, from the screen the user is on. */
	private static Activity recipes(Activity from) {
		// The side menu is part of each screen, so the same row works from home, the comments
		// screen or the list itself.
		from.findViewById(R.id.llmenurecipes).performClick();
		AppDriver.settle();
		// The click only starts the list; openNext builds it so the test gets the live activity.
		return AppDriver.openNext();
	}

	private static ListView list(Activity recipes) {
		return (ListView) recipes.findViewById(R.id.lvReciepe);
	}

	/** The row of the recipe list at this position, as the list shows it. */
	private static View row(Activity recipes, int position) {
		ListView lv = list(recipes);
		// The adapter builds a new row view each call, so a later row() reflects the current data
		// and its click listeners act on that position.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** A tap that reaches the server (or starts a screen): the app's worker threads get their time. */
	private static void tap(View v) {
		v.performClick();
		AppDriver.settle();
	}

	/** A tap that stays on the device (pickers, popups, alerts). */
	private static void press(View v) {
		v.performClick();
		// A short wait: nothing here goes to the server, so 100 ms is enough for the dialog or
		// picker to appear.
		AppDriver.settle(100);
	}

	/** The first button of the app's alert dialog. */
	private static void yes() {
		// Clicks btnYes on whichever dialog the app showed last.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Object server(String sql, Object... args) throws Exception {
		// Gives null when no row matches, which the Gallery Punch check relies on to prove nothing
		// was posted.
		return TestBackend.server().value(sql, args);
	}

	@Test
	public void browseShowsTheServerRecipesAndSearchFiltersThemByTitle() {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.guest());
		// The screen text is also the failure message, so a mismatch shows what was actually
		// displayed.
		assertTrue(AppDriver.screen(list), AppDriver.screen(list).startsWith("RecipeActivity: [Recipes] [Add New Recipe] [Mint Lemonade]"));
		assertEquals(SEEDED, AppDriver.rows(list(list)));

		// "TEA" in capitals still finds "Iced Green Tea", so the title filter ignores case.
		type(list, R.id.btnEditSearch, "TEA");
		assertEquals("{ [Iced Green Tea] [1] [1] [0]}", AppDriver.rows(list(list)));
		type(list, R.id.btnEditSearch, "pizza");
		assertTrue(AppDriver.screen(list), AppDriver.screen(list).endsWith("[pizza] [Cancel] [Add New Recipe] [No Recipe Found.]"));
		// Cancel empties the search field and brings back every seeded row.
		press(list.findViewById(R.id.tvCancelSearch));
		assertEquals("", ((EditText) list.findViewById(R.id.btnEditSearch)).getText().toString());
		assertEquals(SEEDED, AppDriver.rows(list(list)));
	}

	@Test
	public void laterChangesOnTheServerSyncInAndOfflineTheStoredRecipesShow() throws Exception {
		TestBackend.fresh();
		Activity home = AppDriver.guest();
		// The first visit stores the seeded recipes on the device, so the next visit has only the
		// later changes to pull in.
		recipes(home);
		// A fresh ModifiedDate marks the row as changed after the device's last sync.
		TestBackend.server().exec("INSERT INTO Recipe (Title, Ingredients, Method, RecipeImage, ModifiedDate)"
				+ " VALUES ('Berry Water', 'water, berries', 'Mix.', '../Data/CustomerRecipeImage/4.png', ?)",
				backend.BackendServer.stamp());
		TestBackend.server().exec("UPDATE Recipe SET Title = 'Mint Lemonade Deluxe', ModifiedDate = ? WHERE RecipeId = 1",
				backend.BackendServer.stamp());
		Activity list = recipes(home);
		// The edited recipe keeps its place with the new title, and the new one is appended as the
		// fourth row.
		assertEquals("{ [Mint Lemonade Deluxe] [2] [1] [0]}{ [Cucumber Cooler] [0] [0] [0]}{ [Iced Green Tea] [1] [1] [0]}{ [Berry Water] [0] [0] [0]}",
				AppDriver.rows(list(list)));

		shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With the device offline and the server emptied, the rows can only come from the device's
		// own store.
		TestBackend.server().exec("DELETE FROM Recipe");
		list = recipes(home);
		assertEquals(4, list(list).getAdapter().getCount());
		assertTrue(AppDriver.rows(list(list)).startsWith("{ [Mint Lemonade Deluxe] [2] [1] [0]}"));
	}

	/** The device's camera app, which the create screen looks for before offering the camera. */
	private static void deviceHasACamera() {
		// Registering an activity for ACTION_IMAGE_CAPTURE makes the camera resolvable, so the
		// create screen offers it.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** Fills every field of the create screen but the photo: times through the time pickers, yield through its list. */
	private static void fillRecipe(Activity create, String title) {
		type(create, R.id.etTitle, title);
		press(create.findViewById(R.id.etPreparationTime));
		TimePickerDialog prep = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 0 h 20 min shows as "20 Minutes "; the cook time of 1 h 5 min is stored as "01 Hours 05
		// Minutes".
		prep.updateTime(0, 20);
		press(prep.getButton(DialogInterface.BUTTON_POSITIVE));
		press(create.findViewById(R.id.etCookTime));
		TimePickerDialog cook = (TimePickerDialog) ShadowDialog.getLatestDialog();
		cook.updateTime(1, 5);
		press(cook.getButton(DialogInterface.BUTTON_POSITIVE));
		press(create.findViewById(R.id.etYield));
		// Position 2 of the yield list gives "2 Person".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		AppDriver.settle(100);
		type(create, R.id.etIngredient, "1 L water, 2 oranges");
		type(create, R.id.etMethod, "Squeeze and stir.");
	}

	@Test
	public void aRecipeWithACameraPhotoIsPostedAndTheListReloads() throws Exception {
		TestBackend.fresh();
		deviceHasACamera();
		// Registers DeviceMediaStore under the "media" authority, so the content URI the camera is
		// given resolves to a file.
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		Activity list = recipes(AppDriver.logIn());
		press(list.findViewById(R.id.tvAddNewReciepe));
		Activity create = AppDriver.openNext();
		assertTrue(create instanceof RecipesCreateActivity);
		fillRecipe(create, "Orange Splash");
		assertEquals("20 Minutes ", ((TextView) create.findViewById(R.id.etPreparationTime)).getText().toString());
		assertEquals("2 Person", ((TextView) create.findViewById(R.id.etYield)).getText().toString());

		press(create.findViewById(R.id.llAddPhoto));
		press(ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera));
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera app writes the photo into the media store entry it was given and answers OK without data.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo is the backend's placeholder image bytes, written to the file behind the URI
		// the camera received.
		Files.write(new File(DeviceMediaStore.path(output)).toPath(), TestBackend.server().placeholderImage());
		// With EXTRA_OUTPUT set, the result carries no data; the app has to read the photo from
		// the URI it handed out.
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		AppDriver.settle();

		tap(create.findViewById(R.id.llCreateReciepe));
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("You have created the recipe successfully."));
		// 900001 is the customer site sent for the logged-in test user; the same value appears in
		// the like and comment checks.
		assertEquals("900001", server("SELECT CustomerSite FROM Recipe WHERE Title = 'Orange Splash' AND PreparationTime = '20 Minutes'"
				+ " AND CookTime = '01 Hours 05 Minutes' AND Yield = '2 Person' AND Ingredients = '1 L water, 2 oranges'"));
		assertNotNull(server("SELECT Data FROM RecipeImage WHERE RecipeId = (SELECT RecipeId FROM Recipe WHERE Title = 'Orange Splash')"));
		yes();
		// Ok on the success alert finishes the create screen with result code 123.
		assertEquals(123, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());

		// The same result code is delivered to the list, which reloads and shows the new recipe
		// last.
		shadowOf(list).receiveResult(new Intent(list, RecipesCreateActivity.class), 123, null);
		AppDriver.settle();
		assertEquals(SEEDED + "{ [Orange Splash] [0] [0] [0]}", AppDriver.rows(list(list)));
	}

	@Test
	public void createAsksForTheMissingFieldsThenTakesAPhotoFromTheGallery() throws Exception {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.logIn());
		press(list.findViewById(R.id.tvAddNewReciepe));
		Activity create = AppDriver.openNext();
		// On an empty form the first complaint is the missing title.
		press(create.findViewById(R.id.llCreateReciepe));
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enter title."));
		fillRecipe(create, "Gallery Punch");
		press(create.findViewById(R.id.llCreateReciepe));
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please upload recipe image."));
		// The missing image blocks the post, so no recipe row was created.
		assertNull(server("SELECT RecipeId FROM Recipe WHERE Title = 'Gallery Punch'"));

		File photo = new File(AppDriver.app().getCacheDir(), "IMG_0007.png");
		Files.write(photo.toPath(), TestBackend.server().placeholderImage());
		// The file is entered in the media store first; the pick result then carries its content
		// URI as the chosen photo.
		Uri inGallery = DeviceMediaStore.add(photo.getAbsolutePath());
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		press(create.findViewById(R.id.llAddPhoto));
		press(ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery));
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(inGallery));
		AppDriver.settle();
		tap(create.findViewById(R.id.llCreateReciepe));
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("You have created the recipe successfully."));
		assertNotNull(server("SELECT Data FROM RecipeImage WHERE RecipeId = (SELECT RecipeId FROM Recipe WHERE Title = 'Gallery Punch')"));
	}

	@Test
	public void aGuestIsAskedToLogInToAddLikeCommentOrShare() throws Exception {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.guest());
		// Row 1 is Cucumber Cooler.
		View row = row(list, 1);
		for (View action : new View[] { row.findViewById(R.id.llLike), row.findViewById(R.id.llComment), row.findViewById(R.id.llShare),
				list.findViewById(R.id.tvAddNewReciepe) }) {
			// Each of like, comment, share and Add New Recipe shows the log-in prompt and starts
			// no screen.
			press(action);
			assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please log in to use this feature."));
			assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
		}
		assertEquals(0L, ((Number) server("SELECT COUNT(*) FROM RecipeLike WHERE RecipeId = 2")).longValue());
		// Ok on the last prompt opens the log-in screen for a result.
		yes();
		assertLoginFor(list);

		press(row(list, 1).findViewById(R.id.ivRecipeimage));
		Activity details = AppDriver.openNext();
		// Pager pages carry their position as tag; the tapped row 1 opens on page 1.
		View page = details.findViewById(R.id.vpRecipeDetails).findViewWithTag(1);
		for (int action : new int[] { R.id.ivLike, R.id.ivComment, R.id.ivShare }) {
			press(page.findViewById(action));
			assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please log in to use this feature."));
			assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
		}
		yes();
		assertLoginFor(details);
	}

	/** The log-in screen, opened for the recipe screen's result. */
	private static void assertLoginFor(Activity recipeScreen) {
		// Every prompt leads to log-in with From "RECIEPE_SHARE" and request code 1101.
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(recipeScreen).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("RECIEPE_SHARE", login.intent.getStringExtra("From"));
		assertEquals(1101, login.requestCode);
		// Also drains the app-level record of the same start, so the next peekNextStartedActivity
		// checks see nothing left over.
		shadowOf(AppDriver.app()).getNextStartedActivity();
	}

	@Test
	public void likeAndUnlikeReachTheServerAndTheCounts() throws Exception {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.logIn());
		tap(row(list, 1).findViewById(R.id.llLike));
		// Cucumber Cooler had no like from this user, so the tap adds one.
		assertEquals(1, server("SELECT IsLike FROM RecipeLike WHERE RecipeId = 2 AND CustomerSite = '900001'"));
		// The seeded data already holds this user's like on Mint Lemonade, so this tap undoes it:
		// its count goes 2 to 1 and IsLike becomes 0.
		tap(row(list, 0).findViewById(R.id.ivLike));
		assertEquals(0, server("SELECT IsLike FROM RecipeLike WHERE RecipeId = 1 AND CustomerSite = '900001'"));
		assertEquals("{ [Mint Lemonade] [1] [1] [0]}{ [Cucumber Cooler] [1] [0] [0]}{ [Iced Green Tea] [1] [1] [0]}", AppDriver.rows(list(list)));
	}

	@Test
	public void aLikeTheServerRefusesShowsTheProblem() throws Exception {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.logIn());
		// The recipe is deleted after the list loaded, so the list still offers it but the server
		// refuses the like.
		TestBackend.server().exec("DELETE FROM Recipe WHERE RecipeId = 2");
		tap(row(list, 1).findViewById(R.id.llLike));
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Problem in adding Like."));
	}

	@Test
	public void aCommentIsPostedAndListedWithTheOthers() throws Exception {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.logIn());
		press(row(list, 0).findViewById(R.id.llComment));
		Activity comments = AppDriver.openNext();
		assertTrue(comments instanceof CommentsActivity);
		assertEquals("CommentsActivity: [Comments] [Old Customer] [Very refreshing on a hot day.] [March 03 2014 12:05:00] [Post]",
				AppDriver.screen(comments));
		type(comments, R.id.etComment, "Lovely with ginger");
		tap(comments.findViewById(R.id.btnPostComment));
		assertEquals(1L, ((Number) server("SELECT COUNT(*) FROM RecipeComment WHERE RecipeId = 1 AND CustomerSite = '900001'"
				+ " AND Comments = 'Lovely with ginger'")).longValue());
		String screen = AppDriver.screen(comments);
		// The new comment comes first; its timestamp is the posting time, so only the text before
		// it is checked.
		assertTrue(screen, screen.startsWith("CommentsActivity: [Comments] [Test Customer] [Lovely with ginger] ["));
		assertTrue(screen, screen.endsWith("[Old Customer] [Very refreshing on a hot day.] [March 03 2014 12:05:00] [Post]"));
		// A successful post clears the input field.
		assertEquals("", ((EditText) comments.findViewById(R.id.etComment)).getText().toString());

		list = recipes(comments);
		// Mint Lemonade's comment count goes from 1 to 2.
		assertTrue(AppDriver.rows(list(list)).startsWith("{ [Mint Lemonade] [2] [2] [0]}"));
	}

	@Test
	public void shareHandsTheRecipeToTwitterAndFacebookLogIn() {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.logIn());
		press(row(list, 0).findViewById(R.id.llShare));
		// In the share dialog the ivGallery button sends to Twitter and ivCamera starts the
		// Facebook log-in.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery));
		Intent tweet = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tweet.getAction());
		assertEquals("com.twitter.android", tweet.getPackage());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mint Lemonade\n1 L chilled water"));

		press(row(list, 0).findViewById(R.id.llShare));
		press(ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera));
		Intent facebook = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", facebook.getComponent().getClassName());
		// The Facebook log-in is started for a result with request code 64206.
		assertEquals(64206, shadowOf(list).getNextStartedActivityForResult().requestCode);
		// The user backs out of the Facebook log-in: nothing is posted and the list stays.
		shadowOf(list).receiveResult(facebook, Activity.RESULT_CANCELED, null);
		AppDriver.settle();
		assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
		assertEquals(SEEDED, AppDriver.rows(list(list)));
	}

	@Test
	public void detailsShowTheRecipeAndTakeLikesAndComments() throws Exception {
		TestBackend.fresh();
		Activity list = recipes(AppDriver.logIn());
		press(row(list, 2).findViewById(R.id.ivRecipeimage));
		Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
		// Built directly instead of through openNext so the test keeps the controller for the
		// pause and resume below.
		org.robolectric.android.controller.ActivityController<RecipeDetailsNewActivity> controller = Robolectric
				.buildActivity(RecipeDetailsNewActivity.class, open).setup();
		AppDriver.settle();
		RecipeDetailsNewActivity details = controller.get();
		String screen = AppDriver.screen(details);
		assertTrue(screen, screen.startsWith("RecipeDetailsNewActivity: [Iced Green Tea] [1] [1] [1] [Summary] [Ingredients] [Directions]"
				+ " [Preparation time: ] [00:05] [Cook time: ] [00:10] [Yield: ] [4]"));
		View page = details.findViewById(R.id.vpRecipeDetails).findViewWithTag(2);
		// Tapping the Ingredients strip lists the ingredients one per item.
		press(page.findViewById(R.id.llIngredientsStrip));
		assertTrue(AppDriver.screen(details), AppDriver.screen(details).contains("[1 L water] [4 green tea bags] [honey] [lemon slices]"));

		tap(page.findViewById(R.id.ivLike));
		assertEquals(1, server("SELECT IsLike FROM RecipeLike WHERE RecipeId = 3 AND CustomerSite = '900001'"));
		// Iced Green Tea's like count goes from 1 to 2.
		assertEquals("2", ((TextView) page.findViewById(R.id.tvLikeCount)).getText().toString());

		press(page.findViewById(R.id.ivComment));
		Activity comments = AppDriver.openNext();
		assertTrue(AppDriver.screen(comments), AppDriver.screen(comments).contains("[Great with a little ginger too.]"));
		type(comments, R.id.etComment, "Try it with mint");
		tap(comments.findViewById(R.id.btnPostComment));
		// Pausing and resuming makes the details screen reload, which is how the comment count
		// changes from 1 to 2.
		controller.pause().resume();
		AppDriver.settle();
		assertEquals("2", ((TextView) page.findViewById(R.id.tvCommentCount)).getText().toString());

		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) details.findViewById(R.id.vpRecipeDetails);
		// Moving to page 1 switches the header title and shows that recipe's times on the page
		// tagged 1.
		pager.setCurrentItem(1);
		AppDriver.settle();
		assertEquals("Cucumber Cooler", details.tvMiddleText.getText().toString());
		assertEquals("00:15", ((TextView) pager.findViewWithTag(1).findViewById(R.id.tvPreparationTime)).getText().toString());
	}
}
