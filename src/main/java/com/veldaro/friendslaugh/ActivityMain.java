/*
 * Runs the main feed screen: a pull-to-refresh list of pictures that PictureLister loads page by
 * page on background threads, beside a left drawer that lists categories read from a serialized
 * object file under a profile header. load_wall fetches a page off the UI thread and hands the
 * outcome to handleUiMessage, whose codes 0 (rows added), 1 (fetch returned null), 2 (empty page)
 * and 10 (notification badge) switch the list, footer, error and loading views and clear
 * is_loading. array_list holds the rows that adpt shows, and item clicks find their row through an
 * Integer position read from the clicked view's tag. onActivityResult takes the results of child
 * screens (login, camera, gallery, file browser, browse history, full-image view) and carries on
 * the action that started each one. A background thread re-runs itself every 20 seconds to poll
 * notifications while can_get_notification is true, a flag that onPause clears and onResume sets.
 */
package com.veldaro.friendslaugh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldaro.moody.adapters.LivewallAdpt;
import com.veldaro.moody.adapters.SimpleIconTextAdpt;
import com.veldaro.moody.calls.ActMgr;
import com.veldaro.moody.calls.GlobParams;
import com.veldaro.moody.calls.PictureLister;
import com.veldaro.moody.calls.PublicCalls;
import com.veldaro.moody.customized.view.FastBlur;
import com.veldaro.moody.customized.view.RoundImageView;
import com.veldaro.moody.customized.view.SwipeRefreshLayout;
import com.veldaro.moody.facilities.BrowseHistory;
import com.veldaro.moody.facilities.DownloaderEx;
import com.veldaro.moody.facilities.ImageWorker;
import com.veldaro.moody.facilities.MD5;
import com.veldaro.moody.facilities.Poster;
import com.veldaro.moody.serializable.items.SerializedImageData;
import com.veldaro.moody.services.GetNotification;
import com.pompeiicity.funpic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActivityMain extends Activity{

	/**
	 * Extra key under which the full-image screen returns an item offset; onActivityResult adds it
	 * to the last opened position to scroll the list forward.
	 */
	public static String KEY_FULL_VIEW_ITEM_NUMBER = "KEY_FULL_VIEW_ITEM_NUMBER";
	/**
	 * Public and static, so it can be read without a reference to this activity; onCreate and
	 * onResume set it, and finish, onPause and onDestroy clear it.
	 */
	public static boolean IS_ALIVE = false;
	private String TAG = "ActivityMain";
	
	DrawerLayout navigation_layout;
	LinearLayout navigation_toggler; TextView category_text; FrameLayout notification; ImageView notification_indicator;
	LinearLayout header; ImageButton history;
	
	SwipeRefreshLayout refreshable_view; ImageButton upload; ImageButton refresh;
	FrameLayout loading_view; LinearLayout error_view; LinearLayout tap_to_refresh; LinearLayout ad_view;
	ListView list_view; View list_view_footer; FrameLayout list_view_footer_load; FrameLayout list_view_footer_failed; LinearLayout tap_to_retry;
	PopupWindow image_popup; ListView navigation; View list_view_last_like_view; /*for passing to login activity from like click*/
	
	private ArrayList<Map<String,String>> array_list;
	/**
	 * if_insert is true when some package started this screen with getCallingPackage available; it
	 * is passed to the adapter and decides whether insert_image hands a picture back to that
	 * caller.
	 */
	private LivewallAdpt adpt; private boolean if_insert = false;
	
	/**
	 * Guard for load_wall: set when a page fetch starts and cleared by handleUiMessage for codes
	 * 0, 1 and 2, so only one fetch runs at a time.
	 */
	boolean is_loading = false; 
	boolean menu_view_is_showing = false;
	
	/**
	 * category_obj is used both as the asset name and as the file name under GlobParams.mainDir();
	 * temp_shoot is filled in onCreate with the cache path that the camera writes to.
	 */
	private String category_obj = "category.obj"; private String temp_shoot = "";
	/**
	 * Category of the rows on screen; load_wall changes it only when a page with rows arrives, so
	 * a failed or empty load keeps the previous category.
	 */
	private String category_code = PictureLister.CATEGORY_HOT;
	
	/**
	 * can_get_notification lets the polling loop in get_notification schedule its next run;
	 * loading_notification stays true while that loop is alive, so onResume does not start a
	 * second one.
	 */
	private boolean can_get_notification = true; private boolean loading_notification = false;
	
	/**
	 * Posted to the UI thread once app settings are stored: it rebuilds the drawer from the
	 * category file that may have just been refreshed, loads the banner, and shows a full-screen
	 * ad only when the stored setting equals "Y".
	 */
	Runnable app_setting_loaded = new Runnable(){
		@Override public void run() {
			initialize_category(); AdSet.adSet(ActivityMain.this, ad_view, AdSet.BANNER_AD);
			if ( GlobParams.getStringData(GlobParams.ADMOB_FULL_SCREEN_AD_MAIN_OPEN).equals("Y") ) AdSet.adSet(ActivityMain.this, null, AdSet.FULL_SCREEN_AD);
		}
	};
	
	//DrawerLayout click listener
	DrawerListener drawer_listener = new DrawerListener(){
		@Override public void onDrawerClosed(View drawerView) {}
		// The header is refreshed on each opening because login state may change elsewhere;
		// passing false keeps a cached photo that decodes and skips the download.
		@Override public void onDrawerOpened(View drawerView) { setNavigationHeader(); loadProfilePhoto(false); }
		@Override public void onDrawerSlide(View drawerView, float slideOffset) {}
		@Override public void onDrawerStateChanged(int newState) {}
	};
	
	//SwipeList refresh listener
	SwipeRefreshLayout.OnRefreshListener pull_to_refresh = new SwipeRefreshLayout.OnRefreshListener() {
		// A refresh during a running load is ignored; "0" makes load_wall discard the current rows
		// and start the category from the top.
		@Override public void onRefresh() { if (!is_loading) load_wall("0",category_code); }
	};
	
	//List view element onClick listener
	OnClickListener list_view_item_click = new OnClickListener(){
		@Override public void onClick(View v) {
			// The adapter must set each clickable view's tag to its row index, and the rows must
			// be HashMap instances for this cast to succeed.
			int list_view_position = (Integer) v.getTag(); HashMap<String, String> map = (HashMap<String, String>) array_list.get(list_view_position); 
			SerializedImageData image_data = SerializedImageData.getImageData(map);
			switch ( v.getId() ){
				// The opened position is stored on list_view so the full-view result can scroll
				// forward from it.
				case R.id.play: case R.id.error_view: case R.id.image: list_view.setTag(list_view_position); popup_image(list_view_position); break;
				case R.id.share_button: share_something(list_view_position); break;
				case R.id.insert: insert_image(list_view_position); break;
				// The root view is what the like handler searches for the count and heart widgets
				// when the server answers.
				case R.id.heart_button: like_something(list_view_position,v.getRootView()); break;
				
				case R.id.number_of_comments: case R.id.comment_button: 
					Intent comment = new Intent(ActivityMain.this,ActivityComments.class);
					comment.putExtra(ActivityComments.KEY_IMAGE_DATA, image_data); startActivity(comment); break;
				
				case R.id.number_of_hearts: Intent people = new Intent(ActivityMain.this,ActivityPeople.class);
					people.putExtra(ActivityPeople.KEY_INPUT_PICTURE,image_data.get_picture()); 
					startActivity(people); break;
				
				case R.id.profile_picture: Intent intent = new Intent(ActivityMain.this , ActivityPerson.class);
					intent.putExtra(ActivityPerson.INPUT_UID, image_data.get_uid()); startActivity(intent); break;
				
				case R.id.overflow_button: 
					PublicCalls.item_overflow(ActivityMain.this, v, GlobParams.REPORT_POST_TYPE_PICTURE
							, image_data.get_picture(), "", image_data.get_title());
				break;
				default: break;
			}
		}
	};
	
	//Main class onClick listener
	OnClickListener click_listener = new OnClickListener(){
		@Override public void onClick(View v) {
			switch ( v.getId() ){
			case R.id.tap_to_refresh : load_wall("0",category_code); break;
			// The button held in the refresh field opens the settings screen; list reloads come
			// from the pull gesture or tap_to_refresh.
			case R.id.refresh: Intent settings_intent = new Intent(ActivityMain.this , ActivitySettings.class); startActivity(settings_intent); break;
			// The drawer is closed first; temp_shoot is handed to the upload dialog as the file
			// path for a camera shot.
			case R.id.upload: navigation_layout.closeDrawer(navigation); PublicCalls.upload_dialog(ActivityMain.this, temp_shoot); break;
			case R.id.toggle: toggle_navigation(); break;
			case R.id.history : startHistoryActivity(); break;
			case R.id.notification: popup_notify(); navigation_layout.closeDrawer(navigation); break;
			case R.id.tap_to_retry: tap_to_retry(); break;
			case R.id.basic_profile: 
				// Logged-in users go to their profile, others to the login screen.
				Intent profileintent = new Intent(ActivityMain.this , ActMgr.getLoginStatus() ? ActivityProfile.class : ActivityLogin.class); 
				startActivity(profileintent); navigation_layout.closeDrawer(navigation); break;
			case R.id.admin_protocol_btn: Intent adminintent = new Intent(ActivityMain.this , ActivityAdmin.class); 
				startActivity(adminintent); navigation_layout.closeDrawer(navigation); break;
			default: break;
			}
		}
	};
	
	//Handler to handle click event to update UI
	Handler handleUiMessage = new Handler(){ 
		// what 0 shows the rows in msg.obj, 1 handles a failed fetch, 2 an empty page and 10 the
		// notification badge; codes 0 to 2 also finish the load at the end.
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			
			if (msg.what==0) {
				if (adpt == null) {
					// load_wall nulls adpt when it starts from "0", so each fresh load builds a
					// new adapter over the new list.
					adpt = new LivewallAdpt(ActivityMain.this, (ArrayList<Map<String, String>>) msg.obj , list_view_item_click , if_insert);
					// The loading footer is added only if the first batch has more than 9 rows,
					// e.g. 10 rows add it and 9 do not; without a footer the scroll listener never
					// asks for more.
					if ( adpt.getCount() > 9 && list_view.getFooterViewsCount() == 0 ) list_view.addFooterView(list_view_footer);
					// A 6 dp spacer header is added once, e.g. 12 px at density 2.0; it shifts
					// list positions by one, which the scroll listener and the full-view result
					// make up for.
					if ( list_view.getHeaderViewsCount() == 0 ){ LinearLayout header_view = new LinearLayout(ActivityMain.this);
						LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
								(int) (6.0 * ActivityMain.this.getResources().getDisplayMetrics().density));
					header_view.setLayoutParams(params); list_view.addHeaderView(header_view); }
					list_view.setAdapter(adpt);
				} else adpt.notifyDataSetChanged();
				
				error_view.setVisibility(View.GONE); list_view_footer_failed.setVisibility(View.GONE);
				list_view_footer_load.setVisibility(View.VISIBLE);
			}
			
			else if (msg.what==1){
				// With nothing on screen the full-size error view appears; with rows already shown
				// only the footer switches to its failed state, where tap_to_retry is offered.
				if ( adpt == null || adpt.getCount() < 1 ){
					list_view_footer_failed.setVisibility(View.GONE); list_view_footer_load.setVisibility(View.GONE);
					error_view.setVisibility(View.VISIBLE);
				} else { list_view_footer_failed.setVisibility(View.VISIBLE); list_view_footer_load.setVisibility(View.GONE);
					error_view.setVisibility(View.GONE); }
			}
			
			else if (msg.what==2) { left_menu_adpt.refocusByCode(category_code);
				error_view.setVisibility(View.GONE); list_view_footer_load.setVisibility(View.GONE);
				list_view_footer_failed.setVisibility(View.VISIBLE); }
			
			else if (msg.what==10){
				// arg1 0 shows the badge; 1 and 2 hide it.
				if ( msg.arg1 == 0 ) notification_indicator.setVisibility(View.VISIBLE);
				else if ( msg.arg1 == 2 ) notification_indicator.setVisibility(View.GONE);
				else notification_indicator.setVisibility(View.GONE);
			}
			
			// Shared cleanup for codes 0 to 2: the title comes from the drawer adapter, falling
			// back to the "hot" string when no adapter exists or its text is empty, and clearing
			// is_loading lets the next load_wall run.
			if ( Arrays.asList(0,1,2).contains(msg.what) ){
				if ( left_menu_adpt != null ){ left_menu_adpt.refocusByCode(category_code); 
					category_text.setText(left_menu_adpt.getTextByCode(category_code));
				}
				else category_text.setText(getString(R.string.hot));
				if ( category_text.getText().toString().length() == 0 ) category_text.setText(getString(R.string.hot));
				refresh.setVisibility(View.VISIBLE); loading_view.setVisibility(View.GONE); 
				is_loading = false; 
				refreshable_view.setRefreshing(false);
			}
		}
	};
	
	//list view scroller event listener
	AbsListView.OnScrollListener onscroll_listener = new AbsListView.OnScrollListener(){
		// State kept across scroll events; last_item is the position used to save browse history.
		int last_item = 0; int first_item = 0; boolean is_moved_up = false;
		@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Nothing to do before any row is laid out.
			if ( list_view == null || list_view.getChildCount() < 1 ) return;
			first_item = list_view.getFirstVisiblePosition();
			last_item = list_view.getFirstVisiblePosition();
			// getCount includes the header and footer, so this fires when the footer itself is
			// visible; a new page is asked for unless the failed footer is showing.
			if ( list_view.getLastVisiblePosition() == (list_view.getCount() - 1 ) && list_view.getFooterViewsCount() > 0){
				if ( list_view_footer_failed.getVisibility()!=View.VISIBLE ) tap_to_retry();
			}
			
			try {
				// History is saved only when scrolling stops (idle) and not at the very top.
				// The stored id is the item's _ID plus one, e.g. "120" is saved as "121".
				if ( scrollState == SCROLL_STATE_IDLE && last_item >= 1 ){
					// Subtracting one undoes the header offset, e.g. list position 5 is array_list
					// index 4; the bound check skips positions past the data such as the footer.
					if ( last_item - 1 <= array_list.size() - 1 ) {
						Map<String,String> map = array_list.get(last_item - 1);
						int image_id_for_history = Integer.parseInt( map.get(PictureLister._ID) ) + 1;
						BrowseHistory.auto_history( category_code , image_id_for_history+"" , map.get(PictureLister.DIRECT_LINK_THN) );
					}
				}
			} catch (Exception ex){}
		}
		// Not needed: all work happens when the scroll state changes.
		@Override public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Marks the screen as running before any loading starts.
		IS_ALIVE = true;
		
		navigation_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigation_toggler = (LinearLayout) findViewById(R.id.toggle); header = (LinearLayout) findViewById(R.id.header);
		category_text = (TextView) findViewById(R.id.category_text); notification = (FrameLayout) findViewById(R.id.notification);
		notification_indicator = (ImageView) findViewById(R.id.notification_indicator); history = (ImageButton) findViewById(R.id.history);
		refreshable_view = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
		upload = (ImageButton) findViewById(R.id.upload); refresh = (ImageButton) findViewById(R.id.refresh);
		loading_view = (FrameLayout) findViewById(R.id.loading_view);
		error_view = (LinearLayout) findViewById(R.id.error_view); tap_to_refresh = (LinearLayout) findViewById(R.id.tap_to_refresh);
		list_view = (ListView) findViewById(R.id.listview); navigation = (ListView) findViewById(R.id.navigation);
		ad_view = (LinearLayout) findViewById(R.id.ad_view);
		// The footer is inflated once and reused; its load and failed children are toggled instead
		// of replacing the view.
		list_view_footer = LayoutInflater.from(this).inflate(R.layout.refresh_bottom_item, null); 
		list_view_footer_load = (FrameLayout) list_view_footer.findViewById(R.id.loading_bottom_item);
		list_view_footer_failed = (FrameLayout) list_view_footer.findViewById(R.id.failed_bottom_item);
		tap_to_retry = (LinearLayout) list_view_footer.findViewById(R.id.tap_to_retry);
		
		navigation_layout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		// The failed footer starts hidden, and the empty array_list makes tap_to_retry a no-op
		// until the first page arrives.
		list_view_footer_failed.setVisibility(View.GONE); array_list = new ArrayList<Map<String,String>>();
		temp_shoot = GlobParams.cacheDir() + "temp_shoot.jpg";
		
		list_view.setOnScrollListener(onscroll_listener); navigation_toggler.setOnClickListener(click_listener);
		navigation_layout.setDrawerListener(drawer_listener); refreshable_view.setOnRefreshListener(pull_to_refresh);
		refresh.setOnClickListener(click_listener); upload.setOnClickListener(click_listener);
		notification.setOnClickListener(click_listener);
		tap_to_refresh.setOnClickListener(click_listener); tap_to_retry.setOnClickListener(click_listener);
		history.setOnClickListener(click_listener);
		
		// getCallingPackage is non-null only when this activity was started for a result, which is
		// when a picture can be returned through insert_image.
		if (getCallingPackage()!=null) if_insert = true; else if_insert = false;
		
		// A failure to start the notification service is swallowed so the screen still opens.
		try { //Start the notification service
			Intent service = new Intent(this,GetNotification.class); startService(service);
		} catch (Exception ex){}
		
		// initialize_category first builds the drawer from the local or bundled files;
		// load_necessary_data then fetches fresh copies on a thread and rebuilds it through
		// app_setting_loaded.
		initialize_category(); load_necessary_data(); // Call it after init main screen layout elements
		// Opens with the first page of the current category, which starts as the "hot" code.
		load_wall("0",category_code);
		
		get_notification(); // Get the notification for first time.
	}
	
	/**
	 * Builds the drawer header and stores its holder as the navigation list's tag;
	 * setNavigationHeader, loadProfilePhoto and toggle_navigation read that tag, so this must run
	 * before them. Passing true to loadProfilePhoto drops the cached photo after showing it, so a
	 * fresh copy is downloaded on each build.
	 */
	private View get_navigation_header(){
		View v = LayoutInflater.from(this).inflate(R.layout.item_header_profile, null);
		final NavigationHeaderHolder holder = new NavigationHeaderHolder();
		holder.basic_profile = (LinearLayout) v.findViewById(R.id.basic_profile); holder.downloader = null;
		holder.profile_picture = (RoundImageView) v.findViewById(R.id.profile_picture);
		holder.nick_name = (TextView) v.findViewById(R.id.nick_name); holder.mood_msg = (TextView) v.findViewById(R.id.mood_message);
		holder.login_btn = (TextView) v.findViewById(R.id.login); holder.admin = (LinearLayout) v.findViewById(R.id.admin_protocol_btn);
		holder.background = (ImageView) v.findViewById(R.id.profile_background); navigation.setTag(holder);
		holder.admin.setOnClickListener(click_listener); holder.basic_profile.setOnClickListener(click_listener);
		// Hidden until setNavigationHeader confirms the user is an admin.
		holder.admin.setVisibility(View.GONE);
		
		setNavigationHeader(); loadProfilePhoto(true); return v;
	}
	
	/**
	 * For a logged-in user it shows the name and mood message, hides the login button and shows
	 * the admin entry only when App.isAdmin() is true; a logged-out user sees only the login
	 * button, and the admin entry keeps its current visibility.
	 */
	private void setNavigationHeader(){
		NavigationHeaderHolder holder = (NavigationHeaderHolder) navigation.getTag();
		if ( ActMgr.getLoginStatus() ){
			holder.nick_name.setText(ActMgr.getName(this)); holder.mood_msg.setText(ActMgr.getMoodMsg(this));
			holder.nick_name.setVisibility(View.VISIBLE); holder.mood_msg.setVisibility(View.VISIBLE);
			holder.login_btn.setVisibility(View.GONE);
			if ( App.isAdmin() ) holder.admin.setVisibility(View.VISIBLE);
			else holder.admin.setVisibility(View.GONE);
		} else {
			holder.login_btn.setVisibility(View.VISIBLE); holder.nick_name.setVisibility(View.GONE);
			holder.mood_msg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the cached photo and a blurred copy as the header background when the cache file
	 * decodes; with remove_profile_photo false it stops there, otherwise the cache file is deleted
	 * and a download starts, and a file that does not decode is deleted and downloaded again.
	 */
	private void loadProfilePhoto(boolean remove_profile_photo){
		final NavigationHeaderHolder holder = (NavigationHeaderHolder) navigation.getTag();
		// Decode target of 180 dp per side, e.g. 540 px at density 3.0.
		final int image_size = (int) (180.0 * getResources().getDisplayMetrics().density);
		String photo_url = GlobParams.getStringData(ActMgr.KEY_ACC_PHOTO); String local_photo_url = GlobParams.getCache(photo_url); 
		// An empty cache path or a missing file skips straight to the download.
		if ( local_photo_url.length() > 0 && new File(local_photo_url).exists() ){
			Bitmap bmp = ImageWorker.getLocalBitmap(local_photo_url, this, image_size, image_size);
			if ( bmp != null ){ holder.profile_picture.setImageBitmap(bmp); 
				PublicCalls.setBackground(holder.background , FastBlur.doBlur(bmp, 36, false));
				if ( !remove_profile_photo ) return;
				new File(local_photo_url).delete();
			} else new File(local_photo_url).delete();
		}
		
		// The download is stored in the holder, so a second one starts only when none exists or
		// the last one has stopped running.
		if ( holder.downloader == null || !holder.downloader.isRunning ){
			holder.downloader = new DownloaderEx(photo_url, local_photo_url, 1000L , new DownloaderEx.Callback(){
				@Override public void onProcessing(int loaded, int total) {}
				// The downloaded file is decoded at the same size and shown the same way as a
				// cached one; a file that does not decode leaves the header as it was.
				@Override public void onFinish(String file_url) { Bitmap bmp = ImageWorker.getLocalBitmap(file_url, ActivityMain.this, image_size, image_size);
					if ( bmp != null ){
						holder.profile_picture.setImageBitmap(bmp); 
						PublicCalls.setBackground(holder.background , FastBlur.doBlur(bmp, 36, false));
					}
				}

				@Override public void onFailed(String file_url, String reason) {}
			});
		}
	}
	
	//LOAD APPLICATION SETTINGS AND OTHER NECESSARY THINGS
		private void load_necessary_data(){
			// On one background thread it fetches categories, comment faces and app settings in
			// that order, writing each to its file only when the map is non-empty; the UI refresh
			// is posted only when the settings map is non-null.
			new Thread(new Runnable(){
				public void run(){
					Map map = PictureLister.getCategories(); 
					if ( map != null && map.size() > 0 ) PublicCalls.write_object(ActivityMain.this, map, GlobParams.mainDir() + category_obj);
					//get_comment_face_list
					map = PictureLister.getCommentFaceList(); if ( map != null && map.size() > 0 ) PublicCalls.write_object(ActivityMain.this, map, 
						GlobParams.FACE_LIST_FILE_PATH);
					//get_app_setting
					map = PictureLister.getAppSetting(); if ( map != null ) { for ( int i = 0 ; i < map.size() ; i ++ )  { Map submap = (Map) map.get(i);
						// The settings map is read with int keys 0 to size-1, each entry a map
						// holding a parameter name and its value, stored as string user data.
						GlobParams.setUserData(ActivityMain.this,"String",(String) submap.get(GlobParams.KEY_APP_SETTING_PARAMS),
								(String) submap.get(GlobParams.KEY_APP_SETTING_VALUE));
					}
						
						// Drawer rebuild and ads run on the UI thread once the settings are
						// stored.
						runOnUiThread(app_setting_loaded);
					}
				}
			}).start();
		}
		
		/**
		 * Copies the bundled category and face files on first use, then turns the category map,
		 * keyed 0 to n-1, into parallel code, name and icon URL arrays for the drawer adapter.
		 */
		private void initialize_category() {
			String category_object = GlobParams.mainDir() + category_obj;
			if ( !new File(category_object).exists() ) PublicCalls.CopyAssets(category_obj, category_object);
			
			if ( !new File(GlobParams.FACE_LIST_FILE_PATH).exists() ) PublicCalls.CopyAssets("face_icon.obj", GlobParams.FACE_LIST_FILE_PATH);
			
			if ( new File(category_object).exists() ){
				Map map = (Map) PublicCalls.read_object(ActivityMain.this, category_object); Map sub_map; 
				// text and code are final so the item listener below can read them.
				final String[] text = new String[map.size()]; String[] url = new String[map.size()]; final String[] code = new String[map.size()]; 
				for ( int i = 0 ; i < map.size() ; i ++ ){
					sub_map = (Map) map.get(i); code[i] = (String) sub_map.get(PictureLister.CATEGORY_CODE);
					text[i] = (String) sub_map.get(PictureLister.CATEGORY_NAME); 
					// The icon URL is the icon location joined with the icon file name.
					url[i] = (String) sub_map.get(PictureLister.CATEGORY_WHERE_ICON) + sub_map.get(PictureLister.CATEGORY_ICON_NAME);
				}
				
				left_menu_data = new HashMap(); left_menu_data.put(SimpleIconTextAdpt.KEY_CODE, code);
				left_menu_data.put(SimpleIconTextAdpt.KEY_TEXT, text); left_menu_data.put(SimpleIconTextAdpt.KEY_ICON_URL, url);
				left_menu_adpt = new SimpleIconTextAdpt(this, left_menu_data , 0 , R.layout.item_icon_text_selection_white);
				
				// This method can run twice (onCreate and app_setting_loaded), so the header is
				// added only once.
				if ( navigation.getHeaderViewsCount() == 0 ) navigation.addHeaderView(get_navigation_header()); // Only first time for left navigation
				navigation.setAdapter(left_menu_adpt);
				navigation.setOnItemClickListener(new OnItemClickListener(){
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						position = position - 1; //There was added navigation header, so have to subtract 1 from this sub menu position
						if ( position < 0 ) return; // The header itself was tapped
						
						// The last adapter entry opens browse history instead of loading a
						// category, e.g. with 5 entries the one at index 4.
						if ( position == left_menu_adpt.getCount() - 1 ){ Intent bhintent = new Intent(ActivityMain.this , ActivityBrowseHistory.class);
							startActivityForResult(bhintent,ActivityBrowseHistory.ACTIVITY_CODE); navigation_layout.closeDrawer(navigation);} 
						else {
							// The title changes at once, while category_code follows only when
							// load_wall gets rows; a tap during a running load is dropped by
							// load_wall.
							category_text.setText(text[position]); load_wall("0",code[position]);
							left_menu_adpt.mSelected_index = position; left_menu_adpt.notifyDataSetChanged();
							navigation_layout.closeDrawer(navigation);
						}
					}
				});
			}
		}
	
	/**
	 * Built by initialize_category and null until then, which handleUiMessage checks before using
	 * it.
	 */
	SimpleIconTextAdpt left_menu_adpt; HashMap left_menu_data;
	
	/**
	 * The cached full image is found by the MD5 of its full link, copied to a fixed temp name with
	 * the row's file type, and returned on the launching intent as data and EXTRA_STREAM before
	 * this screen finishes. The old copy is deleted first so the exists check reflects this copy.
	 */
	private void insert_image(int position){
		Map<String,String> map = array_list.get(position);
		String from_file = GlobParams.cacheDir() + MD5.getMD5(map.get(PictureLister.DIRECT_LINK_FULL)); 
		String to_file = GlobParams.cacheDir() + "temp_image" + map.get(PictureLister.FILE_TYPE);
		File copied_file = new File(to_file); copied_file.delete(); PublicCalls.copyFile(from_file, to_file);
		if (!copied_file.exists()){ Log.v(TAG,"copied file " + to_file + " not existing."); return; }
		Intent intent = getIntent();
		intent.setData(Uri.fromFile(copied_file)); intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copied_file));
		intent.putExtra(Intent.EXTRA_TEXT, "http://app.example/share"); intent.putExtra(Intent.EXTRA_SUBJECT, "http://app.example/share");
		ActivityMain.this.setResult(RESULT_OK, intent); ActivityMain.this.finish();
	}
	
	/**
	 * Hands the row's id, full link, file type and title to PublicCalls.share.
	 */
	private void share_something(int position){
		Map<String,String> map = array_list.get(position);
		PublicCalls.share(this, map.get(PictureLister._ID), map.get(PictureLister.DIRECT_LINK_FULL), 
				map.get(PictureLister.FILE_TYPE), map.get(PictureLister.TITLE));
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////  LIKE METHODS  ///////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void like_something(final int position, final View v){
		// The position may come back through the login result after the list has changed, so
		// out-of-range values are dropped.
		if (position < 0 || position > array_list.size() - 1 ) return;
		final Map<String,String> map = array_list.get(position); 
		final String picture = map.get(PictureLister.PICTURE); list_view_last_like_view = v;
		
		// The caller tag carries the position, e.g. "like_something_7", which onActivityResult
		// splits to retry the like once login succeeds.
		if ( !ActMgr.checkLogin(this,false,-1) ){ Intent intent = new Intent(this,ActivityLogin.class); intent.putExtra(ActivityLogin.CALLING_FROM_WHO, "like_something_"+position);
			startActivityForResult(intent, ActivityLogin.ACTIVITY_CODE);
		} else {
			// Created on the UI thread, so its messages run there; field 1 of the reply is the
			// like count and field 4 the like status, where "2" shows the active heart. The row
			// map is updated too so recycled views show the new values.
			final Handler handler = new Handler(){
				public void handleMessage(Message msg) { super.handleMessage(msg);
					if ( msg.what == 0 ){ TextView number = (TextView)  v.findViewById(R.id.number_of_hearts); ImageView heart_button = (ImageView) v.findViewById(R.id.heart_button); 
						String number_of_like = Poster.getPostResult((String) msg.obj, 1); String heart_status = Poster.getPostResult((String) msg.obj, 4);
						number.setText(number_of_like + " " + getResources().getString(R.string.collects).toLowerCase(Locale.ENGLISH));
						if ( heart_status.equals("2") ) heart_button.setImageResource(R.drawable.feed_button_like_active); else heart_button.setImageResource(R.drawable.feed_button_like);
						
						map.put(PictureLister.LIKE_COUNT, number_of_like); map.put(PictureLister.LIKE_STATUS, heart_status );
						
						array_list.set(position, map); if ( adpt != null ) adpt.notifyDataSetChanged();
					}
				}
			};
			
			/*The connection to the server should be in a thread.*/
			new Thread(new Runnable(){
					// The network call stays off the UI thread; only a "100" status in field 0
					// sends code 0, and code 1 is not handled.
					public void run(){ String result = PictureLister.likeSomething(picture,ActivityMain.this);
							if (Poster.getPostResult(result, 0).equals("100")) handler.sendMessage(handler.obtainMessage(0,result));
							else handler.sendMessage(handler.obtainMessage(1,result)); Log.v("like result",result); }
				}).start();
		}
	}
	
	/**
	 * Collects up to 30 consecutive rows from position for the full-image screen, stopping before
	 * a later row with more than one picture; a multi-picture row at the start is sent alone. E.g.
	 * from row 3 with picture counts 1, 1, 3 the list holds rows 3 and 4.
	 */
	private void popup_image(int position){
		if ( adpt == null ) Log.v("","list view adapter is null");
		Intent intent = new Intent(this,ActivityFullImageView.class); 
		ArrayList<SerializedImageData> list = new ArrayList<SerializedImageData>(); HashMap<String, String> map;
		SerializedImageData image_data;int num_of_pics;
		for ( int i = position ; i < position + 30 ; i ++ ){
			if ( i < 0 ) continue;
			if ( i > array_list.size() - 1 ) break;
			map = (HashMap<String, String>) array_list.get(i);
			image_data = SerializedImageData.getImageData(map); num_of_pics = Integer.parseInt(image_data.get_num_of_pics());
			if ( i > position && num_of_pics > 1 ) break;
			list.add( image_data );
			if ( num_of_pics > 1 ) break;
		} 
		
		intent.putExtra(ActivityFullImageView.IN_CATEGORY_CODE, category_code);
		intent.putExtra(ActivityFullImageView.IN_LIVE_WALL_LIST, list);
			// The zoom animation replaces the default activity transition.
			startActivityForResult(intent,ActivityFullImageView.ACTIVITY_CODE); overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	private void popup_notify(){
		// The list opens only when ActMgr.checkLogin passes.
		if ( ActMgr.checkLogin(this,true,-1) ){ Intent intent = new Intent(this,ActivityNotificationList.class); 
			startActivity(intent); }
	}
	
	/**
	 * On opening, the admin entry is re-checked because admin status may have changed since the
	 * header was built.
	 */
	private void toggle_navigation(){
		if (navigation_layout.isDrawerOpen(navigation)) navigation_layout.closeDrawer(navigation);
		else {
			navigation_layout.openDrawer(navigation);
			NavigationHeaderHolder holder = (NavigationHeaderHolder) navigation.getTag();
			if ( App.isAdmin() ) holder.admin.setVisibility(View.VISIBLE); else holder.admin.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Closes the drawer if open, then opens browse history for a result handled in
	 * onActivityResult.
	 */
	private void startHistoryActivity(){
		if ( navigation_layout.isDrawerOpen(navigation) ) navigation_layout.closeDrawer(navigation);
		Intent bhintent = new Intent(this , ActivityBrowseHistory.class); 
			startActivityForResult(bhintent,ActivityBrowseHistory.ACTIVITY_CODE);
	}
	
	/**
	 * last_item_id "0" restarts the category and any other id asks for the rows after it. A call
	 * during a running load is logged and dropped. The fetch runs on a thread: null sends code 1,
	 * an empty map code 2, and rows are merged on the UI thread.
	 */
	public void load_wall(final String last_item_id, final String category){
		if ( is_loading ) Log.v("","it is loading"); else { refreshable_view.setRefreshing(true); is_loading = true; refresh.setVisibility(View.GONE); loading_view.setVisibility(View.VISIBLE); error_view.setVisibility(View.GONE);
			new Thread(new Runnable(){ public void run(){
					Map<String,Map<String,String>> map = PictureLister.getList(category,last_item_id,PictureLister.ORDER_ZA);
					if (map == null) handleUiMessage.sendEmptyMessage(1); /*failed to connect*/ else { 
						// The list changes on the UI thread, and is handled at once.
						if (map.size()==0) handleUiMessage.sendEmptyMessage(2); /*there is no item*/ else runOnUiThread(new Runnable(){ public void run(){
							// The category becomes current only once it has rows.
							category_code = category;
							// A restart drops the old list and adapter so handleUiMessage builds a
							// new adapter.
							if (last_item_id.equals("0")) { array_list = new ArrayList<Map<String,String>>(); adpt = null; }
							else if ( array_list == null ) array_list = new ArrayList<Map<String,String>>();
							// The page map is keyed 0 to size-1, and rows are appended in that
							// order.
							for (int i = 0 ; i < map.size() ; i ++) array_list.add( map.get(i) );
							Message msg = new Message(); msg.what = 0; msg.obj = array_list;
							// Called directly instead of sent, since this already runs on the UI
							// thread.
							handleUiMessage.handleMessage(msg);
						}});
					}
				}
			}).start();
		}
	}
	
	/**
	 * Asks for the page after the last row's _ID with the footer set to loading; with an empty
	 * list it does nothing.
	 */
	private void tap_to_retry(){
		if ( array_list.size() > 0 ){
			list_view_footer_failed.setVisibility(View.GONE); list_view_footer_load.setVisibility(View.VISIBLE);
			Map<String, String> map = array_list.get(array_list.size()-1); String _last_number = map.get(PictureLister._ID);
			load_wall(_last_number,category_code);
		}
	}
	
	/**
	 * Returns a translation that keeps the view at its end point once finished, since fill-after
	 * is set.
	 */
	private TranslateAnimation move_view(float fromX, float toX, float fromY, float toY, int duration) {
		TranslateAnimation move = new TranslateAnimation(fromX, toX, fromY, toY);
		move.setDuration(duration); move.setFillAfter(true); return move;
	}

	/**
	 * Each run marks polling active, checks login, stores the reply under KEY_NOTIFY_NUMBER and
	 * sends code 10: arg1 0 when field 1 or field 2 is at least 1, 1 otherwise, 2 for a "102"
	 * reply or a logged-out user. E.g. fields "0" and "3" give arg1 0 and the badge shows. It then
	 * sleeps 20 seconds and starts again on a new thread, or ends and clears loading_notification.
	 */
	private void get_notification(){
		loading_notification = true; new Thread(new Runnable(){ public void run(){
			if ( ActMgr.checkLogin(ActivityMain.this,false,-1) ){ 
				/*The connection to the server should be in a thread.*/ String result = PictureLister.get_notification();
				if ( Poster.getPostResult(result, 0).equals("100") ){
					GlobParams.setUserData(ActivityMain.this, "String", GlobParams.KEY_NOTIFY_NUMBER, result);
					// A field that is not a number skips the message, so the badge keeps its last
					// state.
					try { if ( Integer.parseInt(Poster.getPostResult(result, 1)) >= 1 || Integer.parseInt(Poster.getPostResult(result, 2)) >= 1 )
						handleUiMessage.sendMessage( Message.obtain( handleUiMessage , 10, 0, 0) );
						else handleUiMessage.sendMessage( Message.obtain( handleUiMessage , 10, 1, 0) );
					} catch (Exception ex){} }
				else if ( result.equals("102")) handleUiMessage.sendMessage( Message.obtain( handleUiMessage , 10, 2 , 0) );
				else GlobParams.setUserData(ActivityMain.this, "String", GlobParams.KEY_NOTIFY_NUMBER, "");
			} else { handleUiMessage.sendMessage( Message.obtain( handleUiMessage , 10, 2, 0) ); GlobParams.setUserData(ActivityMain.this, "String", GlobParams.KEY_NOTIFY_NUMBER, "");}
			// Sets the 20-second poll interval.
			try { Thread.sleep(20 * 1000); } catch (InterruptedException e) { e.printStackTrace(); }
			// onPause clears the flag, so the loop ends within one interval and onResume can start
			// a new one.
			if ( can_get_notification ) get_notification(); else loading_notification = false;
		}}).start();
	}
	
	@Override
	public void onBackPressed() {
		// The rating prompt appears only when asking is enabled and the user has not opted out;
		// any choice in the list then closes the screen, while cancelling only dismisses the
		// dialog.
		if ( GlobParams.getStringData(GlobParams.ASK_FOR_REVIEW_WHEN_CLOSE).equals(GlobParams.YES_VALUE) 
				&& !GlobParams.getStringData(GlobParams.KEY_IF_ASK_FOR_START).equals(GlobParams.NO_VALUE) ){
	
			String[] options = new String[3]; options[0] = getString(R.string.yes_of_course); 
			options[1] = getString(R.string.next_time); options[2] = getString(R.string.dont_ask_me_again);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.give_it_5_star_if_you_like_this_app_I_need_your_support).setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which){
				switch (which) {
				case 0: 
					// Marks the prompt as done, then opens the market details page for this
					// package; if no activity can open it, the dialog is dismissed.
					GlobParams.setUserData(ActivityMain.this, "String", GlobParams.KEY_IF_ASK_FOR_START, GlobParams.NO_VALUE);
					Uri uri = Uri.parse( "market://details?id=" + getApplicationContext().getPackageName());
					Log.v(TAG,uri.toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try { startActivity(intent); } catch ( Exception ex ) { dialog.dismiss(); }
				break;
	
				case 1: dialog.dismiss(); break;
	
				case 2: /*Don't ask me next time selected*/
					// Stores the opt-out so the next back press exits directly.
					GlobParams.setUserData(ActivityMain.this, "String", GlobParams.KEY_IF_ASK_FOR_START, GlobParams.NO_VALUE); dialog.dismiss(); break;
				}
				
				// Runs for every option, so the screen always closes after a choice.
				finish();
			}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() { public void onCancel(DialogInterface dialog) { dialog.dismiss(); }});
			builder.create().show(); 
		} else super.onBackPressed();
	}
	
	@Override public void finish() { super.finish(); IS_ALIVE = false; }
	
	/**
	 * Stops the polling loop at its next check and shows a full-screen ad on close when that
	 * setting equals "Y".
	 */
	@Override public void onDestroy() { super.onDestroy(); can_get_notification = false; IS_ALIVE = false; 
		if ( GlobParams.getStringData(GlobParams.ADMOB_FULL_SCREEN_AD_MAIN_CLOSE).equals("Y") ) AdSet.adSet(this, null, AdSet.FULL_SCREEN_AD);
	}
	@Override public void onPause() { super.onPause(); can_get_notification = false; IS_ALIVE = false; }
	/**
	 * A loop still inside its 20-second sleep sees the flag set again and carries on, so a new one
	 * starts only when the last has ended.
	 */
	@Override public void onResume() { super.onResume(); can_get_notification = true; IS_ALIVE = true; if ( !loading_notification ) get_notification(); }
	
	/**
	 * Only RESULT_OK results are handled; each block tests its own request code, and several
	 * blocks end the method early when data is missing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			// Simple List View RESULT
			if ( requestCode == ActivitySimpleListView.ACTIVITY_CODE ){
				if ( data == null || !data.getExtras().containsKey(ActivitySimpleListView.RESULT_SELECTION_CODE) ) return;
				Log.v("request data","Selected position: " + data.getIntExtra(ActivitySimpleListView.RESULT_POSITION, 0));
				Log.v("request data","Selected string: " + data.getStringExtra(ActivitySimpleListView.RESULT_TEXT));
				Log.v("request data","Selected code: " + data.getStringExtra(ActivitySimpleListView.RESULT_SELECTION_CODE));
				
				// A selection switches category directly and reloads from the top.
				category_code = data.getStringExtra(ActivitySimpleListView.RESULT_SELECTION_CODE);
				category_text.setText(data.getStringExtra(ActivitySimpleListView.RESULT_TEXT)); load_wall("0",category_code);
			}
		
		// Camera in Uri 
		if (requestCode == GlobParams.ACTIVITY_CODE_CAMERA_INTENT || 
				requestCode == GlobParams.ACTIVITY_CODE_CHOOSER_INTENT) { String real_path;
	        // A gallery pick returns a content Uri that is resolved to a file path; a camera shot
	        // was written to temp_shoot; either path then goes to the upload screen.
	        if (requestCode == GlobParams.ACTIVITY_CODE_CHOOSER_INTENT) {
	            Uri selectedImage = data.getData(); real_path = ImageWorker.getRealPathFromURI(this, selectedImage);
	        } else real_path = temp_shoot;
	        
	        if ( real_path == null || real_path.length() == 0 ) return;
	        Intent intent = new Intent( ActivityMain.this , ActivityUploadPhoto.class );
	        intent.putExtra(ActivityUploadPhoto.KEY_INPUT_IMAGE_URL, real_path );
	        startActivityForResult( intent , ActivityUploadPhoto.ACTIVITY_CODE);
	    }
		
		// File Browser RESULT
		if ( requestCode == GlobParams.ACTIVITY_CODE_FILE_BROWSER ) 
			{Bundle bundle = data.getExtras(); if ( bundle == null ) return;
			// The file browser returns a path that goes straight to the upload screen.
			String image_url = data.getStringExtra(ActivityFileBrowser.RESULT_SELECTED_ITEM);
			
			Intent intent = new Intent(this,ActivityUploadPhoto.class);
			intent.putExtra(ActivityUploadPhoto.KEY_INPUT_IMAGE_URL, image_url);
			startActivityForResult(intent,ActivityUploadPhoto.ACTIVITY_CODE);
		}
		
		// Browser History RESULT
		if ( requestCode == ActivityBrowseHistory.ACTIVITY_CODE ) 
			{Bundle bundle = data.getExtras(); if ( bundle == null ) return;
				
			// Both the category and the saved item id are needed to resume; the id is the value
			// auto_history stored, which is the row _ID plus one.
			if ( !bundle.containsKey(BrowseHistory.KEY_CATEGORY_CODE) || 
					!bundle.containsKey(BrowseHistory.KEY_LAST_ITEM_ID) ) return;
				
			String code = bundle.getString(BrowseHistory.KEY_CATEGORY_CODE);
			String item_id = bundle.getString(BrowseHistory.KEY_LAST_ITEM_ID);
			
			// Detaching the adapter and nulling adpt makes handleUiMessage build a fresh one, even
			// though last_item_id is not "0".
			list_view.setAdapter(null); array_list = new ArrayList<Map<String,String>>();
			adpt = null; load_wall(item_id,code);
		}
		
		// Full View RESULT
		if ( requestCode == ActivityFullImageView.ACTIVITY_CODE ){ if ( data == null ) return;
			// Only forward moves are applied, from the opened row or else the first visible row,
			// and clamped to the last row. E.g. opened at 4, delta 3 and 10 rows gives position 7;
			// reaching the last row also asks for the next page.
			if ( data.getExtras().containsKey(KEY_FULL_VIEW_ITEM_NUMBER) ){ int delta = data.getExtras().getInt(KEY_FULL_VIEW_ITEM_NUMBER);
				int selected_item = 0; if ( list_view.getTag() == null ) selected_item = list_view.getFirstVisiblePosition();
				else selected_item = (Integer) list_view.getTag();
				
				if ( delta > 0 ) { int position = selected_item + delta;  
					if ( position > array_list.size() -1 ) position = array_list.size() - 1;
					list_view.setSelection( position + 1 ); // + 1 for the header row
					if ( position == array_list.size()-1 ) tap_to_retry();
					// Posted so the refresh runs after the selection change is laid out.
					list_view.post(new Runnable(){ public void run() { adpt.notifyDataSetChanged(); } } );
					Map<String, String> map = array_list.get(position);
					try {
						// Saved the same way as the scroll listener, as _ID plus one; a bad _ID
						// skips the save.
						int image_id_for_history = Integer.parseInt( map.get(PictureLister._ID) ) + 1;
						BrowseHistory.auto_history( category_code , image_id_for_history+"" , map.get(PictureLister.DIRECT_LINK_THN) );
					} catch (Exception ex){}
				}
			}
		}
		
		//Login Activity Result
		if ( requestCode == ActivityLogin.ACTIVITY_CODE ){ if ( data == null ) return;
			// Resumes what needed a login: a camera shot into temp_shoot, with any old file
			// deleted first, a gallery pick, or the like that was pending.
			if ( data.getExtras().containsKey( ActivityLogin.CALLING_FROM_WHO ) && 
				data.getExtras().getString(ActivityLogin.CALLING_FROM_WHO).equals("post_from_camera")){
				    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				    File file = new File(temp_shoot); if ( file.exists() ) file.delete();
				    Uri outputFileUri = Uri.fromFile(file);
				    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri); startActivityForResult(intent, GlobParams.ACTIVITY_CODE_CAMERA_INTENT);
			} else if ( data.getExtras().containsKey( ActivityLogin.CALLING_FROM_WHO ) && 
					data.getExtras().getString(ActivityLogin.CALLING_FROM_WHO).equals("post_from_gallery")){
						Intent intent = new Intent(Intent.ACTION_PICK); 
						intent.setType("image/*"); startActivityForResult(intent, GlobParams.ACTIVITY_CODE_CHOOSER_INTENT);
			} else if ( data.getExtras().containsKey( ActivityLogin.CALLING_FROM_WHO ) && 
					data.getExtras().getString(ActivityLogin.CALLING_FROM_WHO).startsWith("like_something")){
						// Index 2 of the split tag is the position, e.g. "like_something_12" gives
						// 12.
						int list_view_position = Integer.parseInt(data.getExtras().getString(ActivityLogin.CALLING_FROM_WHO).split("_")[2]);
						if ( list_view_last_like_view != null ) like_something(list_view_position, list_view_last_like_view);
			}
		}
		}
	}

	/**
	 * Widgets of the drawer header plus the running photo download, kept as the navigation list's
	 * tag so they are looked up once.
	 */
	private class NavigationHeaderHolder{
		public LinearLayout basic_profile; public RoundImageView profile_picture;
		public ImageView background;
		public TextView nick_name; public TextView mood_msg; public LinearLayout admin;
		public TextView login_btn;  public DownloaderEx downloader;
	}
}
