package com.calmetia.freewheel;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class FreeWheel {
	private final String server = "http://demo.v.fwmrm.net/";
	private final int networkId = 42015;
	private final String profile = "fw_tutorial_android";
	private final String siteSection = "fw_tutorial_android";
	private final String videoAssetId = "fw_simple_tutorial_asset";
	private final int videoDuration = 160;
	private final double requestTimeout = 90.0;
	private Activity activity;
	private IAdManager adManager;
	private IAdContext adContext;
	private IConstants freeWheelConstants;
    private FrameLayout videoContainer;
	
	private ArrayList<ISlot> temporalSlots;
    private int preloadedSlotCount;
    private boolean waitingRequestResult;
    
    public static FreeWheel instance = null;
    /**
     * Only the first call creates the object; later calls return it and ignore their activity. The
     * static wrappers below require this to have run first.
     */
    public static FreeWheel createInstance(Activity activity){
		if(instance == null){
	        instance = new FreeWheel(activity);
	    }
		return instance;
	}	
	public static boolean _isReadyToPlayAds(){
		return instance.isReadyToPlayAds();
	}
	public static void _requestAds(){
		instance.requestAds();		
	}	
	public static void _showAds(){
		instance.showAds();
	}
	private FreeWheel(Activity activity) {
        this.activity = activity;
        waitingRequestResult = false;
        CreateAdManager();
        
		// Create the FrameLayout for video content on the UI thread
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				videoContainer = new FrameLayout(FreeWheel.this.activity);
			}
		});
    }
	private void CreateAdManager() {
		adManager = AdManager.getInstance(activity.getApplicationContext());
		adManager.setServer(server);
		adManager.setNetwork(networkId);
	}
	
    private void createAndConfigAdContext() {
		// A context left by an earlier request, such as a failed one, is released before it is replaced
		if (adContext != null) {
			adContext.dispose();
		}
		// Create the IAdContext object
		adContext = adManager.newContext();
		
		// Get the Constants object from the IAdContext object
		freeWheelConstants = adContext.getConstants();
		
		// Set profile, site section, and video asset
		adContext.setProfile(profile, null, null, null);
		adContext.setSiteSection(siteSection, randomInt(), 0, freeWheelConstants.ID_TYPE_CUSTOM(), 0);
		adContext.setVideoAsset(videoAssetId, videoDuration, null, freeWheelConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_NONE(), randomInt(), 0, freeWheelConstants.ID_TYPE_CUSTOM(), 0, freeWheelConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());
		
		adContext.setActivity(activity);
		adContext.registerVideoDisplayBase(videoContainer);

		// Register IAdContext listeners
		addContextListeners();
    }
	
	private void addContextListeners(){
		adContext.addEventListener(freeWheelConstants.EVENT_REQUEST_COMPLETE(), new IEventListener() {
			public void run(IEvent event) {
				boolean isComplete = freeWheelConstants.EVENT_REQUEST_COMPLETE().equals(event.getType());
				// Any value whose text is not "true" (case ignored) counts as failure.
				boolean success = Boolean.valueOf(event.getData().get(freeWheelConstants.INFO_KEY_SUCCESS()).toString());
				if (isComplete && success) {
					handleSuccesfullRequest();
				} else {
					waitingRequestResult = false;
					Log.d("FreeWheel","Request Fail!!!");
				}
			}
		});
				
		// Register for slot preloaded
		adContext.addEventListener(freeWheelConstants.EVENT_SLOT_PRELOADED(), new IEventListener() {
			public void run(IEvent event) {
				Log.d("Freewheel","slot preloaded");
                waitingRequestResult = false;
				++preloadedSlotCount;
			}
		});
		adContext.addEventListener(freeWheelConstants.EVENT_SLOT_ENDED(), new IEventListener() {
			public void run(IEvent event) {
				String slotCustomId = (String) event.getData().get(freeWheelConstants.INFO_KEY_CUSTOM_ID());
				ISlot slot = adContext.getSlotByCustomId(slotCustomId);
				
				// Only call showAds() again when the preroll slot finishes.
				if (slot.getTimePositionClass() == freeWheelConstants.TIME_POSITION_CLASS_PREROLL()){
					// Chaining here plays the slots back to back. When the list empties, showAds
					// restores the view and disposes the context.
					showAds();
				}
			}
		});
	}
	
	private void handleSuccesfullRequest() {
		Log.d("FreeWheel", "Request Succesfull!");
        // The count starts over for each successful request's slots.
        preloadedSlotCount = 0;
		temporalSlots = adContext.getSlotsByTimePositionClass(freeWheelConstants.TIME_POSITION_CLASS_PREROLL());
		// With no slots to preload, no preload event will end the wait
		if (temporalSlots.isEmpty()) {
			waitingRequestResult = false;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				for (ISlot slot : temporalSlots) {
					slot.preload();
				}
			}
		});
	}
	private int randomInt() {
		// Math.random() is below 1, so the result ranges from 0 to Integer.MAX_VALUE - 1.
		return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
	}

	public boolean isReadyToPlayAds(){
        return preloadedSlotCount > 0;
	}

	public void requestAds() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
                // The flag blocks building a new context while a request is pending. It is cleared
                // on failure, on the first slot preload, or on a success with no slots to preload.
                if(!waitingRequestResult){
                    Log.d("FreeWheel", "isn't waiting; will make ad request");
                    createAndConfigAdContext();
                    waitingRequestResult = true;
                    adContext.submitRequest(requestTimeout);
                }
			}
		});
	}
    
    
	public void showAds(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// temporalSlots is only set after a successful request, so this needs one to have
				// completed.
				if(temporalSlots.size()>0){
					temporalSlots.get(0).play();					
	                ((FreeWheelActivity)activity).showAds(videoContainer);
					// Removing the played slot makes the next call play the following one.
					temporalSlots.remove(0);
		            --preloadedSlotCount;
				}else{
		            // No slots left: restore the view and release the ad context
					((FreeWheelActivity)activity).handleAdsEnded(videoContainer);
	                adContext.dispose();
	                // Cleared so the next requestAds builds a fresh context.
	                adContext = null;
				}
			}
		});
	}
	
	public void showAdsElseRequest(){
		if (isReadyToPlayAds()) {
			showAds();			
		} else {
			requestAds();
		}
	}

}
