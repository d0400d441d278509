/*
 * Robolectric tests that drive ActivityMain, and the screens it starts, against FunServer on port
 * 8089. The helpers start an activity and idle the main looper until a condition holds. They read
 * the text shown in view trees, address list rows past the adapter's leading item, and feed
 * started intents' results back to the caller. login() stores a real login reply through ActMgr,
 * so later Poster calls carry that account's session.
 */
package com.veldaro.friendslaugh;

import static com.veldaro.moody.calls.GlobParams.*;
import static com.veldaro.moody.calls.PictureLister.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.pompeiicity.funpic.R;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.facilities.*;
import com.veldaro.moody.services.GetNotification;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.Socket;
import java.util.Map;
import java.util.function.BooleanSupplier;

// What ActivityMain does, as the app joins it, against the server stand-in.
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	/**
	 * Holds the controller from the latest start(); ads() uses it to destroy the activity.
	 */
	static ActivityController<ActivityMain> controller;
	
	// Starts the server stand-in in this JVM when nothing answers on its port; up false stops it.
	static void server(boolean up) throws Exception {
		// FunServer is reached by reflection. Stopping uses its static server field, and starting
		// calls main with no arguments, which means port 8089 and freshly reseeded data. When
		// something already answers, main isn't called, so changes from earlier tests (likes,
		// comments, uploads, reports) remain.
		var server = Class.forName("FunServer");
		if ( !up ) ((com.sun.net.httpserver.HttpServer) server.getField("server").get(null)).stop(0);
		else try { new Socket("localhost", 8089).close(); } catch (Exception ex) { server.getMethod("main", String[].class).invoke(null, (Object) new String[0]); }
	}
	/**
	 * Runs before every test, so the server answers when each one starts.
	 */
	@Before public void up() throws Exception { server(true); }
	
	// Runs the main looper until done, for 10 s at most.
	static void until(BooleanSupplier done) throws Exception {
		// Each round drains queued main-thread tasks, such as downloader callbacks, and then
		// sleeps so background threads can move on. The closing assert turns a timeout into a
		// failure.
		for ( int i = 0 ; i < 400 && !done.getAsBoolean() ; i ++ ) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
		assertTrue(done.getAsBoolean());
	}
	static ActivityMain start(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(ActivityMain.class, intent); var main = controller.get();
		// Sets the calling package from the intent, so getCallingPackage gives it (null for
		// LAUNCHER). Returns once is_loading is false after setup.
		shadowOf(main).setCallingPackage(intent.getPackage()); controller.setup(); until(() -> !main.is_loading); return main;
	}
	static <T extends Activity> T build(Class<T> screen, Intent intent) { return Robolectric.buildActivity(screen, intent).setup().get(); }
	// The screen that intent starts, once it shows text.
	static Activity open(Intent intent, String text) throws Exception {
		// Needs an explicit intent, since getComponent must name the class to build.
		var screen = build((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent); until(() -> text(screen.getWindow().getDecorView()).contains(text)); return screen;
	}
	static String text(View view) {
		// A hidden view adds no text of its own, but its children are still walked. Each visible
		// TextView adds its text plus a newline, so a lone label reads "Hot\n".
		var text = !shown(view) ? "" : view instanceof TextView t ? t.getText() + "\n" : "";
		for ( int i = 0 ; view instanceof ViewGroup group && i < group.getChildCount() ; i ++ ) text += text(((ViewGroup) view).getChildAt(i));
		return text;
	}
	static boolean shown(View view) { return view.getVisibility() == View.VISIBLE; }
	/**
	 * Row 0 is adapter item 1, because one item comes before the rows.
	 */
	static Map<String,String> row(ActivityMain main, int index) { return (Map<String,String>) main.list_view.getAdapter().getItem(index + 1); }
	/**
	 * Leaves out two adapter items that aren't rows, one of them the item before row 0.
	 */
	static int rows(ActivityMain main) { return main.list_view.getAdapter().getCount() - 2; }
	static void loaded(ActivityMain main, int rows) throws Exception { until(() -> !main.is_loading && rows(main) == rows); }
	/**
	 * Acts on list child 1, which is row 0 while the list shows its first position.
	 */
	static void click(ActivityMain main, int id) { main.list_view.getChildAt(1).findViewById(id).performClick(); }
	static Intent next(Activity activity) { return shadowOf(activity).getNextStartedActivity(); }
	/**
	 * Delivers data to the activity's onActivityResult as a RESULT_OK reply to request.
	 */
	static void result(Activity activity, Intent request, Intent data) { shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data); }
	/**
	 * Throws when no place is stored for "hot".
	 */
	static String history() { return BrowseHistory.getHistory().get("hot").get(BrowseHistory.KEY_LAST_ITEM_ID); }
	static String post(String action, String... fields) { return Poster.post(action, null, fields); }
	/**
	 * storeAccount gets the raw reply, which is "" if the post fails.
	 */
	static void login(String name) { ActMgr.storeAccount(App.context, post("login", "name", name, "password", name + "123")); }
	static void toast(int text) throws Exception { until(() -> App.context.getString(text).equals(ShadowToast.getTextOfLatestToast())); }
	/**
	 * Clicks every position whose item equals item, not only the first.
	 */
	static void pick(AdapterView<?> list, Object item) { for ( int i = 0 ; i < list.getCount() ; i ++ ) if ( list.getItemAtPosition(i).equals(item) ) list.performItemClick(null, i, i); }
	static void dialogItem(int which) { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which); }
	
	/**
	 * The first page shows 10 rows. Each tap on tap_to_retry loads the next page, reaching 20 and
	 * then 27. Half a second after a tap the count is still unchanged, since rows arrive only when
	 * loaded() idles the looper. A further tap finds nothing and shows the failed footer, and
	 * refresh goes back to 10 rows.
	 */
	@Test public void wallPagesRefreshesAndStoresSettings() throws Exception {
		var main = start(LAUNCHER); assertEquals("Hot\n", text(main.category_text)); assertTrue(text(main.list_view.getChildAt(1)).startsWith("Pug life\n1 collects\n1\n"));
		until(() -> getStringData(ASK_FOR_REVIEW_WHEN_CLOSE).equals("Y") && new File(mainDir() + "category.obj").exists());
		// A page is added on the main thread alone.
		for ( int rows : new int[]{ 20, 27 } ) { int before = rows(main); main.tap_to_retry.performClick(); Thread.sleep(500); assertEquals(before, rows(main)); loaded(main, rows); }
		main.tap_to_retry.performClick(); until(() -> shown(main.list_view_footer_failed));
		main.pull_to_refresh.onRefresh(); loaded(main, 10);
	}
	
	@Test public void serverDown() throws Exception {
		// The server is stopped only after the ad appears.
		var main = start(LAUNCHER); var categories = new File(mainDir() + "category.obj"); until(() -> main.ad_view.getChildCount() > 0);
		long size = categories.length(); server(false); ActivityMain down;
		// With the server down, a failed next page only marks the footer. A fresh start shows
		// error_view and leaves category.obj at its old size.
		try { main.tap_to_retry.performClick(); until(() -> shown(main.list_view_footer_failed) && !shown(main.error_view));
			// The finally restarts and reseeds the server, so later tests see the seed data even
			// if an assert fails.
			down = start(LAUNCHER); assertTrue(shown(down.error_view)); assertEquals(size, categories.length()); } finally { server(true); }
		down.tap_to_refresh.performClick(); until(() -> !down.is_loading && !shown(down.error_view));
	}
	
	@Test public void fullViewAndScrollRecordThePlace() throws Exception {
		// The viewer's result, after two next taps and back, is fed to main, which is expected to
		// record 26 as the place in "hot".
		var main = start(LAUNCHER); click(main, R.id.image); var intent = next(main); var viewer = (ActivityFullImageView) open(intent, "Pug life");
		viewer.next.performClick(); viewer.next.performClick(); viewer.onBackPressed(); result(main, intent, shadowOf(viewer).getResultIntent()); assertEquals("26", history());
		// Scrolling until position 5 is visible and reporting an idle scroll records 24. Scrolling
		// to 11 then loads the second page, 20 rows.
		for ( int position : new int[]{ 5, 11 } ) { main.list_view.setSelection(position); until(() -> main.list_view.getLastVisiblePosition() >= position);
			main.onscroll_listener.onScrollStateChanged(main.list_view, 0); if ( position == 5 ) assertEquals("24", history()); }
		loaded(main, 20);
	}
	
	@Test public void shareAndInsert() throws Exception {
		var main = start(LAUNCHER); var cached = new File(getCache(row(main, 0).get(DIRECT_LINK_FULL))); until(cached::exists);
		for ( var type : new String[]{ "image/*", "text/plain" } ) { click(main, R.id.share_button); assertEquals(type, ((Intent) next(main).getParcelableExtra(Intent.EXTRA_INTENT)).getType()); cached.delete(); }
		// A GET_CONTENT start from another package makes insert hand back a non-empty picture file
		// and finish main.
		main = start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").setPackage("com.other.app")); until(cached::exists); click(main, R.id.insert);
		assertTrue(main.isFinishing()); assertTrue(new File(shadowOf(main).getResultIntent().getData().getPath()).length() > 0);
	}
	
	@Test public void drawerCategoriesAndHistory() throws Exception {
		// Position 0 and then position 3 of the drawer switch the wall to Animals, whose first row
		// is Kitten. The menu adapter is expected to mark index 2.
		var main = start(LAUNCHER); main.navigation_toggler.performClick(); main.navigation.performItemClick(null, 0, 0); main.navigation.performItemClick(null, 3, 3);
		until(() -> "Kitten".equals(row(main, 0).get(TITLE))); assertEquals("Animals\n", text(main.category_text)); assertEquals(2, main.left_menu_adpt.mSelected_index);
		// auto_history writes the place straight to the history file, so the history screen lists
		// it as "hot #20".
		BrowseHistory.auto_history("hot", "20", ""); main.navigation.performItemClick(null, 4, 4); open(next(main), "hot #20");
		main.history.performClick(); var intent = next(main); var history = open(intent, "hot #20");
		pick((AdapterView<?>) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0), "hot #20");
		// Resuming from id 20 asks the server for ids below it, so the first row becomes 19.
		result(main, intent, shadowOf(history).getResultIntent()); until(() -> rows(main) > 0 && "19".equals(row(main, 0).get(_ID)));
	}
	
	@Test public void drawerHeaderAndAdmin() throws Exception {
		// Ben files a report, and then an empty reply is stored as the account, so main starts
		// logged out.
		login("ben"); post("report", "type", "picture", "picture", "27", "comment", "", "title", "Pug life"); ActMgr.storeAccount(App.context, "");
		// Logged out, the drawer hides the admin button and the profile opens login.
		var main = start(LAUNCHER); main.navigation_toggler.performClick(); assertFalse(shown(main.findViewById(R.id.admin_protocol_btn)));
		main.findViewById(R.id.basic_profile).performClick(); assertEquals(ActivityLogin.class.getName(), next(main).getComponent().getClassName());
		// Once anna is logged in, reopening the drawer loads her profile background. The profile
		// then opens her person screen, and the admin button opens the reports list holding ben's
		// report.
		login("anna"); main.drawer_listener.onDrawerOpened(main.navigation); until(() -> main.findViewById(R.id.profile_background).getBackground() != null);
		main.findViewById(R.id.basic_profile).performClick(); open(next(main), "anna\nLaughing");
		main.findViewById(R.id.admin_protocol_btn).performClick(); open(next(main), "picture: Pug life");
	}
	
	@Test public void ratingPromptAndSettings() throws Exception {
		// Once ASK_FOR_REVIEW_WHEN_CLOSE is Y, back shows a three-item dialog, and item 2 finishes
		// main.
		var main = start(LAUNCHER); until(() -> getStringData(ASK_FOR_REVIEW_WHEN_CLOSE).equals("Y")); main.onBackPressed();
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount()); dialogItem(2); assertTrue(main.isFinishing());
		// reset drops the earlier dialog, so assertNull shows that the second start's back asks
		// nothing.
		ShadowAlertDialog.reset(); main = start(LAUNCHER); main.onBackPressed(); assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The settings screen comes from main.refresh, and its ask_for_rating sets
		// KEY_IF_ASK_FOR_START to YES_VALUE.
		main.refresh.performClick(); build(ActivitySettings.class, next(main)).ask_for_rating.performClick(); assertEquals(YES_VALUE, getStringData(KEY_IF_ASK_FOR_START));
	}
	
	@Test public void likeAfterLogin() throws Exception {
		// Liking while logged out opens login.
		var main = start(LAUNCHER); click(main, R.id.heart_button); var intent = next(main); var login = build(ActivityLogin.class, intent);
		// An empty form and a wrong password each give a toast; the right password finishes the
		// screen with anna stored.
		login.login.performClick(); toast(R.string.fill_in_every_field); login.name.setText("anna"); login.password.setText("wrong"); login.login.performClick(); toast(R.string.wrong_password);
		login.password.setText("anna123"); login.login.performClick(); until(login::isFinishing); assertEquals("anna", ActMgr.getName(login));
		// Fed back to main, the pending like applies: status 2 and count 2. A second tap unlikes,
		// giving status 1.
		result(main, intent, shadowOf(login).getResultIntent()); until(() -> "2".equals(row(main, 0).get(LIKE_STATUS)) && "2".equals(row(main, 0).get(LIKE_COUNT)));
		click(main, R.id.heart_button); until(() -> "1".equals(row(main, 0).get(LIKE_STATUS)));
	}
	
	@Test public void commentsPeoplePersonAndReport() throws Exception {
		var main = start(LAUNCHER); click(main, R.id.comment_button); var comments = (ActivityComments) open(next(main), "ben: So funny!");
		// Sending before login gives a toast. No restart is needed after login, because Poster
		// reads the account on every post.
		comments.send.performClick(); toast(R.string.fill_in_every_field); login("anna"); comments.comment.setText("Me too"); comments.send.performClick(); until(() -> text(comments.list).contains("anna: Me too"));
		click(main, R.id.number_of_hearts); open(next(main), "ben"); click(main, R.id.profile_picture); open(next(main), "anna: Laughing");
		// Runs overflow menu item 0 as a click and waits for the done toast.
		click(main, R.id.overflow_button); var menu = ShadowPopupMenu.getLatestPopupMenu(); shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0)); toast(R.string.done);
	}
	
	@Test public void notifications() throws Exception {
		// Ben's comment on picture 25 leaves anna an unread notification, so main shows the
		// indicator.
		login("ben"); post("comment", "picture", "25", "text", "Nice"); login("anna"); var main = start(LAUNCHER); until(() -> shown(main.notification_indicator));
		// Opening the list marks what it shows as read, so the counts drop back to "100|0|0".
		main.notification.performClick(); open(next(main), "ben: comment: Socks"); assertEquals("100|0|0", get_notification());
		// A second comment, with ActivityMain marked not alive, lets the service's first poll post
		// exactly one notification.
		login("ben"); post("comment", "picture", "27", "text", "Nice"); login("anna"); ActivityMain.IS_ALIVE = false; Robolectric.buildService(GetNotification.class).create().startCommand(0, 1);
		until(() -> shadowOf((NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
	}
	
	// Plays the media store: a scanned file keeps its file URI, and any URI finds the file last scanned.
	public static class Media extends ContentProvider {
		/**
		 * Static, so the test sets it to steer what later gallery picks resolve to.
		 */
		static String path;
		@Override public Bundle call(String method, String arg, Bundle extras) { var out = new Bundle(); out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path = arg))); return out; }
		/**
		 * Answers one row whatever the columns; given getRealPathFromURI's single DATA column, it
		 * yields path.
		 */
		@Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) { var cursor = new MatrixCursor(columns); cursor.addRow(new Object[]{ path }); return cursor; }
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
	
	@Test public void uploadFromCameraGalleryOrFiles() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media"); var main = start(LAUNCHER); main.upload.performClick(); dialogItem(0);
		// The camera item first asks for login. Once the login result is fed back, the camera
		// intent starts and is answered with no data; shot keeps the path the provider was last
		// given.
		var login = next(main); login("ben"); result(main, login, login); var camera = next(main); result(main, camera, null);
		// path then points at row 0's cached picture, named by the MD5 of its full link under
		// cacheDir(), for the gallery and browser picks.
		var shot = Media.path; var picture = MD5.getMD5(row(main, 0).get(DIRECT_LINK_FULL)); Media.path = cacheDir() + picture;
		main.upload.performClick(); dialogItem(1); result(main, next(main), new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		main.upload.performClick(); dialogItem(2); var intent = next(main); var browser = build(ActivityFileBrowser.class, intent); until(() -> new File(Media.path).exists());
		// Walks FunPic, up, FunPic and cache down to that picture, so the browser returns it.
		for ( var name : new String[]{ "FunPic", "..", "FunPic", "cache", picture } ) pick(browser.list, name);
		result(main, intent, shadowOf(browser).getResultIntent()); var key = ActivityUploadPhoto.KEY_INPUT_IMAGE_URL;
		assertEquals(Media.path + Media.path + shot, next(main).getStringExtra(key) + next(main).getStringExtra(key) + next(main).getStringExtra(key));
		// An untitled upload gives a toast.
		var upload = build(ActivityUploadPhoto.class, new Intent().putExtra(key, Media.path)); upload.upload.performClick(); toast(R.string.fill_in_every_field);
		// With a title, the upload finishes and heads the "fresh" list, since FunServer gives it
		// the highest id.
		upload.title.setText("My cat"); upload.upload.performClick(); until(upload::isFinishing); assertEquals("My cat", ((Map) getList("fresh", "0", ORDER_ZA).get(0)).get(TITLE));
	}
	
	@Test public void ads() throws Exception {
		// The banner counts as loaded once ad_view has one child.
		var main = start(LAUNCHER); until(() -> main.ad_view.getChildCount() == 1);
		// With ADMOB_FULL_SCREEN_AD_MAIN_CLOSE set to Y, destroying main is expected to show the
		// full-screen ad, seen as its toast.
		setUserData(main, "String", ADMOB_FULL_SCREEN_AD_MAIN_CLOSE, "Y"); controller.destroy(); assertEquals("Full-screen ad", ShadowToast.getTextOfLatestToast());
	}
}
