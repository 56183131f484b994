/*
 * Shows a remote-driven channel panel with four columns: channel groups, channels, programs (EPG)
 * for the focused channel, and a two-entry action list for the selected program. dispatchKeyEvent
 * catches arrow, center and page keys and replays them 10 ms later through the handler. Handler
 * message 17 dispatches each replayed key normally, then moves between columns and slides layouts
 * with view animations. A ChannelFocusManager keeps the last selected holder and position for each
 * mode: selection listeners write it, while highlighting, refocusing, scheduling and tuning read
 * it. Group changes arrive through a listener registered only while attached and are applied on
 * the handler's thread. show loads the current group and picks the first selections;
 * hideChannelList closes the side panes and hides the view 300 ms later.
 */
package com.zennetra.tv.common.channellist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.AppSingletons;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.tracking.ChannelTracker;
import com.zennetra.tv.common.PanelCallbacks;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelGroupManager;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrRecorder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A pannel that show channels.
 * 
 * <br/>
 */

public class ChannelListView extends RelativeLayout implements PanelCallbacks.PanelListener {
	/**
	 * Each adapter is attached to its grid in the constructor. The list, EPG and action adapters
	 * also get click and focus listeners there.
	 */
	ChannelListAdapter channelListAdapter = null; // channel list
	ChannelTypeAdapter channelTypeAdapter = null;
	EpgAdapter epgAdapter = null;
	FlagAdapter epgFlagAdapter = null;

	VerticalGridView channelListGrid = null;
	private VerticalGridView channelTypeGrid = null;	
	VerticalGridView epgGrid = null;
	VerticalGridView epgFlagGrid = null;

	MainActivity activity;

	private ChannelTracker tracker;
	/**
	 * Resolves channel ids to ChannelInfo for the list selection listener, the click handler and
	 * message 2.
	 */
	private ChannelDataManager channelRepository;
	public ChannelGroupManager channelGroupManager;
	/**
	 * Set by loadInitialGroup, show and the tune callbacks. updateSidebarIcons dereferences it, so
	 * it must be non-null whenever applyChannelGroup runs.
	 */
	private ChannelGroup currentGroup;
	private ChannelInfo currentChannel;

	/**
	 * Several callers null-check getFocusTarget, and getFocusPosition falls back to 0 when no
	 * target is stored for a mode.
	 */
	private ChannelFocusManager focusManager;
	/**
	 * atLeft turns true only when the slide back to translationX 0 ends, and it blocks another
	 * left-key slide while set. atRight is set by enterSidebar, which returns early while it is
	 * true; the left-key branch clears it.
	 */
	private boolean atLeft = false;
	private boolean atRight = false;

	/**
	 * Written by getEpgStartTime and read by getEpgEndTime, so the end time is only current right
	 * after the start time has been taken.
	 */
	private long epgStartMillis = 0;

	/**
	 * allLayout is the container that slides between the sidebar and the group column. epgLayout
	 * and epgFlagLayout start GONE and are opened by setProgramListVisible and setEpgVisible.
	 */
	public RelativeLayout allLayout;
	public RelativeLayout epgLayout;
	public RelativeLayout channelListLayout;
	public RelativeLayout epgFlagLayout;
	public RelativeLayout leftSideLayout;
	public RelativeLayout sidebarLayout;


	/**
	 * Redrawn by updateSidebarIcons from currentGroup's type, so that at most one icon is
	 * highlighted.
	 */
	private ImageView sidebarAllIcon;
	private ImageView sidebarTvIcon;
	private ImageView sidebarRadioIcon;
	private ImageView sidebarOtherIcon;
	private ImageView sidebarFavIcon;
	private TextView defaultTvText;

	/**
	 * Both callbacks only post message 8, so loadInitialGroup runs on the handler's thread and not
	 * on the caller's. The null check matters because fields initialize in declaration order and
	 * handler comes after this field.
	 */
	public ChannelGroupManager.ChannelGroupListener groupListener = new ChannelGroupManager.ChannelGroupListener() {
		@Override
		public final void onDataChanged() {
			if (handler != null) {
				handler.obtainMessage(8).sendToTarget();
			}
		}

		@Override
		public final void onGroupChanged(ChannelGroup group) {
			if (handler != null) {
				handler.obtainMessage(8).sendToTarget();
			}
		}
	};

	/**
	 * Built without an explicit Looper, so it uses the looper of the thread that builds the view.
	 * Message 2 loads programs for the focused channel, 3 rebuilds the action entries, 8 reloads
	 * the group, 17 replays a queued key, and 9 hides the panel.
	 */
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The window runs from now to 24 hours later, and latestTime is the last
				// millisecond of today. getEpgStartTime must run before getEpgEndTime because the
				// end is computed from the stored start.
				ChannelInfo channelInfo = channelRepository.getChannel(focusedChannelId);
				long startTime = getEpgStartTime();
				long endTime = getEpgEndTime();
				long latestTime = getTodayLastSecond();
				epgAdapter.loadPrograms(channelInfo, startTime, endTime, latestTime);
				epgAdapter.epgRepository.refresh(Arrays.asList(channelInfo));
				// The placeholder text is shown only while the adapter holds no programs after
				// loading.
				if (epgAdapter.getItemCount() > 0) {
					defaultTvText.setVisibility(View.INVISIBLE);
				}
				else {
					defaultTvText.setVisibility(View.VISIBLE);
				}
				break;
			case 3: {
				// Same rebuild as in setEpgVisible: clear or create the list, then add exactly two
				// entries. "Watching" goes at position 0 and "Recording" at position 1, which the
				// action click handler relies on.
				FlagAdapter flagAdapter = epgFlagAdapter;
				flagAdapter.selectedProgram = epgAdapter.selectedProgram;
				if (flagAdapter.flags != null) {
					flagAdapter.flags.clear();
				} else {
					flagAdapter.flags = new ArrayList<FlagAdapter.FlagItem>();
				}
				flagAdapter.flags.add(flagAdapter.new FlagItem("Watching"));
				flagAdapter.flags.add(flagAdapter.new FlagItem("Recording"));
				flagAdapter.notifyDataSetChanged();
				break;
			}
			case 8:
				loadInitialGroup();
				break;
			case 17:
				// Only messages built by postKeyEvent carry a KeyEvent; any other 17 is ignored.
				if ((msg.obj == null) || !(msg.obj instanceof KeyEvent)) {
					break;
				}
				KeyEvent event = (KeyEvent) msg.obj;

