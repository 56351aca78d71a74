/*
 * Wraps the FreeWheel ad SDK so a host activity can request, preload and play temporal ad slots,
 * reporting each stage to FreeWheelController along with one shared frame layout. setServerInfo
 * must run before requestAds, because it builds the request configuration and sets the network on
 * the ad manager. requestAds then builds a fresh ad context with its own event listeners and
 * submits the request. The listeners preload the returned slots and count them, and each showAds
 * call plays the next slot until none remain, then disposes the context. A timer refreshes a
 * countdown label while a slot plays. Most view and SDK work is posted to the activity's UI
 * thread, while the flag and counter fields are also changed from SDK event callbacks.
 */
package com.zenritec.services;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.SiteSectionConfiguration;
import tv.freewheel.ad.request.config.VideoAssetConfiguration;

/**
 * Used as a singleton through createInstance; the constructor is private.
 */
public class FreeWheel {

	// State info
	private boolean waitingRequestResult = false;
	/**
	 * Reset to zero on each successful request, raised by each slot-preloaded event and lowered by
	 * each slot showAds plays.
	 */
	private int preloadedSlotCount;

	// FreeWheel objects
	private IAdManager adManager;
	private IAdContext adContext;
	private IConstants freeWheelConstants;
	/**
	 * Filled on a successful request and used as a play queue: showAds takes and removes index 0.
	 */
	private ArrayList<ISlot> temporalSlots;
	private AdRequestConfiguration requestConfig;

	// Ad server info
	private String server = null;
	/**
	 * -1 means unset; requestAds refuses to run while this, or any of the four strings below, is
	 * still unset.
	 */
	private int networkId = -1;
	private String profile = null;
	private String siteSection = null;
	private String videoAssetId = null;
	private String demoServer = "http://demo.v.fwmrm.net";
	private int demoNetworkId = 42015;
	private String demoProfile = "fw_tutorial_android";
	private String demoSiteSection = "fw_tutorial_android";
	private String demoVideoAssetId = "fw_simple_tutorial_asset";
	/**
	 * Sent as the exact video asset duration in every request.
	 */
	private int videoDuration = 160;
	/**
	 * Passed as the timeout of every submitted request.
	 */
	private double requestTimeout = 90;

	// Ad countdown info
	TextDrawable countdownText = null;
	/**
	 * Shared by every countdown task; each task schedules its own successor on it.
	 */
	private Timer countdownTimer = null;
	
	// Host activity and ad display
	private Activity activity;
	/**
	 * Registered as the video display base of each new context and passed to every controller
	 * callback.
	 */
	private FrameLayout videoContainer; // Playground for display ad
	/**
	 * Written on the caller's thread and read later in a posted runnable, so if two calls land
	 * before it runs, both runnables show the later value.
	 */
	private int remainingTime;

	TextView titleView = null;

	public static FreeWheel instance = null;
	/**
	 * A later call returns the first instance and ignores its activity argument.
	 */
	public static FreeWheel createInstance(Activity _activity)
	{
		if(instance == null)
			instance = new FreeWheel(_activity);
		return instance;// singleton
	}
	
