package com.calmetia.freewheel;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

/**
 * The game's activity. It creates the ad plug-in and lends it its window while ads play.
 */
public class FreeWheelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FreeWheel.createInstance(this);
	}

	/** Lays the ad container over the content; a container already shown stays as it is. */
	public void showAds(FrameLayout videoContainer) {
		if (videoContainer.getParent() == null) {
			addContentView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void handleAdsEnded(FrameLayout videoContainer) {
		if (videoContainer.getParent() != null) {
			((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
		}
	}
}