				// The key goes through normal dispatch first so the grids move their own selection
				// and focus. The hasFocus checks below then see the focus as it is after that
				// move.
				ChannelListView.super.dispatchKeyEvent(event);
				
				// Right opens the program pane from the channel list, or the action pane from a
				// non-empty program list. From the group column it slides over to the sidebar.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
						(KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode())) {
					if (channelListGrid.hasFocus() && !channelTypeGrid.hasFocus()
							&& (epgLayout.getVisibility() != View.VISIBLE)) {
						showProgramInfo(true);
					}
					if (epgGrid.hasFocus() && (epgAdapter.getItemCount() != 0)
							&& !epgFlagGrid.hasFocus()
							&& (epgFlagLayout.getVisibility() != View.VISIBLE)) {
						setEpgVisible(true);
					}
					if (channelTypeGrid.hasFocus()) {
						enterSidebar();
					}
				} else if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
						(KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode())) {
					// sidebar
					if ((epgLayout.getVisibility() != View.VISIBLE)
							&& (channelListGrid.hasFocus() && !atLeft)) {
						synchronized (channelTypeAdapter) {
							channelTypeAdapter.notifyDataSetChanged();
						}
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelTypeGrid
								.getLayoutParams();
						// Top margin is (screen height - item count * 100) / 2, clamped at 0. For
						// example, 1080 and 6 groups give (1080 - 600) / 2 = 240, while 12 groups
						// give a negative value and so 0.
						int screenHeight = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
						params.topMargin =
								(screenHeight - (channelTypeAdapter.getItemCount() * 100)) / 2;
						if (params.topMargin < 0) {
							params.topMargin = 0;
						}
						channelTypeGrid.setLayoutParams(params);
						setAtRight(false);

						highlightFocusArea(ChannelMode.CHANNEL_LIST);

						channelTypeGrid.requestFocus();
						channelTypeGrid.setSelectedPosition(
								getFocusPosition(ChannelMode.CHANNEL_TYPE));

						// The sidebar is hidden and both column backgrounds are set before the
						// slide starts; the end listener applies the same colors again.
						sidebarLayout.setVisibility(View.INVISIBLE);
						leftSideLayout.setBackgroundColor(getResources().getColor(R.color.background_60));

						channelListLayout.setBackgroundColor(getResources().getColor(
								R.color.background_40));

						allLayout.animate()
								.setDuration(150)
								.setInterpolator(
										new DecelerateInterpolator())
								.translationX(0)
								.setListener(
										new AnimatorListenerAdapter() {
											@Override
											public void onAnimationEnd(Animator anim) {
												super.onAnimationEnd(anim);
												// atLeft is set only when the 150 ms slide ends, so
												// a second left key during the animation still
												// passes the check above.
												setAtLeft(true);
												leftSideLayout.setBackgroundColor(getResources().getColor(R.color.background_60));
												channelListLayout
														.setBackgroundColor(getResources()
																.getColor(R.color.background_40));
											}
										}).start();
					}
					// Left from the program list closes the program pane. Left from the action
					// list closes only the action pane.
					if ((epgLayout.getVisibility() == View.VISIBLE)
							&& (epgGrid.hasFocus())) {
						showProgramInfo(false);
					}
					if ((epgFlagLayout.getVisibility() == View.VISIBLE)
							&& (epgFlagGrid.hasFocus())) {
						setEpgVisible(false);
					}
				}
				break;
			case 9: {
				// Posted by hideChannelList, 300 ms after its closing animations begin.
				setVisibility(View.INVISIBLE);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Id of the row last selected in the channel list. Message 2 and the list click handler read
	 * it instead of the clicked view.
	 */
	protected long focusedChannelId;

	public ChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		// The layout is inflated into this view, so the findViewById calls below search inside it.
		// The context is cast to MainActivity in setMainActivity.
		View rootView = LayoutInflater.from(context).inflate(R.layout.channelist_view, this);

		setMainActivity(context);
		setTracker(context);
		setChannelDataManager(context);

		allLayout =
				(RelativeLayout) findViewById(R.id.channelist_all_layout);
		epgLayout = (RelativeLayout) findViewById(R.id.channellist_right_epg);
		channelListLayout = (RelativeLayout) findViewById(R.id.channellist_view);
		epgFlagLayout = ((RelativeLayout) findViewById(R.id.channellist_right_epg_flag));
		
		leftSideLayout = (RelativeLayout) findViewById(R.id.chanact_channelist_left_side);
		sidebarLayout = (RelativeLayout) findViewById(R.id.channelist_sidebar);

		defaultTvText = (TextView) findViewById(R.id.channel_list_default_tv);
		// Both side panes start GONE, and the EPG and action grids are set INVISIBLE below. Only
		// the group column and channel list appear at first.
		epgLayout.setVisibility(View.GONE);
		epgFlagLayout.setVisibility(View.GONE);

		sidebarAllIcon = (ImageView) findViewById(R.id.channelist_sidebar_all);
		sidebarTvIcon = (ImageView) findViewById(R.id.channelist_sidebar_tv);
		sidebarRadioIcon = (ImageView) findViewById(R.id.channelist_sidebar_radio);
		sidebarOtherIcon = (ImageView) findViewById(R.id.channelist_sidebar_other);
		sidebarFavIcon = (ImageView) findViewById(R.id.channelist_sidebar_fav);
		
		currentChannel = getMainActivity().playbackState.currentChannel;

		// The type adapter must exist before loadInitialGroup, which calls reload on it.
		channelTypeAdapter = new ChannelTypeAdapter(activity);

		channelGroupManager = ((AppComponent) ServiceLocator.get(context))
				.getChannelGroupManager();
		loadInitialGroup();

		// Created before any of the listeners below that read it are installed.
		focusManager = new ChannelFocusManager(getMainActivity(), rootView);

		setFocusable(true);
		setFocusableInTouchMode(true);

		channelListGrid = (VerticalGridView) rootView.findViewById(R.id.chanact_channelist_list);
		// Each selection stores the row's channel id and a list FocusEntry holding its
		// ChannelInfo. The action click handler later takes that ChannelInfo as the channel to
		// schedule on.
		channelListGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
			@Override
				public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
						int subposition) {
					super.onChildViewHolderSelected(parent, child, position, subposition);
					if (child != null) {
						focusedChannelId =
								((ChannelListAdapter.ChannelViewHolder) child).channelId;
						focusManager.listTarget = new FocusEntry(ChannelMode.CHANNEL_LIST, child,
								position,
								channelRepository.getChannel(focusedChannelId));
					}
				}
		});

		channelListAdapter = new ChannelListAdapter(activity);
		channelListAdapter.itemClickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				long channelId = focusedChannelId;

				final ChannelInfo channel = channelRepository.getChannel(channelId);
				final ChannelGroup group = channelTypeAdapter.getItem(
						focusManager.getFocusTarget(ChannelMode.CHANNEL_TYPE).position);

				hideChannelList();
				activity.tuneChannel(channel, new MainActivity.TuneCallback() {
					@Override public void onStart() {
						activity.finishTune();
					}

					@Override
					public void onSuccess() {
						activity.prepareTune();

						if (group != channelGroupManager.getCurrentGroup()) {
							currentGroup = group;
							activity.setCurrentGroup(currentGroup);
						}
						activity.setCurrentChannel(channel);
						
						activity.finishTune();
					}

					@Override
					public void onFailure() {
						if (activity.mainChannelGrid != null) {
							activity.mainChannelGrid.setSelectedPosition(7);
						}
					}

					@Override
					public void onCancel() {
						if (group != channelGroupManager.getCurrentGroup()) {
							currentGroup = group;
							activity.setCurrentGroup(currentGroup);
						}
					}
				});
			}
		};
		channelListGrid.setAdapter(channelListAdapter);
		channelListGrid.setVisibility(View.VISIBLE);

		// When a row gains focus, the focus manager gets the view, the stored position and the
		// item count. The EPG and action adapters use the same pattern below.
		channelListAdapter.itemFocusListener = new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					int listFocus = focusManager.getFocusTarget(ChannelMode.CHANNEL_LIST).position;
					focusManager.moveFocus(ChannelMode.CHANNEL_LIST, view, listFocus,
							channelListAdapter.getItemCount());
				}
			}
		};
		
		channelTypeGrid = (VerticalGridView) rootView.findViewById(R.id.chanact_channelist_left_side_item);
		channelTypeGrid.setAdapter(channelTypeAdapter);
		// A selection at the position already stored is ignored, so reselecting a row does not
		// reload the list. Otherwise the new group fills the channel list, the old list highlight
		// is cleared, and the new type position is stored.
		channelTypeGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
			@Override
			public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
				super.onChildViewHolderSelected(parent, child, position, subposition);
				if ((focusManager.getFocusTarget(ChannelMode.CHANNEL_TYPE) != null)
						&& (focusManager.getFocusTarget(ChannelMode.CHANNEL_TYPE).position == position)) {
					return;
				}
				applyChannelGroup(channelTypeAdapter.getItem(position));				
				clearFocusHighlight(ChannelMode.CHANNEL_LIST);
				focusManager.typeTarget = new FocusEntry(
						ChannelMode.CHANNEL_TYPE, child, position, null);
			}
		});
		channelTypeAdapter.itemFocusListener = new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				LogUtils.d("initChannelTypeList onFocusChange ");
				// The icon is chosen by matching the row title against the ALL, TV, RADIO and
				// OTHER enum names. Any other title falls back to the groupType of the item at
				// getFocusPosition(CHANNEL_TYPE). Focused rows get white 50 px marquee text
				// repeating at most 10 times; unfocused rows get grey 35 px text ellipsized at the
				// end.
				TextView titleName = (TextView) v.findViewById(R.id.channelist_left_side_titlename);
				ImageView leftSideIcon = (ImageView) v.findViewById(R.id.channelist_left_side_icon);
				if (hasFocus)
				{
					focusManager.moveFocus(ChannelMode.CHANNEL_TYPE, v, getFocusPosition(ChannelMode.CHANNEL_TYPE), channelTypeAdapter.getItemCount());
				}
				int item_position = getFocusPosition(ChannelMode.CHANNEL_TYPE);
				if (hasFocus)
				{
					if(titleName.getText().equals(ChannelType.ALL.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_all_icon_highlight);
					}else if(titleName.getText().equals(ChannelType.TV.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_tv_icon_highlight);
					}else if(titleName.getText().equals(ChannelType.RADIO.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_radio_icon_highlight);
					}else if(titleName.getText().equals(ChannelType.OTHER.name())){
						leftSideIcon.setImageResource(R.drawable.channelist_sidebar_other);
					}else if((channelTypeAdapter.getItem(item_position).groupType).equals(ChannelType.FAV)){
						leftSideIcon.setImageResource(R.drawable.left_fav_heighlight);
					}else if((channelTypeAdapter.getItem(item_position).groupType).equals(ChannelType.BAT)){
						leftSideIcon.setImageResource(R.drawable.left_side_bat_icon_highlight);
					}
					titleName.requestFocus();
					titleName.setSelected(true);
					titleName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					titleName.setTextColor(Color.WHITE);
					titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
					titleName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					titleName.setSingleLine(true);
					titleName.setMarqueeRepeatLimit(10);
				}else{
					if(titleName.getText().equals(ChannelType.ALL.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_all_icon);
					}else if(titleName.getText().equals(ChannelType.TV.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_tv_icon);
					}else if(titleName.getText().equals(ChannelType.RADIO.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_radio_icon);
					}else if(titleName.getText().equals(ChannelType.OTHER.name())){
						leftSideIcon.setImageResource(R.drawable.left_side_other_icon);
					}else if((channelTypeAdapter.getItem(item_position).groupType).equals(ChannelType.FAV)){
						leftSideIcon.setImageResource(R.drawable.left_fav);
					}else if((channelTypeAdapter.getItem(item_position).groupType).equals(ChannelType.BAT)){
						leftSideIcon.setImageResource(R.drawable.left_side_bat_icon);
					}
					titleName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					titleName.setTextColor(0xFF7C7B7C);
					titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
					titleName.setEllipsize(TextUtils.TruncateAt.END);
					titleName.setSingleLine(true);
				}
			}
		};

		epgGrid = (VerticalGridView) findViewById(R.id.channelist_epg_list);
		epgAdapter = new EpgAdapter(activity);
		epgGrid.setAdapter(epgAdapter);
		// Stores the selected index and the row's top pixel offset in the adapter, plus an EPG
		// FocusEntry. The action click handler reads that entry's position to pick the program.
		epgGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
			@Override
			public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
					int subposition) {
				if (child != null) {
					EpgAdapter adapter = epgAdapter;
					int top = child.itemView.getTop();
					adapter.selectedIndex = position;
					adapter.pageIndex = top;
					focusManager.epgTarget =
							new FocusEntry(ChannelMode.CHANNEL_EPG, child, position, null);
				}
			}
		});
		epgGrid.setVisibility(View.INVISIBLE);
		epgAdapter.itemClickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The adapter position comes from the clicked view, not from the stored focus.
				int pos = epgGrid.getChildAdapterPosition(v);
				epgAdapter.selectItem(pos);
			}
		};

		epgAdapter.focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					int focusEpg = focusManager.getFocusTarget(ChannelMode.CHANNEL_EPG).position;
					focusManager.moveFocus(ChannelMode.CHANNEL_EPG, view, focusEpg, 
							epgAdapter.getItemCount());
				}
			}
		};

		epgFlagGrid = (VerticalGridView) findViewById(R.id.channelist_epg_list_flag);
		epgFlagAdapter = new FlagAdapter(activity);
		epgFlagGrid.setAdapter(epgFlagAdapter);
		epgFlagGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
			@Override
			public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
				focusManager.epgBookTarget = new FocusEntry(
						ChannelMode.CHANNEL_EPG_BOOK, child, position, null);
			}
		});
		epgFlagGrid.setVisibility(View.INVISIBLE);
		epgFlagAdapter.itemClickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				int pos = epgFlagGrid.getChildAdapterPosition(v);
				epgFlagAdapter.selectItem(pos);
				// Position 0 calls toggleSchedule(1, program) for the program at the stored EPG
				// position. Position 1 calls toggleSchedule(2, program) only after the recorder
				// checks pass. program stays null when the adapter has no program list, and the
				// action pane closes in every case.
				epgAdapter.channel = focusManager.listTarget.channel;
				Program program = null;
				boolean doSchedule = true;
				if (pos == 0) {
					if (epgAdapter.programs != null) {
						program =
								epgAdapter.programs.get(focusManager.getFocusTarget(ChannelMode.CHANNEL_EPG).position);
					}
					epgAdapter.toggleSchedule(1, program);
				} else if (pos == 1) {
					if (epgAdapter.programs != null) {
						program =
								epgAdapter.programs.get(focusManager.getFocusTarget(ChannelMode.CHANNEL_EPG).position);
					}
					DvrRecorder dvrRecorder = AppSingletons.get(epgAdapter.activity).getDvrRecorder();
					// Recording is refused with a toast when there is no recorder, its storage is
					// not ready, or the channel is preferred. The status is 0 without a recorder,
					// which gives the default message. For a preferred channel it is forced to 7,
					// overriding any storage status.
					if ((dvrRecorder == null) || !dvrRecorder.isStorageReady()
							|| epgAdapter.channel.isPreferred()) {
						int storageStatus = (dvrRecorder != null) ? dvrRecorder.getStorageStatus() : 0;
						if (epgAdapter.channel.isPreferred()) {
							storageStatus = 7;
						}
						LogUtils.d("dvr storage status => " + storageStatus);
						String message;
						switch (storageStatus) {
						case 1:
							message = "Hard drive does not meet the minimum capacity requirement to perform the recording.";
							break;
						case 3:
							message = "Please insert a hard drive.";
							break;
						case 4:
							message = "Storage is not initialized yet. Please try again in a few seconds.";
							break;
						case 5:
							message = "Hard drive is being initialized. Please try again in a few seconds.";
							break;
						case 6:
							message = "Storage initialization failed. Cannot record.";
							break;
						case 7:
							message = "PVR does not support Radio type channel recording";
							break;
						default:
							message = "Cannot record (Unknown reason).";
							break;
						}
						Toast.makeText(epgAdapter.activity, message, Toast.LENGTH_SHORT).show();
						doSchedule = false;
					}
					if (doSchedule) {
						epgAdapter.toggleSchedule(2, program);
					}
				}
				setEpgVisible(false);
			}
		};
		epgFlagAdapter.focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					int focusEpgBook = focusManager.getFocusTarget(ChannelMode.CHANNEL_EPG_BOOK).position;
					focusManager.moveFocus(ChannelMode.CHANNEL_EPG_BOOK, view, focusEpgBook,
							epgFlagAdapter.getItemCount());
				}
			}
		};
	}

	/**
	 * Only key-down events are queued. Removing a pending 17 first means that of several downs
	 * within 10 ms, only the latest is replayed.
	 */
	private void postKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			handler.removeMessages(17);
			Message msg = new Message();
			msg.what = 17;
			msg.obj = event;
			handler.sendMessageDelayed(msg, 10);
		}
	}

	/**
	 * The title comes from the group's index in the type adapter. The sidebar icons are drawn from
	 * the currentGroup field, not from this argument.
	 */
	private void applyChannelGroup(ChannelGroup group) {
		int index = channelTypeAdapter.indexOf(group);
		String title = channelTypeAdapter.getTitle(index);
		channelListAdapter.setData(group, title);		
		updateSidebarIcons();
	}

	/**
	 * Recolors the stored row of the given mode to white text and unfocused state icons, then
	 * gives it the sub-focus background. The recoloring is skipped when no target or holder is
	 * stored, and other modes only get the background call.
	 */
	private void highlightFocusArea(ChannelMode mode) {
		if (mode == ChannelMode.CHANNEL_LIST) {
			TextView channelName, channelNum;
			ImageView fav, lock, ca;
			if ((focusManager.getFocusTarget(mode) != null)
					&& (focusManager.getFocusTarget(mode).holder != null))
			{
				View view = focusManager.getFocusTarget(mode).holder.itemView;
				channelName =
						(TextView) view.findViewById(R.id.chanact_channelist_item_chname);
				channelNum =
						(TextView) view.findViewById(R.id.chanact_channelist_item_chid);
				fav = (ImageView) view.findViewById(R.id.chanact_channelist_item_state_fav);
				lock = (ImageView) view.findViewById(R.id.chanact_channelist_item_state_lock);
				ca = (ImageView) view.findViewById(R.id.chanact_channelist_item_state_ca);
				// Only the name view is null-checked, so the number and three state views are
				// expected whenever it exists.
				if (channelName != null) {
					channelName.setTextColor(Color.WHITE);
					channelNum.setTextColor(Color.WHITE);
					if (fav.getVisibility() == View.VISIBLE) {
						fav.setImageResource(R.drawable.channelist_sidebar_fav_white);
					}
					if (lock.getVisibility() == View.VISIBLE) {
						lock.setImageResource(R.drawable.channelist_lock_unfocus);
					}
					if (ca.getVisibility() == View.VISIBLE) {
						ca.setImageResource(R.drawable.channellist_ca_unfocus);
					}
				}
			}
		}
		if (mode == ChannelMode.CHANNEL_EPG) {
			if ((focusManager.getFocusTarget(mode) != null)
					&& (focusManager.getFocusTarget(mode).holder != null)) {
				View view = focusManager.getFocusTarget(mode).holder.itemView;
					TextView programName =
							(TextView) view.findViewById(R.id.channelist_epg_name);
					TextView programTime =
							(TextView) view.findViewById(R.id.channelist_epg_time);
					ImageView book_recording =
							(ImageView) view.findViewById(R.id.channelist_epg_program_state_book_record);
					ImageView book_booking =
							(ImageView) view.findViewById(R.id.channelist_epg_program_state_book_play);
					programName.setTextColor(Color.WHITE);
					programTime.setTextColor(Color.WHITE);

					if (book_booking.getVisibility() == View.VISIBLE) {
						book_booking.setImageResource(R.drawable.channelist_book_play_unfocus);
					}
					if (book_recording.getVisibility() == View.VISIBLE) {
						book_recording.setImageResource(R.drawable.channelist_book_recording_unfocus);
					}

					ScheduledRecording schedule = null;
					EpgAdapter adapter = epgAdapter;
					ImageView booked = (ImageView) view
							.findViewById(R.id.channelist_epg_program_state_book_record);
					ImageView recordBooked = (ImageView) view
							.findViewById(R.id.channelist_epg_program_state_book_play);

					// Reads the adapter's selectedProgram id, so that field must be set before the
					// EPG highlight runs. Recurring and one-time schedules each swap a different
					// state icon.
					schedule = adapter.bookingManager
							.getScheduledRecordingByProgramId(adapter.selectedProgram.id);
					if ((schedule != null) && schedule.isRecurringSchedule()) {
						booked.setImageResource(R.drawable.channelist_book_recording_unfocus);
					}
					if ((schedule != null) && schedule.isOneTimeSchedule()) {
						recordBooked.setImageResource(R.drawable.channelist_book_play_unfocus);
					}
			}
		}

		ChannelFocusManager.applyBackground(focusManager.getFocusTarget(mode),
				R.drawable.common_sub_focus_background);
	}

	/**
	 * Only the background is reset here; text colors set by highlightFocusArea stay as they are.
	 */
	private void clearFocusHighlight(ChannelMode mode) {
		ChannelFocusManager.applyBackground(focusManager.getFocusTarget(mode), 0);
	}

	/**
	 * Returns 0 when the mode has no stored target, so a first move selects the first row.
	 */
	private int getFocusPosition(ChannelMode mode) {
		return (focusManager.getFocusTarget(mode) != null) ?
				focusManager.getFocusTarget(mode).position : 0;
	}

	/**
	 * Takes the current channel group, falling back to a TV group when it is empty.
	 */
	private void loadInitialGroup() {
		// If the manager's group is null or has no channels, the loop scans for a TV-type group.
		// With several TV groups the last one in getGroups order wins; with none, currentGroup
		// keeps the manager's value. The type list is reloaded either way.
		currentGroup = channelGroupManager.getCurrentGroup();
		if ((currentGroup == null) || (currentGroup.channelIds.size() == 0)) {
			for (ChannelGroup tmpGroup : channelGroupManager.getGroups()) {
				if (tmpGroup.groupType == ChannelType.TV) {
					currentGroup = tmpGroup;
				}
			}
		}
		channelTypeAdapter.reload();
	}

	/**
	 * true opens the program pane and starts loading through message 2. false slides the pane away
	 * and refocuses the stored list row.
	 */
	private void showProgramInfo(boolean show) {
		LogUtils.d("showProgramInfo 1 show =" + show);
		if (show) {
			setProgramListVisible(0);
		} else {
			setProgramListInvisible(0);
		}
	}

	private boolean isPanelVisible() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Slides the whole layout 287 px left over 150 ms. The sidebar appears, and focus returns to
	 * the stored list row, only after the slide ends.
	 */
	private void slideToSidebar() {
		allLayout.animate()
				.setDuration(150)
				.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator())
				.translationX(-287)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator anim) {
						super.onAnimationEnd(anim);
						sidebarLayout.setBackgroundResource(R.color.background_80);
						sidebarLayout.setVisibility(View.VISIBLE);
						channelListGrid.requestFocus();
						channelListGrid.setSelectedPosition(
								getFocusPosition(ChannelMode.CHANNEL_LIST));
					}
				}).start();
	}

	/**
	 * The atRight guard keeps repeated calls, as from hideChannelList, from restarting the slide.
	 * atLeft is cleared so a later left key may slide back.
	 */
	private void enterSidebar() {
		if (atRight) {
			return;
		}
		clearFocusHighlight(ChannelMode.CHANNEL_LIST);
		setAtLeft(false);
		slideToSidebar();
		setAtRight(true);
	}

	/**
	 * At most one sidebar icon gets its highlighted drawable, chosen by currentGroup's type. Any
	 * other type, such as BAT, leaves all five plain. currentGroup must be non-null here.
	 */
	private void updateSidebarIcons() {
		if (currentGroup.groupType.equals(ChannelType.ALL)) {
			sidebarAllIcon.setImageResource(R.drawable.left_side_all_icon_highlight);
			sidebarTvIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarRadioIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarFavIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarOtherIcon.setImageResource(R.drawable.channelist_sidebar_emit);
		} else if (currentGroup.groupType.equals(ChannelType.TV)) {
			sidebarAllIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarTvIcon.setImageResource(R.drawable.channelist_sidebar_tv);
			sidebarRadioIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarFavIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarOtherIcon.setImageResource(R.drawable.channelist_sidebar_emit);
		} else if (currentGroup.groupType.equals(ChannelType.RADIO)) {
			sidebarAllIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarTvIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarRadioIcon.setImageResource(R.drawable.channelist_sidebar_radio);
			sidebarFavIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarOtherIcon.setImageResource(R.drawable.channelist_sidebar_emit);
		} else if (currentGroup.groupType.equals(ChannelType.FAV)) {
			sidebarAllIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarTvIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarRadioIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarFavIcon.setImageResource(R.drawable.channelist_sidebar_fav_white);
			sidebarOtherIcon.setImageResource(R.drawable.channelist_sidebar_emit);
		} else if (currentGroup.groupType.equals(ChannelType.OTHER)) {
			sidebarAllIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarTvIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarRadioIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarFavIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarOtherIcon.setImageResource(R.drawable.channelist_sidebar_other);
		} else {
			sidebarAllIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarTvIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarRadioIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarFavIcon.setImageResource(R.drawable.channelist_sidebar_emit);
			sidebarOtherIcon.setImageResource(R.drawable.channelist_sidebar_emit);
		}
	}

	/**
	 * Start plus one day; a stored start S gives S + 86,400,000 ms.
	 */
	private long getEpgEndTime() {
		return epgStartMillis + TimeUnit.DAYS.toMillis(1);
	}

	/**
	 * Reads the clock and also stores the value, which getEpgEndTime depends on.
	 */
	private long getEpgStartTime() {
		epgStartMillis = new Date().getTime();
		return epgStartMillis;
	}

	/**
	 * Returns the playing channel's list index plus one, or 0 when nothing plays. A channel at
	 * index 3 gives 4. indexOf returns -1 for a channel missing from the list, and the increment
	 * turns that into 0. With a null channel list the result is 1.
	 */
	private int getInitChannelListFocus() {
		int initFocus = 0;
		currentChannel = activity.playbackState.currentChannel;
		if (currentChannel != null) {
			if (channelListAdapter.channels != null) {
				initFocus = channelListAdapter.channels.indexOf(currentChannel);
			}
			initFocus++;
		}
		LogUtils.d("getInitChannelListFocus position =" + initFocus);
		return initFocus;
	}

	private MainActivity getMainActivity() {
		return activity;
	}
   
	/**
	 * Formats today as yyyy-MM-dd and parses it back to get local midnight M, then adds 24 hours
	 * minus 1 ms, giving M + 86,399,999. If parsing throws, the sum starts from 0 instead of M.
	 */
	private long getTodayLastSecond() {
		String DATE_FORMAT = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		String today = sdf.format(new Date());
		Date date = null;
		try {
			date = sdf.parse(today);
		} catch (ParseException e) {
			LogUtils.d("exception = " + e.getMessage());
		}
		long res = date != null ? date.getTime() : 0;
		res += TimeUnit.HOURS.toMillis(24) - 1;
		return res;
	}
	
	final void setAtLeft(boolean leftMove) {
		atLeft = leftMove;
	}

	private void setAtRight(boolean rightMove) {
		atRight = rightMove;
	}

	private void setChannelDataManager(Context context) {
		channelRepository = ((AppComponent) ServiceLocator.get(context))
				.getChannelDataManager();
	}

	/**
	 * Any context that is not a MainActivity makes this cast throw ClassCastException during
	 * construction.
	 */
	private void setMainActivity(Context context) {
		activity = (MainActivity) context;
	}

	/**
	 * Clears the list highlight and slides the program pane 400 px over 100 ms. The list
	 * background and visibility are set right away and again when the slide ends. At that point
	 * both side panes become GONE and focus returns to the stored list row.
	 */
	private void setProgramListInvisible(int pos) {
		LogUtils.d("setProgramListInvisible ");
		clearFocusHighlight(ChannelMode.CHANNEL_LIST);
		epgLayout.animate()
				.setDuration(100)
				.translationX(400)
				.setInterpolator(new DecelerateInterpolator())
				.withEndAction(new Runnable() {
					@Override
					public final void run() {
						epgFlagLayout.setVisibility(View.GONE);
						epgLayout.setVisibility(View.GONE);

						channelListLayout.setBackgroundColor(getResources().getColor(
								R.color.background_60));
						channelListLayout.setVisibility(View.VISIBLE);
						channelListGrid.requestFocus();
						channelListGrid.setSelectedPosition(
								getFocusPosition(ChannelMode.CHANNEL_LIST));
					}
				}).start();
		channelListLayout.setBackgroundColor(getResources().getColor(
				R.color.background_60));
		channelListLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the list row and posts message 2, so programs load on a later loop pass after
	 * this method returns. The pane becomes visible before its 200 ms slide, and the first program
	 * gets focus only when the slide ends.
	 */
	private void setProgramListVisible(int pos) {
		highlightFocusArea(ChannelMode.CHANNEL_LIST);
		handler.sendEmptyMessage(2);

		channelListLayout.setBackgroundColor(getResources().getColor(R.color.background_60));
		epgLayout.setBackgroundColor(getResources().getColor(R.color.background_40));
		epgLayout.setVisibility(View.VISIBLE);
		epgGrid.setVisibility(View.VISIBLE);
		epgLayout.animate()
				.setDuration(200)
				.translationX(500)
				.setInterpolator(new AccelerateDecelerateInterpolator()).
				withEndAction(new Runnable() {
					@Override
					public final void run() {
						epgGrid.setSelectedPosition(0);
						epgGrid.requestFocus();
					}
				})
				.start();
	}

	private void setTracker(Context context) {
		tracker = ((AppComponent) ServiceLocator.get(context))
				.getChannelTracker();
	}

	// ###########actions############
	@Override
	public final void show(boolean turnOffUnlocking) {
		// Returns at once if already visible. The group comes straight from the manager, without
		// loadInitialGroup's empty-group fallback, and its name is logged, so it must be non-null.
		// Types reload, the list fills, and the playing channel's row is selected before the view
		// is shown.
		if (isPanelVisible()) {
			return;
		}
		setAtLeft(false);
		currentGroup = channelGroupManager.getCurrentGroup();
		LogUtils.d("showChannelListView channelGroup =" + currentGroup.groupName);
		channelTypeAdapter.reload();

		applyChannelGroup(currentGroup);
		channelListGrid.setSelectedPosition(getInitChannelListFocus());

		setVisibility(View.VISIBLE);

		channelListLayout.animate()
				.setDuration(150)
				.translationX(0)
				.setInterpolator(new DecelerateInterpolator())
				.withEndAction(new Runnable() {
					@Override
					public final void run() {
						epgFlagLayout.setVisibility(View.GONE);
						epgLayout.setVisibility(View.GONE);

						channelListLayout.setBackgroundColor(getResources().getColor(
								R.color.background_60));
						channelListLayout.setVisibility(View.VISIBLE);
						channelListGrid.requestFocus();
					}
				}).start();

		// The group row is selected and stored with a null holder. The type grid listener then
		// sees a matching position and skips reloading for that row.
		ChannelGroup currentGroup = this.currentGroup;
		int initFocus = this.channelTypeAdapter.indexOf(currentGroup);
		LogUtils.d("initChannelTypeFocus position =" + initFocus);
		channelTypeGrid.setSelectedPosition(initFocus);
		focusManager.typeTarget =new FocusEntry(ChannelMode.CHANNEL_TYPE, null, initFocus, null);
	}

	public final void hideChannelList() {
		if (!isPanelVisible()) {
			return;
		}

		// Returns if already hidden. The side panes close and the layout slides to the sidebar,
		// then message 9 hides the view after 300 ms. Removing a pending 9 first means a repeated
		// call restarts the delay instead of queuing another.
		AnimationUtils.loadAnimation(activity, R.anim.left_exit);
		clearFocusHighlight(ChannelMode.CHANNEL_LIST);
		setEpgVisible(false);
		showProgramInfo(false);
		enterSidebar();

		handler.removeMessages(9);
		handler.sendEmptyMessageDelayed(9, 300);
	}

	/**
	 * The action pane's top margin follows the selected program index. Indexes below 4 give 144 ×
	 * index, so index 2 gives 288. Indexes up to count - 4 give 432. Later ones give (7 - (count -
	 * index)) × 144; for example, 10 programs at index 8 give 5 × 144 = 720.
	 */
	protected final void setEpgVisible(boolean visible) {
		int pos = 0;
		if (visible) {
			highlightFocusArea(ChannelMode.CHANNEL_EPG);
			handler.sendEmptyMessage(3);

			EpgAdapter adapter = epgAdapter;
			if (adapter.selectedIndex < 4) {
				pos = 144 * adapter.selectedIndex;
			} else if (adapter.selectedIndex <= adapter.getItemCount() - 4) {
				pos = 432;
			} else {
				pos = 7 - (adapter.getItemCount() - adapter.selectedIndex);
				pos *= 144;
			}
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) epgFlagLayout.getLayoutParams();
			// Only the top margin changes. The flag list is then rebuilt inline, and message 3
			// sent above rebuilds it again on a later loop pass.
			params.setMargins(params.leftMargin, pos, params.rightMargin, params.bottomMargin);

			epgFlagLayout.setVisibility(View.VISIBLE);
			epgFlagGrid.setVisibility(View.VISIBLE);

			FlagAdapter flagAdapter = epgFlagAdapter;
			flagAdapter.selectedProgram = epgAdapter.selectedProgram;
			if (flagAdapter.flags != null) {
				flagAdapter.flags.clear();
			} else {
				flagAdapter.flags = new ArrayList<FlagAdapter.FlagItem>();
			}
			flagAdapter.flags.add(flagAdapter.new FlagItem("Watching"));
			flagAdapter.flags.add(flagAdapter.new FlagItem("Recording"));
			flagAdapter.notifyDataSetChanged();

			epgFlagLayout.animate()
					.setDuration(150)
					.translationX(866)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.withEndAction(new Runnable() {
						@Override
						public final void run() {
							epgFlagGrid.setSelectedPosition(0);
							epgFlagGrid.requestFocus();
						}
					})
					.start();
			return;
		} else {
			// Closing clears the EPG highlight and slides the action pane back over 100 ms. When
			// it ends, focus returns to the stored program row and the pane becomes GONE.
			clearFocusHighlight(ChannelMode.CHANNEL_EPG);
			epgFlagLayout.animate()
				.setDuration(100)
				.translationX(500)
				.setInterpolator(new DecelerateInterpolator())
				.withEndAction(new Runnable() {
						@Override
						public final void run() {
							epgGrid.requestFocus();
							epgGrid.setSelectedPosition(
									getFocusPosition(ChannelMode.CHANNEL_EPG));
							epgFlagLayout.setVisibility(View.GONE);
						}
				}).start();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideChannelList();
				return true;
			}
			switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_F7:
				case KeyEvent.KEYCODE_VOLUME_MUTE:
					return super.dispatchKeyEvent(event);
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:					
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_PAGE_UP:
				case KeyEvent.KEYCODE_PAGE_DOWN:
					postKeyEvent(event);
					return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MUTE:
				return super.dispatchKeyEvent(event);
			case KeyEvent.KEYCODE_PROG_RED:
			case KeyEvent.KEYCODE_PROG_GREEN:
			case KeyEvent.KEYCODE_PROG_YELLOW:
				return true;
			default:
				return super.dispatchKeyEvent(event);
		   }
			
		} else {
			// Any key-up drops a pending replay, so a key released within 10 ms of its press has
			// no effect. Left and right key-ups are consumed.
			handler.removeMessages(17);
			
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return true;
			default:
				return super.dispatchKeyEvent(event);
			}
		}
	}

	@Override
	public final void hide() {
		hideChannelList();
	}

	@Override
	protected void onAttachedToWindow() {
		// The listener is added on attach and removed before detaching, so group changes are
		// posted to the handler only while the view is in a window.
		super.onAttachedToWindow();
		channelGroupManager.addListener(groupListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		channelGroupManager.removeListener(groupListener);
		super.onDetachedFromWindow();
	}
}
