package com.zenritec.services;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

/**
 * Reports the ad plug-in's progress to the game. Each call takes the ad container, which was made
 * with the game's activity: it is laid over that activity while ads show.
 */
public class FreeWheelController {
	public static void handleRequestAdsEnded(FrameLayout videoContainer) {
		report("RequestAdsEnded");
	}

	public static void handleRequestAdsFailed(FrameLayout videoContainer) {
		report("RequestAdsFailed");
	}

	public static void handleSlotLoaded(FrameLayout videoContainer) {
		report("SlotLoaded");
	}

	public static void handleShowAdsStarted(FrameLayout videoContainer) {
		if (videoContainer.getParent() == null) {
			((Activity) videoContainer.getContext()).addContentView(videoContainer,
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		report("ShowAdsStarted");
	}

	public static void handleShowAdsCompleted(FrameLayout videoContainer) {
		report("ShowAdsCompleted");
	}

	public static void handleShowAdsEnded(FrameLayout videoContainer) {
		if (videoContainer.getParent() != null) {
			((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
		}
		report("ShowAdsEnded");
	}

	private static void report(String message) {
		Log.d("FW", "FreeWheelController: " + message);
	}
}
