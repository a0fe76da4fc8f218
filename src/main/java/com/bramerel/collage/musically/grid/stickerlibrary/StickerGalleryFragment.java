/*
 * Lets the user pick stickers from categories shown one at a time in a grid, with a left drawer
 * listing the categories, up to maxSelection counted together with baseCount. onCreateView builds
 * the header, buttons, toggle and drawer, and onActivityCreated then builds the grid and opens the
 * drawer after a delay. Grid clicks toggle each StickerItem's selectCount, keep selectedItems in
 * step and show the running total in the header. The OK button zeroes all counts and hands the
 * chosen items to a StickerSelectionListener, or removes the fragment when none is set; the menu
 * button opens the drawer or resets the selection.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.girls.hear.changer.R;
import com.bramerel.collage.musically.grid.collage.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class StickerGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

	GridView gridView;
	StickerGridAdapter gridAdapter;
	TextView headerText;
	Context appContext;
	final int maxSelection = 12;
	/**
	 * Checked on OK: at zero or below, the chosen items are delivered at once and the delayed
	 * ProgressHideTask does nothing.
	 */
	int pendingLoads = 0;
	ImageView toggleButton;
	Animation showAnim;
	Animation hideAnim;
	StickerNavItem[] navItems;
	ListView drawerList;
	/**
	 * Drawer row of the last category click; NavItemClickListener skips reloading the grid when
	 * that same row is clicked again.
	 */
	int lastPosition = selectedIndex;
	/**
	 * Right edge of toggleButton in screen pixels, 0 until measureToggle has run.
	 */
	int toggleRight = 0;
	DrawerLayout drawerLayout;
	Activity activity;
	/**
	 * Used inside the anonymous and inner classes, where this would name the listener, to remove
	 * this fragment.
	 */
	StickerGalleryFragment self = this;

	StickerSelectionListener selectionListener;

	float drawerOffset = 0;

	View progressView;

	// sticker data set. 2D array containing all sticker
	// The stickers are grouped in category, each category is array of sticker items
	StickerItem[][] stickerGroups;

	/**
	 * Shared by the menu and OK buttons, which it tells apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		// Posted 30 seconds after OK is pressed; if pendingLoads is still above zero then, it
		// hides the progress view and removes the fragment, skipping the removal when the fragment
		// has no activity.
		class ProgressHideTask implements Runnable{

			@Override
			public void run() {
				if (pendingLoads > 0) {

					if (progressView != null ) {
						progressView.setVisibility(View.INVISIBLE);
					}

					if (getActivity() != null) {
						getActivity().getSupportFragmentManager().beginTransaction().remove(self).commit();
					}

				}
			}

		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.imb_fragment_sticker_menu) {
				resetSelection();
			}
			if (id == R.id.sticker_gallery_ok) {

				// A Handler built with no arguments uses the current thread's looper, so the task
				// later runs on the same UI thread as this click.
				Handler handler = new Handler();
				handler.postDelayed(new ProgressHideTask(), 30000);

				// clear selection variables
				int groupLen = stickerGroups.length;
				// Zeroes selectCount in every category, not only the one on screen, so a later
				// visit starts with no badges.
				for (int i = 0; i < groupLen; i++) {
					StickerItem[] groupItems = stickerGroups[i];
					int groupSize = groupItems.length;
					for (int j = 0; j < groupSize; j++) {
						groupItems[j].selectCount = 0;
					}
				}

				// The list is copied into an array before it is cleared, so the array given to the
				// listener keeps the chosen items; three selected items give a length-3 array and
				// an empty list.
				int selectLen = selectedItems.size();
				StickerItem[] selectedItemValues = new StickerItem[selectLen];
				for (int i=0;i<selectLen;i++) {
					selectedItemValues[i] = selectedItems.get(i);
				}
				selectedItems.clear();

				// Without a listener the chosen items are dropped and the fragment only removes
				// itself.
				if (selectionListener == null) {
					getActivity().getSupportFragmentManager().beginTransaction().remove(self).commit();
				}else{
					// Online items are only logged here; online or not, all items go into the same
					// array.
					for (int i=0;i<selectedItemValues.length;i++) {
						if (selectedItemValues[i].isOnline) {
							DebugLog.log("sticker online - 174/StickerGalleryFragment");
						}
					}
					// With no pending loads the progress view is hidden and the items are
					// delivered right away; otherwise nothing happens now and only the delayed
					// ProgressHideTask can act.
					if (pendingLoads <= 0) {

						if (progressView != null) {
							progressView.setVisibility(View.INVISIBLE);
						}

						if (selectionListener != null) {
							selectionListener.onStickersChosen(selectedItemValues);
						} else {
							getActivity().getSupportFragmentManager().beginTransaction().remove(self).commit();
						}
					}
				}
			}
		}
	};

	/**
	 * Counts and the selection list are cleared only when drawerLayout.isDrawerOpen(Gravity.LEFT) is true.
	 * selectionListener must already be set at that point.
	 */
	public void resetSelection() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

			int groupLen = stickerGroups.length;
			for (int i=0;i<groupLen;i++) {
				StickerItem[] groupItems = stickerGroups[i ];
				int groupSize = groupItems.length;
				for (int j=0;j<groupSize;j++) {
					groupItems[j].selectCount = 0;
				}
			}
			selectedItems.clear();

			selectionListener.onSelectionReset();
		}else{
			// With the drawer closed the button only opens it, so a reset takes a second press
			// once the drawer is open.
			drawerLayout.openDrawer(drawerList);
		}
	}

	/**
	 * Items chosen in this session, in click order; each entry has selectCount 1 and leaves the
	 * list when its count drops back to 0.
	 */
	List<StickerItem> selectedItems = new ArrayList<StickerItem>();
	/**
	 * Items already chosen elsewhere, set by setBaseCount; they count toward maxSelection and the
	 * header total.
	 */
	int baseCount = 0;


	/**
	 * Stores the toggle's right edge: a button at screen x 0 and 48 px wide gives toggleRight 48.
	 * Before layout the width is 0, so the value can be just the x position.
	 */
	void measureToggle() {
		int[] coords = new int[2];
		toggleButton.getLocationOnScreen(coords);
		int toggleWidth = toggleButton.getWidth();
		toggleRight = coords[0] + toggleWidth;
	}

	/**
	 * Posted to the toggle view so the measure runs after the view is laid out and has a width.
	 */
	class MeasureToggleTask implements Runnable {

		@Override
		public void run() {
			measureToggle();
		}

	}

	public StickerGalleryFragment() {
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		appContext = getActivity();
		activity = getActivity();
	}

	/**
	 * Needs getView, so it runs from onActivityCreated after onCreateView; the grid starts on the
	 * category at selectedIndex and this fragment handles its item clicks.
	 */
	private void setupGrid() {
		gridView = (GridView) getView().findViewById(R.id.gridView);

		// Groups are built once per fragment and then reused by NavItemClickListener.
		if (stickerGroups == null) {
			createStickerGroups();
		}

		gridAdapter = new StickerGridAdapter(appContext, stickerGroups[selectedIndex], gridView);

		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	// Wraps every sticker entry of the catalog in a StickerItem, one array per category
	private void createStickerGroups() {
		int groupCount = StickerCatalog.groups.length;
		stickerGroups = new StickerItem[groupCount][];
		for (int i = 0; i < groupCount; i++) {
			int itemCount = StickerCatalog.groups[i].length;
			stickerGroups[i] = new StickerItem[itemCount];
			for (int j = 0; j < itemCount; j++) {
				stickerGroups[i][j] = new StickerItem(StickerCatalog.groups[i][j]);
			}
		}
	}

	class ShowDrawerTask implements Runnable {

		@Override
		public void run() {
			drawerLayout.openDrawer(drawerList);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run before any drawer row click, since NavItemClickListener uses gridAdapter and
		// gridView.
		setupGrid();

		prepareViews();

		if (drawerLayout != null) {
			// Calls drawerLayout.openDrawer(drawerList) after 600 ms, but only when the drawer layout was
			// found.
			drawerLayout.postDelayed(new ShowDrawerTask(), 600);
		}
	}

	void prepareViews() {
	}

	/**
	 * resetSelection calls this listener without a null check, so it must be set before a reset
	 * with the drawer open.
	 */
	public void setSelectionListener(StickerSelectionListener listen) {
		selectionListener = listen;
	}

	/**
	 * onSelectionReset follows a reset made with the drawer open; onStickersChosen gets the items
	 * chosen at OK, whose selectCount has already been set back to 0.
	 */
	public interface StickerSelectionListener {

		void onSelectionReset();

		void onStickersChosen(StickerItem[] itemSet);

	}

	/**
	 * Opens the drawer on any touch event, whether down, move or up, and returns true to consume
	 * it, so the toggle raises no click.
	 */
	class ToggleTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			drawerLayout.openDrawer(drawerList);
			return true;
		}
	}

	/**
	 * Shows the tapped category in the grid and scrolls back to its top; the drawer closes on
	 * every click.
	 */
	class NavItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			drawerLayout.closeDrawer(drawerList);

			// A click on the category already shown only calls drawerLayout.closeDrawer. The header was
			// added as not selectable, so clicks report pos 1 or more and pos - 1 never goes below
			// 0.
			if (lastPosition != pos) {


				if (stickerGroups == null) {
					// Create sticker data items
					createStickerGroups();
				}

				// The list position in the drawer is one greater than the sticker items group, due to drawer header
				gridAdapter.setItems(stickerGroups[pos - 1]);
				gridView.smoothScrollToPosition(0);
				// setItems only swaps the array, so this call is what makes the grid redraw with
				// the new category.
				gridAdapter.notifyDataSetChanged();
			}
			lastPosition = pos;
		}

	}

	/**
	 * Slides the toggle button left in step with the drawer as it opens.
	 */
	class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

		public void onDrawerStateChanged(int state) {
			switch (state) {
				case DrawerLayout.STATE_SETTLING:

					if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					}

					break;
			}
		}

		@SuppressLint("NewApi")
		public void onDrawerSlide(View view, float slideOffset) {
			// Measures again if the posted measure has not yet given a usable edge.
			if (toggleRight <= 0) {
				measureToggle();
			}

			// Moves the toggle by the opened fraction of its right edge: with toggleRight 48 and
			// slideOffset 0.5 it sits at x -24, and when fully open at -48, so a 48 px button that
			// started at x 0 ends just past the left edge.
			drawerOffset = -slideOffset * toggleRight;

			// setX needs API 11 or later; on older devices the toggle stays in place.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				toggleButton.setX(drawerOffset);
			}

		}

		@SuppressLint("NewApi")
		public void onDrawerOpened(View view) {

		}

		@SuppressLint("NewApi")
		public void onDrawerClosed(View view) {
			super.onDrawerClosed(view);
		}
	}

	/**
	 * Static, so every instance shares it; it picks the category shown first and, plus one for the
	 * header, the drawer row checked at start.
	 */
	public static int selectedIndex = 0;


	/**
	 * Before onCreateView headerText is null, so only the count is stored and the header later
	 * shows the zero text.
	 */
	public void setBaseCount(int baseCount) {

		this.baseCount = baseCount;
		if (headerText != null) {
            // The two ints add before they meet the String, so baseCount 2 with 3 selected prints
            // 5 followed by the formatted text.
            headerText.setText(this.baseCount + selectedItems.size() + String.format(getString(R.string.sticker_items_selected), this.maxSelection));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sticker_fragment_gallery, container, false);

		// The progress view may be absent from the layout, so it is null-checked here and at each
		// later use.
		progressView = view.findViewById(R.id.progress_download);

		if (progressView != null) {
			progressView.setVisibility(View.INVISIBLE);
		}

		headerText = (TextView) view.findViewById(R.id.textView_header);
        headerText.setText(String.format(getString(R.string.sticker_items_selected_zero), maxSelection));

		ImageButton resetBtn = (ImageButton) view.findViewById(R.id.imb_fragment_sticker_menu);
		resetBtn.setOnClickListener(clickListener);

		ImageButton okBtn = (ImageButton)view.findViewById(R.id.sticker_gallery_ok);
		okBtn.setOnClickListener(clickListener);

		// Setup drawer nagivation

		toggleButton = (ImageView) view.findViewById(R.id.toggle_button);
		showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left_galler_toggle);
		hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left_gallery_toggle);

		showAnim.setFillAfter(true);
		hideAnim.setFillAfter(true);

		toggleButton.setOnTouchListener(new ToggleTouchListener());
		toggleButton.post(new MeasureToggleTask());

		// navItems must exist before the nav adapter is built from them.
		initNavItems();

		StickerNavAdapter navAdapter = new StickerNavAdapter(getActivity(), navItems);

		drawerLayout = (DrawerLayout) view.findViewById(R.id.layout_gallery_fragment_drawer);

		drawerList = (ListView) view.findViewById(R.id.sticker_nav_drawer);
		// Inflated with no parent, then added as a non-selectable header before setAdapter, as
		// older platform versions require; this shifts every category row down by one.
		View header = inflater.inflate(R.layout.layout_sticker_header, null, false);
		// add header view to the list
		drawerList.addHeaderView(header, null, false);

		drawerList.setAdapter(navAdapter);
		// Sticker groups array is one less than nagivation item array, due to drawer header
		// +1 for the header
		drawerList.setItemChecked(selectedIndex + 1, true);
		drawerList.setOnItemClickListener(new NavItemClickListener());
		// setDrawerListener replaces any earlier listener rather than adding another.
		drawerLayout.setDrawerListener(new DrawerStateListener());

		return view;
	}

	/**
	 * Builds the drawer entries once per fragment, each from a title string, an icon resource and
	 * a number. Row order must follow StickerCatalog.groups, since a click on row n shows
	 * stickerGroups[n - 1].
	 */
	void initNavItems() {
		
		if (navItems == null) {
			// The chain compares constant literals, so the branch taken is fixed: the
			// GirlsHairChanger test matches and allocates 16 slots, which slots 0 to 10 and then
			// the later block fill.
			if ("GirlsHairChanger".equals("ZombieBoothMaker")) {
			}else if ("GirlsHairChanger".equals("ScaryClownFaceMaker")) {
				navItems = new StickerNavItem[16];
			}else if ("GirlsHairChanger".equals("GirlsHairChanger")) {
				navItems = new StickerNavItem[16];
			}else if ("GirlsHairChanger".equals("HalloweenMakeupPhotoEditor")) {
				navItems = new StickerNavItem[22];
			}else if ("GirlsHairChanger".equals("SixPackPhotoEditor") || "GirlsHairChanger".equals("GirlfriendPhotoEditor")) {
				navItems = new StickerNavItem[12];
			}else{
				navItems = new StickerNavItem[11];
			}
			
			navItems[0] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_accessory), R.drawable.list_accessory, 101);
			navItems[1] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_cat_face), R.drawable.list_cat_face_44, 102);
			navItems[2] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_dog_face), R.drawable.list_dog_face, 103);
			navItems[3] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_emoji), R.drawable.list_emoji, 104);
			navItems[4] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_monster), R.drawable.list_monster, 105);
			navItems[5] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_glasses), R.drawable.list_glasses, 106);
			navItems[6] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_hat), R.drawable.list_hat_18, 107);
			navItems[7] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_flower_crown), R.drawable.list_flower_crown_17, 108);
			navItems[8] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_rainbow), R.drawable.list_rainbow_05, 109);
			navItems[9] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_text), R.drawable.list_text_04, 110);
			navItems[10] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_others), R.drawable.list_other_48, 111);

			navItems[9].isNew = true;
			navItems[4].isNew = true;
			navItems[3].isNew = true;
			
			// Moves the first five entries to slots 11 to 15 and puts five new categories in slots
			// 0 to 4, so the order becomes crown, earring, jewelry, glitter, hair, then glasses
			// through others, then accessory, cat face, dog face, emoji and monster. With the
			// earlier lines, isNew ends true on slots 0 to 4 and 7 and false on 9, 14 and 15.
			if ("GirlsHairChanger".equals("GirlsHairChanger")) {
				navItems[11] = navItems[0];
				navItems[0] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_girl_crown), R.drawable.list_sticker_crown_19, 112);
				navItems[0].isNew = true;
				
				navItems[12] = navItems[1];
				navItems[1] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_girl_earing), R.drawable.list_sticker_earing_15, 113);
				navItems[1].isNew = true;
				
				navItems[13] = navItems[2];
				navItems[2] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_girl_jewelry), R.drawable.list_sticker_jewerly_40, 114);
				navItems[2].isNew = true;
				
				navItems[14] = navItems[3];
				navItems[3] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_girl_glitter), R.drawable.list_sticker_glitter_40, 115);
				navItems[3].isNew = true;
				navItems[14].isNew = false;
				
				navItems[15] = navItems[4];
				navItems[4] = new StickerNavItem(appContext.getString(R.string.sticker_navigation_name_list_girl_hair), R.drawable.list_sticker_girl_hair_01, 116);
				navItems[4].isNew = true;
				navItems[15].isNew = false;
				
				navItems[9].isNew = false;
				navItems[7].isNew = true;
				
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again every cell is redrawn, so the badges follow selectCount
		// values that changed meanwhile, such as the zeroing done on OK.
		if (gridView != null && !hidden) {
			gridAdapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
	}

	/**
	 * Does nothing itself; the dialog's positive button dismisses it by default.
	 */
	class DialogOkListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

		// The limit blocks only new picks: with baseCount 4 and 8 selected the total reaches 12,
		// so an unselected sticker shows the limit dialog while a selected one still goes on to be
		// deselected.
		if (baseCount + selectedItems.size() >= maxSelection && gridAdapter.items[position].selectCount == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setMessage(String.format(getString(R.string.sticker_choose_limit),this.maxSelection));

			builder.setPositiveButton("OK", new DialogOkListener());

			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}


		// Toggle selection count for the selected item
		if (gridAdapter.items[position].selectCount == 0) {
			// selectCount only takes the values 0 and 1 here.
			gridAdapter.items[position].selectCount++;
		} else {
			gridAdapter.items[position].selectCount = 0;
		}

		// Use View as ImageView to get the sticker selection image view
		ImageView stickerSelectView = (ImageView) view.findViewById(R.id.image_view_item_selected);
		// The clicked cell's badge is changed in place rather than by redrawing the grid; getView
		// sets it the same way when the cell is rebuilt.
		if (stickerSelectView.getVisibility() == View.INVISIBLE && gridAdapter.items[position].selectCount == 1) {
			stickerSelectView.setVisibility(View.VISIBLE);
		}
		if (stickerSelectView.getVisibility() == View.VISIBLE && gridAdapter.items[position].selectCount == 0) {
			stickerSelectView.setVisibility(View.INVISIBLE);
		}

		StickerItem clickedItem = gridAdapter.items[position];

		// Add the sticker to or remove it from the selection list
		if (gridAdapter.items[position].selectCount != 1) {

			// Removal is by identity and stops at the first match; an item only enters the list
			// when its count goes from 0 to 1.
			for (int i=0;i<selectedItems.size();i++) {
				if (selectedItems.get(i) == clickedItem) {
					selectedItems.remove(i);
					break;
				}
			}
		}else{
			selectedItems.add(gridAdapter.items[position]);
		}

        // Same sum as in setBaseCount: baseCount 0 with one pick prints 1 followed by the
        // formatted text.
        headerText.setText(this.baseCount + selectedItems.size() + String.format(getString(R.string.sticker_items_selected), this.maxSelection));
	}
}
