/*
 * Drives the My Account screen through Robolectric as the seeded customer. Each test resets the
 * backend seed data, logs in and opens the screen from the side menu, then acts on its views and
 * dialogs. It then checks the screen text, the Customer and related server rows, and the app's
 * stored preferences. A shadow replaces the platform Geocoder, so every reverse lookup returns one
 * fixed Dubai address whose sub-locality depends only on latitude. Small helpers read dialog
 * fields, press the Ok of the latest alert, open the address popup and drag a finger across a
 * view; OrderTest reuses the drag helper.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardania.masafi.activities.MyAccountActivity;
import com.gardania.masafi.activities.OrderHistory;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.SelectLocationActivity;
import com.gardania.masafi.utils.MasafiPreferences;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's own account screen, as the seeded customer 900001 uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyAccountTest.DeviceGeocoder.class)
public class MyAccountTest {

	/** The device's geocoder: Deira north of latitude 25.2, Al Wasl south of it, on one road. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Replaces Geocoder.getFromLocation for each Geocoder created under this class's Config.
		 * Longitude and maxResults are ignored, and exactly one address comes back.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.US);
			a.setAddressLine(0, "12 Al Wasl Road");
			// The split includes its boundary: latitude 25.2 gives Deira and 25.19 gives Al Wasl.
			// The map test relies on this to see the area change after a drag.
			a.setSubLocality(latitude >= 25.2 ? "Deira" : "Al Wasl");
			a.setLocality("Dubai");
			a.setThoroughfare("Al Wasl Road");
			a.setCountryName("United Arab Emirates");
			// Arrays.asList returns a fixed-size list, so a caller that adds to or removes from
			// the result gets an UnsupportedOperationException.
			return Arrays.asList(a);
		}
	}

	/** Fresh seed data, the seeded customer logged in, My Account opened from the side menu. */
	private static Activity myAccount() {
		// The seed is reset before logging in, so each test sees the same customer row whatever
		// earlier tests changed.
		TestBackend.fresh();
		Activity home = AppDriver.logIn();
		home.findViewById(R.id.ivMenuSide).performClick();
		home.findViewById(R.id.llmenumyaccount).performClick();
		AppDriver.settle();
		// The menu click only asks for My Account; openNext returns that started screen, which
		// every test then acts on.
		return AppDriver.openNext();
	}

	private static Map<String, Object> customer() throws Exception {
		// Reads the Customer row on the server, so assertions check what the app sent rather than
		// what the screen shows; keys are the server's column names, such as SiteName and
		// MOBILENO1.
		return TestBackend.server().row("SELECT * FROM Customer WHERE CustomerSiteId = '900001'");
	}

	private static String text(Dialog d, int id) {
		// EditText extends TextView, so this also reads typed fields; an id missing from the
		// dialog gives a NullPointerException, not an empty string.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void type(Dialog d, int id, String value) {
		((EditText) d.findViewById(id)).setText(value);
	}

	/** The Ok of the alert shown last. */
	private static void ok() {
		// Presses btnYes on whatever dialog is newest, so it must be called while the alert to
		// dismiss is still the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		AppDriver.settle();
	}

	/** Edit, then the address popup (its pencil). */
	private static Dialog addressPopup(Activity account) {
		// The first tvRight click puts the screen into edit mode (its label becomes Save); the
		// pencil then opens the address popup, which is returned as the latest dialog.
		account.findViewById(R.id.tvRight).performClick();
		account.findViewById(R.id.ivEdit).performClick();
		AppDriver.settle();
		return ShadowDialog.getLatestDialog();
	}

	/** A finger dragged across the view (by 0, 0: a tap on its centre), as the device delivers it to the screen. */
	static void drag(Activity a, View v, float dx, float dy) {
		// getLocationInWindow fills the array with the view's window x and y, which this helper
		// uses as the start point in screen terms.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The gesture starts at the view's centre: a 200x100 view at window (10, 40) starts at
		// (110, 90).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		// MotionEvent times use the uptime clock, so the events line up with the main looper's
		// time; the whole gesture spans 120 ms.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves each add a fifth of the offset, 20 ms apart, so detectors see a real drag
		// rather than a jump. With dx -150 the x steps are -30, -60, -90, -120 and -150 from the
		// centre.
		for (int i = 1; i <= 5; i++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		// The up event lands at the full offset. With 0, 0 every event shares one point, so the
		// view gets a tap; OrderTest uses this to tap a total.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		AppDriver.settle();
	}

	@Test
	public void profileShowsTheCustomersDetailsAndOpensTheOrderHistory() throws Exception {
		// Files the app keeps in its folders stay when the profile picture's view is made.
		File cached = new File(AppDriver.app().getCacheDir(), "kept.png"), external = new File(AppDriver.app().getExternalFilesDir(null), "kept.png");
		// createNewFile returns false when the file already exists, so the && fails the test on
		// files left by an earlier run instead of passing silently.
		assertTrue(cached.createNewFile() && external.createNewFile());
		Activity account = myAccount();
		assertTrue(cached.exists() && external.exists());
		String screen = AppDriver.screen(account);
		// screen flattens the visible texts into bracketed pieces. startsWith fixes the header,
		// contact fields, both dates and the address block in this order, while anything after
		// them may vary.
		assertTrue(screen, screen.startsWith("MyAccountActivity: [My Account] [Edit] [Test Customer] [test@example.com]"
				+ " [Mobile] [0501234567] [Date of birth] [10/05/1985] [Anniversary] [14/02/2010] [Address]"
				+ " [Test Customer,\nDubai,Street 4,Villa 12,Dubai]"));
		// Before Edit is pressed the name field is read-only.
		assertTrue(!account.findViewById(R.id.edtProfileName).isEnabled());

		account.findViewById(R.id.rlOrderHistory).performClick();
		AppDriver.settle();
		// The order history is the next started screen, not a dialog, so its type is checked.
		assertTrue(AppDriver.openNext() instanceof OrderHistory);
	}

	/** The customer saves an Arabic name and a new mobile; the server keeps the name as typed and the screen shows it. */
	@Test
	public void editedNameAndMobileAreSavedAndShown() throws Exception {
		Activity account = myAccount();
		account.findViewById(R.id.tvRight).performClick();
		// The same tvRight view serves as Edit and then Save. Its label after one click proves
		// edit mode is on; the second click below submits.
		assertEquals("Save", ((TextView) account.findViewById(R.id.tvRight)).getText().toString());
		((EditText) account.findViewById(R.id.edtProfileName)).setText("سارة حداد");
		((EditText) account.findViewById(R.id.edtProfileMobile)).setText("0509876543");
		account.findViewById(R.id.tvRight).performClick();
		AppDriver.settle();

		// The server row is read only after the success alert, so the assertions see the finished
		// save.
		assertEquals(" [Success!] [Profile updated successfully.] [Ok]", AppDriver.dialog());
		Map<String, Object> c = customer();
		// The Arabic name must come back unchanged from the server row, which checks that the
		// non-Latin text survives the request.
		assertEquals("سارة حداد", c.get("SiteName"));
		assertEquals("0509876543", c.get("MOBILENO1"));
		// The dates the customer did not touch stay as they were.
		assertEquals("1985-05-10", c.get("DOB"));
		// The visit day must still be the seeded Sunday, so the save sends the existing value back
		// rather than clearing it.
		assertEquals("Sunday", c.get("CUSTOMER_VISITS"));
		// The screen is read only after Ok dismisses the alert.
		ok();
		assertTrue(AppDriver.screen(account), AppDriver.screen(account).contains("[Edit] [سارة حداد] [test@example.com]"
				+ " [Mobile] [0509876543]"));
		// The save also updates the locally stored site name, not only the server row.
		assertEquals("سارة حداد", MasafiPreferences.getSiteName(account));
	}

	@Test
	public void addressIsCheckedThenSavedWithTheEmirateAndAreaPicked() throws Exception {
		Activity account = myAccount();
		Dialog popup = addressPopup(account);
		// The popup is prefilled from the customer's current address: Dubai, with its Sunday visit
		// day.
		assertEquals("Dubai", text(popup, R.id.tvEmirate));
		assertEquals("Sunday", text(popup, R.id.tvVisitday));
		type(popup, R.id.etstreet, "");
		popup.findViewById(R.id.btnSaveProfile).performClick();
		AppDriver.settle();
		// With the street blank the save is refused before any request is made; the next line
		// shows the server's Address3 still holds the seeded Al Barsha.
		assertEquals(" [Alert!] [Please enter Street.] [Ok]", AppDriver.dialog());
		assertEquals("Al Barsha", customer().get("Address3"));
		ok();

		popup.findViewById(R.id.tvEmirate).performClick();
		AppDriver.settle();
		// Position 1 is the second emirate in the picker list, which the next line shows to be
		// Sharjah.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		AppDriver.settle();
		assertEquals("Sharjah", text(popup, R.id.tvEmirate));
		// Changing the emirate clears the area, so an area from the old emirate cannot be saved
		// with the new one.
		assertEquals("", text(popup, R.id.tvAreaName));
		popup.findViewById(R.id.tvAreaName).performClick();
		AppDriver.settle();
		// Position 0 picks the first Sharjah area; choosing it also sets the visit day from that
		// area, here Monday.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		AppDriver.settle();
		assertEquals("AL NAHDA-S0201", text(popup, R.id.tvAreaName));
		assertEquals("Monday", text(popup, R.id.tvVisitday));
		type(popup, R.id.etBuildingName, "Nahda Tower");
		type(popup, R.id.etflatno, "Flat 904");
		type(popup, R.id.etstreet, "Al Nahda Street");
		type(popup, R.id.etlandmarks, "Sahara Centre");
		popup.findViewById(R.id.btnSaveProfile).performClick();
		AppDriver.settle();

		assertEquals(" [Success!] [Profile updated successfully.] [Ok]", AppDriver.dialog());
		Map<String, Object> c = customer();
		// The four typed fields land in Address1 to Address4 in the popup's order: building, flat,
		// street, landmarks.
		assertEquals("Nahda Tower|Flat 904|Al Nahda Street|Sahara Centre", c.get("Address1") + "|" + c.get("Address2") + "|"
				+ c.get("Address3") + "|" + c.get("Address4"));
		// The area, emirate and visit day picked in the popup are saved together in the same
		// Customer row.
		assertEquals("201|Sharjah|Monday", c.get("LandmarkId") + "|" + c.get("City") + "|" + c.get("CUSTOMER_VISITS"));
		ok();
		// The address block on the screen lists landmark, flat and building, then the emirate,
		// which is not the column order.
		assertTrue(AppDriver.screen(account), AppDriver.screen(account).contains("[Test Customer,\nSahara Centre,Flat 904,Nahda Tower,Sharjah]"));
	}

	@Test
	public void addressPickedOnTheMapFillsEmirateAreaAndStreet() throws Exception {
		Activity account = myAccount();
		Dialog popup = addressPopup(account);
		popup.findViewById(R.id.llLocationAdd).performClick();
		// peekNextStartedActivity leaves the intent queued so openNext can still start the map.
		// The intent is kept to deliver the map's result back to this request.
		Intent pick = shadowOf(AppDriver.app()).peekNextStartedActivity();
		Activity map = AppDriver.openNext();
		assertTrue(map instanceof SelectLocationActivity);
		// The map first centres north of latitude 25.2, so the shadow geocoder reports Deira.
		assertEquals("12 Al Wasl Road, Deira, Dubai, United Arab Emirates, ", text(map, R.id.tvAddressLocation));

		// Dragging the map up moves its centre south, where the geocoder finds Al Wasl.
		drag(map, map.findViewById(R.id.llMap), -150, -200);
		// The drag offsets need only move the centre below 25.2; the sub-locality then reads Al
		// Wasl.
		assertEquals("12 Al Wasl Road, Al Wasl, Dubai, United Arab Emirates, ", text(map, R.id.tvAddressLocation));
		map.findViewById(R.id.tvRight).performClick();
		assertTrue(map.isFinishing());
		// Robolectric does not pass results between activities, so the map's result code and
		// intent are handed to My Account by hand, matched to the original request.
		shadowOf(account).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		AppDriver.settle();
		// The map result picks the emirate, area and visit day from the geocoded sub-locality and
		// fills the street from the thoroughfare.
		assertEquals("Dubai|AL WASL-D0104|Thursday|Al Wasl Road", text(popup, R.id.tvEmirate) + "|" + text(popup, R.id.tvAreaName)
				+ "|" + text(popup, R.id.tvVisitday) + "|" + text(popup, R.id.etstreet));

		popup.findViewById(R.id.btnSaveProfile).performClick();
		AppDriver.settle();
		assertEquals(" [Success!] [Profile updated successfully.] [Ok]", AppDriver.dialog());
		Map<String, Object> c = customer();
		// The save sends the salesman landmark id along with the area's landmark id, plus the
		// street and visit day from the map.
		assertEquals("104|5104|Al Wasl Road|Thursday", c.get("LandmarkId") + "|" + c.get("SalesmanlandmarkId") + "|"
				+ c.get("Address3") + "|" + c.get("CUSTOMER_VISITS"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void photoFromTheCameraIsSentWithTheNextSave() throws Exception {
		// The media provider is registered before the screen opens, so the app's MediaStore URIs
		// resolve to files the test can write and read.
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		Activity account = myAccount();
		account.findViewById(R.id.tvRight).performClick();
		account.findViewById(R.id.ivProfileImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera).performClick();
		// With no activity able to handle ACTION_IMAGE_CAPTURE, the app shows a toast instead of
		// starting a camera.
		assertEquals("Device doesn't have camera", ShadowToast.getTextOfLatestToast());

		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// Registering a ResolveInfo for the capture intent makes the package manager report a
		// camera, so the second tap starts the capture.
		shadowOf(account.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		account.findViewById(R.id.ivProfileImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera).performClick();
		// getNextStartedActivity removes the intent from the queue; it is reused below as the
		// request when the result is delivered.
		Intent shot = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The camera writes its picture where the output URI points and answers OK.
		Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 120x90 PNG to the file behind the output URI that the app asked the capture to
		// use.
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", new File(DeviceMediaStore.path(output)));
		// RESULT_OK with a null intent is how a capture given EXTRA_OUTPUT answers, so the app
		// must read the picture from the URI it supplied.
		shadowOf(account).receiveResult(shot, Activity.RESULT_OK, null);
		// The photo is not uploaded when taken; it goes with the next Save, which this tvRight
		// click performs.
		account.findViewById(R.id.tvRight).performClick();
		AppDriver.settle();

		assertEquals(" [Success!] [Profile updated successfully.] [Ok]", AppDriver.dialog());
		byte[] photo = (byte[]) TestBackend.server().value("SELECT Data FROM CustomerImage WHERE CustomerSiteId = '900001'");
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(photo));
		// Comparing dimensions rather than bytes lets the app re-encode the image while still
		// proving the captured picture is the one sent.
		assertEquals("120x90", sent.getWidth() + "x" + sent.getHeight());
	}

	@Test
	public void photoPickedFromTheGalleryIsSentWithTheNextSave() throws Exception {
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		Activity account = myAccount();
		File picture = new File(account.getCacheDir(), "holiday.png");
		ImageIO.write(new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Adding the file to the media provider gives a content URI, which the pick result returns
		// as a gallery would.
		Uri inGallery = DeviceMediaStore.add(picture.getAbsolutePath());

		account.findViewById(R.id.tvRight).performClick();
		account.findViewById(R.id.ivProfileImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery).performClick();
		Intent pick = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// ACTION_PICK answers with the chosen URI as the result intent's data.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(inGallery));
		account.findViewById(R.id.tvRight).performClick();
		AppDriver.settle();

		assertEquals(" [Success!] [Profile updated successfully.] [Ok]", AppDriver.dialog());
		byte[] photo = (byte[]) TestBackend.server().value("SELECT Data FROM CustomerImage WHERE CustomerSiteId = '900001'");
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(photo));
		// A portrait 96x128 picture must arrive as 96x128, so width and height were not swapped on
		// the way.
		assertEquals("96x128", sent.getWidth() + "x" + sent.getHeight());
	}

	@Test
	public void passwordIsChangedOnceNewAndConfirmationMatch() throws Exception {
		Activity account = myAccount();
		account.findViewById(R.id.rlChangePassword).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		type(popup, R.id.etOldPassword, "secret1");
		type(popup, R.id.etNewPassword, "secret2");
		type(popup, R.id.etConfirmPassword, "secret3");
		popup.findViewById(R.id.btnSaveChangePassword).performClick();
		AppDriver.settle();
		// The old password is right, but the new one and its confirmation differ, so the change is
		// refused before anything is sent.
		assertEquals(" [Alert] [The new password and the confirmation do not match.] [Ok]", AppDriver.dialog());
		ok();

		// Only the confirmation is retyped; the popup kept the other two fields.
		type(popup, R.id.etConfirmPassword, "secret2");
		popup.findViewById(R.id.btnSaveChangePassword).performClick();
		AppDriver.settle();
		assertEquals(" [Success!] [Your Password has been changed successfully.] [Ok]", AppDriver.dialog());
		// The server holds the new password in PASSCODE as typed.
		assertEquals("secret2", customer().get("PASSCODE"));
		// The app keeps the new password as its salted hash ("salt:hash").
		String[] kept = MasafiPreferences.getPassword(account).split(":");
		// Recomputes PBKDF2-HMAC-SHA1 over secret2 with the stored salt (index 0), 10000
		// iterations and a 256-bit key, then compares its Base64 text with the stored hash (index
		// 1).
		assertEquals(kept[1], java.util.Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
				new PBEKeySpec("secret2".toCharArray(), java.util.Base64.getDecoder().decode(kept[0]), 10000, 256)).getEncoded()));
		ok();
		// Dismissing the success alert also closes the change-password popup.
		assertTrue(!popup.isShowing());
	}

	@Test
	public void wrongCurrentPasswordChangesNothing() throws Exception {
		Activity account = myAccount();
		account.findViewById(R.id.rlChangePassword).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		type(popup, R.id.etOldPassword, "guess");
		type(popup, R.id.etNewPassword, "secret2");
		type(popup, R.id.etConfirmPassword, "secret2");
		popup.findViewById(R.id.btnSaveChangePassword).performClick();
		AppDriver.settle();
		// A wrong old password is rejected; the server still holds secret1 and the popup stays
		// open for another try.
		assertEquals(" [Alert!] [Please enter correct old password.] [Ok]", AppDriver.dialog());
		assertEquals("secret1", customer().get("PASSCODE"));
		assertTrue(popup.isShowing());
	}

	@Test
	public void pushNotificationsAreTurnedOffAndOnAgain() throws Exception {
		Activity account = myAccount();
		View toggle = account.findViewById(R.id.ivPushToggle);
		toggle.performClick();
		AppDriver.settle();
		// Turning notifications off sets IsActive to 0 on the customer's device token row, which
		// is keyed by SITE.
		assertEquals(0, TestBackend.server().value("SELECT IsActive FROM CustomerDeviceToken WHERE SITE = '900001'"));
		// The row's token must equal the one the app keeps in preferences, so the server row
		// belongs to this device.
		assertEquals(MasafiPreferences.getGCMKey(account),
				TestBackend.server().value("SELECT DeviceToken FROM CustomerDeviceToken WHERE SITE = '900001'"));
		assertTrue(!MasafiPreferences.getNotificationStatus(account));
		// The toggle keeps its state as a string tag under R.string.status, "0" when off.
		assertEquals("0", toggle.getTag(R.string.status));

		toggle.performClick();
		AppDriver.settle();
		// A second click reverses both the server flag and the local setting.
		assertEquals(1, TestBackend.server().value("SELECT IsActive FROM CustomerDeviceToken WHERE SITE = '900001'"));
		assertTrue(MasafiPreferences.getNotificationStatus(account));
	}
}