	/**
	 * The ad manager is set up at once, but the views and the timer exist only after the posted
	 * runnable runs on the UI thread.
	 */
	private FreeWheel(Activity _activity)
	{
		waitingRequestResult = false;
		activity = _activity;
		
		// Request singleton adManager object from FreeWheel
        createAdManager();
        
        activity.runOnUiThread(new Runnable()
        {
			@Override
			public void run() 
			{
				// Create a new layout to hold ad stuff
				videoContainer = new FrameLayout(activity);// video layout container, goes over top the normal video layout
		    	
		    	// Create a Drawable object for text display
		    	countdownText = new TextDrawable();
		    	countdownText.setText("");
		    	countdownText.setTextSize(30);
		    	// Only the text size is scaled in draw, so this position is in raw canvas pixels.
		    	countdownText.setPosition(15, 45); // on the top left corner of the video

		    	LinearLayout layoutLayout = new LinearLayout(activity);
		        layoutLayout.setOrientation(LinearLayout.VERTICAL);
		        layoutLayout.setLayoutParams(new RadioGroup.LayoutParams(
		                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		        titleView = new TextView(activity);
		        titleView.setTextColor(Color.WHITE);
		        titleView.setBackgroundColor(Color.BLACK);
		        titleView.setLayoutParams(new RadioGroup.LayoutParams(
		                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        titleView.setText("Hallo Welt!");
		        videoContainer.addView(titleView);
		        // Keeps the title above views added to the container later, such as ad renderers.
		        titleView.bringToFront();

		        // Create Timer which is use to update ad countdown every 200ms
		    	countdownTimer = new Timer();
		    	Log.d("FW", "Timer configured!");
			}
        });
	}

	private void createAdManager()
	{
		adManager = AdManager.getInstance(activity.getApplicationContext());
	}

	/**
	 * Called once for each new context, so every context gets its own set of four listeners.
	 */
	private void addContextListeners()
	{
		// Add context listeners to handle context events
		adContext.addEventListener(freeWheelConstants.EVENT_REQUEST_COMPLETE(), new IEventListener() {
			@Override
			public void run(IEvent event) {
				boolean isValidEvent = freeWheelConstants.EVENT_REQUEST_COMPLETE().equals(event.getType());
				// The success value is read through toString, so only the text "true" (any case)
				// counts as success.
				boolean isRequestSucceed = Boolean.valueOf(event.getData().get(freeWheelConstants.INFO_KEY_SUCCESS()).toString());

				if (isValidEvent && isRequestSucceed){
					handleSuccessfulRequest();
				}
				else {
					waitingRequestResult = false;
					handleFailedRequest();
				}
			}
		});

		adContext.addEventListener(freeWheelConstants.EVENT_SLOT_PRELOADED(), new IEventListener() {
			@Override
			public void run(IEvent event) {
				Log.d("FW", "slot preloaded");
				// A successful response with temporal slots leaves the waiting flag set. It is
				// cleared here on the first preload, or in the failure branch, so a new request is
				// refused until one of these events arrives.
				waitingRequestResult = false;
				// With three slots there are three preload events: the count ends at 3, but the
				// controller hears only once, on the first.
				preloadedSlotCount++;
				if(preloadedSlotCount == 1){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FreeWheelController.handleSlotLoaded(videoContainer);
						}
					});
				}
			}
		});

		adContext.addEventListener(freeWheelConstants.EVENT_SLOT_ENDED(), new IEventListener() {
			@Override
			public void run(IEvent event) {
				String customId = (String) event.getData().get(freeWheelConstants.INFO_KEY_CUSTOM_ID());
				// The slot is found from the custom id carried in the event data.
				ISlot currentSlot = adContext.getSlotByCustomId(customId);
				if(currentSlot.getTimePositionClass() == freeWheelConstants.TIME_POSITION_CLASS_PREROLL()){
					Log.d("FW", "TIME_POSITION_CLASS_PREROLL complete showAds again.");
				}
				// Runs on every slot end, whether or not the slot is a preroll.
				FreeWheelController.handleShowAdsEnded(videoContainer);
			}
		});

		adContext.addEventListener(freeWheelConstants.EVENT_AD_COMPLETE(), new IEventListener() {
			@Override
			public void run(IEvent event) {
				if (event.getType().equals(freeWheelConstants.EVENT_AD_COMPLETE())) {
					Log.d("FW", "Ad complete!");
					FreeWheelController.handleShowAdsCompleted(videoContainer);
				}
			}
		});
	}

	/**
	 * Requires requestConfig from setServerInfo; that one object is reused, with only its profile,
	 * site section and video asset replaced here.
	 */
	private void createAndConfigAdContext()
	{
		// A context left by a failed request, or by slots not all played, is released before it is replaced
		if (adContext != null)
			adContext.dispose();
		adContext = adManager.newContext();
		// The constants belong to this context and are used by the listeners and configurations
		// below.
		freeWheelConstants = adContext.getConstants();

		// Form ad request config from the server info
		SiteSectionConfiguration siteSectionConfig = new SiteSectionConfiguration(siteSection, freeWheelConstants.ID_TYPE_CUSTOM());
		// Custom id type, exact duration from videoDuration, and no auto play.
		VideoAssetConfiguration vaConfig = new VideoAssetConfiguration(videoAssetId, freeWheelConstants.ID_TYPE_CUSTOM(), videoDuration, freeWheelConstants.VIDEO_ASSET_DURATION_TYPE_EXACT(), freeWheelConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_NONE());
		requestConfig.setPlayerProfile(profile);
		requestConfig.setSiteSectionConfiguration(siteSectionConfig);
		requestConfig.setVideoAssetConfiguration(vaConfig);

		// set activity and setup render bases
		adContext.setActivity(activity);

		// set render base for video renderers
		adContext.registerVideoDisplayBase(videoContainer);

		Log.d("FW", "Adding context listeners");
		addContextListeners();
		Log.d("FW", "createAndConfigAdContext complete.");
	}

	/**
	 * Reached both from an SDK failure event and from requests that requestAds refuses.
	 */
	private void handleFailedRequest()
	{
		Log.d("FW", "Request Failed!");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FreeWheelController.handleRequestAdsFailed(videoContainer); // request failed inform handler
			}
		});
	}

	private void handleSuccessfulRequest()
	{
		Log.d("FW", "Request Successful!");

		//reset preloaded slot count
		preloadedSlotCount = 0;

		// Grab slot information
		temporalSlots = adContext.getTemporalSlots();
		// With no temporal slots, no preload event will end the wait
		if (temporalSlots.isEmpty())
			waitingRequestResult = false;
		// Only counted for the log.
		ArrayList nonTemporalSlots = adContext.getVideoPlayerNonTemporalSlots();

		Log.d("FW", "Temporal slot count: " + temporalSlots.size());
		Log.d("FW", "NON temporal slot count: " + nonTemporalSlots.size());

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Preloading raises preloadedSlotCount through the preload listener; the
				// controller is told the request ended as soon as the preloads are started, not
				// when they finish.
				for (ISlot slot : temporalSlots) {
					slot.preload();
				}

				FreeWheelController.handleRequestAdsEnded(videoContainer);
			}
		});
	}

	private int randomInt() {
		return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
	}


	// --------------------------------- Public Functions ---------------------------------

	// Returns whether there are playable ads
	public boolean isReadyToPlayAds() {
		// True while some preloaded slot has not been shown yet; two preloaded and one shown
		// leaves 1, so still true.
		return preloadedSlotCount > 0;
	}

	/**
	 * The checks run on the UI thread; the waiting flag is set only after the context is built and
	 * stays set until a preload or a failure event clears it.
	 */
	public void requestAds() {
		activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			if (server == null || networkId == -1 || profile == null || siteSection == null || videoAssetId == null) {
				Log.d("FW", "Server info missing. Use setServerInfo() first.");
				handleFailedRequest();
			} else if (waitingRequestResult) {
				Log.d("FW", "Currently waiting on previous ad request, ignoring new request.");
				handleFailedRequest();
			} else {
				createAndConfigAdContext();
				waitingRequestResult = true;
				// Sets the advertising-id parameter to "false" at override level before
				// submitting.
				adContext.setParameter(freeWheelConstants.PARAMETER_GOOGLE_ADVERTISING_ID(), "false", freeWheelConstants.PARAMETER_LEVEL_OVERRIDE());
				adContext.submitRequestWithConfiguration(requestConfig, requestTimeout);
			}		}
		});
	}

	public void setCountdownText(int remainingSeconds){
		remainingTime = remainingSeconds;

		// Enforce update on main thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String title = "[Advertisement] Your game will resume in " + Integer.toString(remainingTime) + " seconds.";
				countdownText.setText(title);
				titleView.setText(title);
				titleView.invalidate();
				titleView.bringToFront();
			}
		});
	}

	/**
	 * Builds a new request configuration on every call; adManager already exists, since the
	 * constructor makes it synchronously.
	 */
	public void setServerInfo(String newServer, int newNetworkId, String newProfile, String newSiteSection, String newVideoAssetId) {
		server = newServer;
		networkId = newNetworkId;
		profile = newProfile;
		siteSection = newSiteSection;
		videoAssetId = newVideoAssetId;
		Log.d("FW", "Setting server info: " + server + ", " + Integer.toString(networkId) + ", " + profile + ", " + siteSection + ", " + videoAssetId);
		requestConfig = new AdRequestConfiguration(server, profile);
		adManager.setNetwork(networkId);
	}

	/**
	 * Each call plays at most one slot; a call with the queue empty ends the ad session.
	 */
	public void showAds(){
		Log.d("FW", "ShowAds running...");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (temporalSlots.size() > 0) {
					Log.d("FW", "ShowAdsStarted slots: " + temporalSlots.size());

					FreeWheelController.handleShowAdsStarted(videoContainer);
					ISlot thisSlot = temporalSlots.get(0);
					// Removed before playing so the next call takes the following slot.
					temporalSlots.remove(0);

					// Setup ad break countdown
					countdownTimer.schedule(new UpdateCountdownTask(thisSlot), 250);
					// The label shows the whole slot length at once, truncated: 30.7 seconds shows
					// as 30.
					setCountdownText((int)thisSlot.getTotalDuration());

					thisSlot.play();
					titleView.bringToFront();
					--preloadedSlotCount;
				} else {
					Log.d("FW", "ShowAdsEnded, disposing of adContext");
					FreeWheelController.handleShowAdsEnded(videoContainer);
					// The field is cleared, so the next requestAds skips the dispose in
					// createAndConfigAdContext and just builds a new context.
					adContext.dispose();
					adContext = null;
				}
			}
		});
	}

	/**
	 * Runs on the timer thread and reschedules itself until the playhead reaches the slot's total
	 * duration; with total 30 and playhead 12.4 it shows (int) 17.6 = 17.
	 */
	class UpdateCountdownTask extends TimerTask {
		private ISlot slot = null;

		public UpdateCountdownTask(ISlot adSlot) {
			slot = adSlot;
		}

		@Override
		public void run() {
			double currentTime = slot.getPlayheadTime();
			double totalDuration = slot.getTotalDuration();
			if (slot != null && currentTime < totalDuration) {
				setCountdownText((int)(totalDuration - currentTime));
				// postInvalidate is used because this runs off the UI thread.
				titleView.postInvalidate();
				countdownTimer.schedule(new UpdateCountdownTask(slot), 200);
			}
		}
	}

	/**
	 * Draws one line of white, bold, shadowed text, left-aligned at a set position.
	 */
	public class TextDrawable extends Drawable {

		private final Paint paint;
		private String text;
		private float textSize;
		private float textXPos, textYPos;

		public TextDrawable() {
			text = "";
			paint = new Paint();
			textSize = 22;
			paint.setColor(0xFFFFFFFF);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			paint.setFakeBoldText(true);
			paint.setShadowLayer(6f, 0, 0, 0xFF000000);
			paint.setStyle(Style.FILL);
			paint.setTextAlign(Align.LEFT);
			textXPos = 0;
			textYPos = 0;
		}

		@Override
		public void draw(Canvas canvas) {
			// Scales the text to a 1440-pixel-wide canvas: on a 720-wide canvas, size 30 draws at
			// 15.
			final float scale = (float) canvas.getWidth() / 1440;
			paint.setTextSize(textSize * scale);
			canvas.drawText(text, textXPos, textYPos, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Reports translucent, since only the text pixels are painted.
			return PixelFormat.TRANSLUCENT;
		}

		public void setText(String newText) {
			text = newText;
		}

		public void setTextSize(float newTextSize) {
			textSize = newTextSize;
		}

		public void setPosition(float newXPos, float newYPos) {
			textXPos = newXPos;
			textYPos = newYPos;
		}

	}
}
