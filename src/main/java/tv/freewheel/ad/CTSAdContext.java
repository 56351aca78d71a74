/*
 * Runs a stitched-stream ad request and then tracks playback against the ad timeline it returns.
 * submitRequestWithConfiguration fetches a syncing token from the server's "/s" path. The token
 * handler fetches metadata within whatever timeout is left. The metadata handler parses the
 * response, builds the CTSSegment list, reports requestComplete with the stream URL and starts
 * polling. Polling runs on a Handler created on the UI thread and asks the delegate for the
 * playhead every 250 ms. Each position is mapped onto a segment so that the matching slot is
 * played, stopped, paused or resumed; segments, currentSegment, previousTimePosition and
 * streamPaused hold this shared state.
 */
package tv.freewheel.ad;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tv.freewheel.ad.cts.CTSAdResponse;
import tv.freewheel.ad.cts.CTSMetadataLine;
import tv.freewheel.ad.cts.CTSSegment;
import tv.freewheel.ad.interfaces.ICTSAdContext;
import tv.freewheel.ad.interfaces.ICTSDelegate;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.CTSAdRequestConfiguration;
import tv.freewheel.ad.slot.Slot;
import tv.freewheel.utils.Logger;
import tv.freewheel.utils.StringUtils;
import tv.freewheel.utils.URLLoader;
import tv.freewheel.utils.URLRequest;
import tv.freewheel.utils.events.Event;

public class CTSAdContext extends AdContext implements ICTSAdContext {
	/**
	 * Created on the UI thread by observeStreamPlayback; while it is still null, starting or
	 * stopping the polling timer does nothing.
	 */
	private Handler contentProgressHandler;

	/**
	 * Total request budget in seconds, shared by the token fetch and the metadata fetch that
	 * follows it.
	 */
	private double timeoutSeconds;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis, taken just before the token request
	 * is loaded.
	 */
	private double timeWhenLoadingSyncingToken;
	private String syncingToken;
	/**
	 * Last playhead seen, in milliseconds; used to detect pauses, resumes and backward seeks
	 * between polls.
	 */
	private long previousTimePosition;
	private String metadataURL;
	private String streamURL;
	/**
	 * Holes and linear-slot spans in seconds of stream time, appended in slot order, so their
	 * stream positions ascend and do not overlap.
	 */
	private ArrayList<CTSSegment> segments;
	private CTSSegment currentSegment;
	/**
	 * Starts true, so the first poll whose position moves forward calls onStreamResumed.
	 */
	private boolean streamPaused;
	private ICTSDelegate delegate;

	public static final String DEFAULT_CTS_MANIFEST_URL = "http://manifest.fwmrm.net";

	public CTSAdContext(AdManager adManager) {
		super(adManager);

		if (StringUtils.isBlank(adManager.serverUrl))
			this.setServer(DEFAULT_CTS_MANIFEST_URL);
		else
			this.setServer(adManager.serverUrl);

		// Both constructors give the context its own CTSAdResponse and an empty segment list, so
		// no timeline is shared with a copied context.
		this.adResponse = new CTSAdResponse(this);
		this.segments = new ArrayList<CTSSegment>();
		this.streamPaused = true;
		this.previousTimePosition = 0;
	}

	public CTSAdContext(CTSAdContext adContext) {
		super(adContext);
		this.adResponse = new CTSAdResponse(this);
		this.segments = new ArrayList<CTSSegment>();
		this.streamPaused = true;
		this.previousTimePosition = 0;
	}

	/**
	 * setup CTSSegment
	 * 
	 * Handles slot and creates segment accordingly. Segments do not overlap.
	 * Each CTSSegment has a reference to an ad slot, or a hole which
	 * indicates that there is no ad inserted at that point.
	 * 
	 * The stream position of each linear slot is its content time position
	 * shifted by the total duration of all previous linear slots. Gaps between
	 * slots become hole segments, and content after the last slot becomes a
	 * trailing hole segment.
	 */
	private void setupCTSSegments() {
		logger.debug("Set up CTS segments");

		// End of the last segment added, in stream seconds; a gap from here to the next slot's
		// start becomes a hole.
		double previousEndPosition = 0;
		// Running sum of the durations of the linear slots handled so far, which shifts content
		// time into stream time.
		double d_double_prime_xi = 0;
		double t_prime_pj = 0;

		ArrayList<ISlot> temporalSlots = this.getTemporalSlots();

		int numSlots = this.getTemporalSlots().size();
		// Worked example: linear slots at content time 0 (30 s) and 600 (60 s), content length
		// 1800. The first gives no hole and slot [0,30], total 30. The second gives hole [30,630]
		// and slot [630,690], total 90. The trailing hole is then [690,1890].
		for (int i = 0; i < numSlots; i++) {
			Slot slot = (Slot) temporalSlots.get(i);

			if (!slot.isLinear()) {
				// non-linear slots take no time in the stream
				continue;
			}

			logger.debug("Handling slot: " + slot.toString() + " with time position " + slot.getTimePosition()
					+ " and duration " + slot.getTotalDuration());

			// - calculate xi

			t_prime_pj = slot.getTimePosition() + d_double_prime_xi;

			double startPositionInStream = slot.getTimePosition() + d_double_prime_xi;
			double endPositionInStream = slot.getTimePosition() + d_double_prime_xi + slot.getTotalDuration();

			// - create segment with hole if there is one.

			double holexi_start = previousEndPosition;
			// Zero when a slot starts exactly where the previous segment ended, for example a slot
			// at 0 on the first pass, so no empty hole is added.
			double holexi_duration = t_prime_pj - previousEndPosition;
			if (holexi_duration > 0) {
				// if there is a hole, create segment hole holexi
				CTSSegment segment = new CTSSegment();
				segment.setSlot(null);
				segment.setStartTimePositionInStream(holexi_start);
				segment.setEndTimePositionInStream(t_prime_pj);
				this.segments.add(segment);
			}

			// - create segment slotxi

			CTSSegment segment = new CTSSegment();
			segment.setSlot(slot);
			segment.setStartTimePositionInStream(startPositionInStream);
			segment.setEndTimePositionInStream(endPositionInStream);

			// - accumulate d"(xi), the total ad duration so far
			d_double_prime_xi += slot.getTotalDuration();
			this.segments.add(segment);

			// The slot's own end is where the next hole, if any, begins.
			previousEndPosition = segment.getEndTimePositionInStream();

			// The trailing hole follows the last linear slot, whatever non-linear slots come after it.
			if (temporalSlots.subList(i + 1, numSlots).stream().noneMatch(s -> ((Slot) s).isLinear())
					&& (slot.getTimePosition() < this.getCTSAdResponse().totalContentTimePosition)) {
				// content remains after the last slot, so add a trailing hole
				CTSSegment postholesegment = new CTSSegment();
				// The trailing hole ends at the full content length plus all ad time, which is the
				// stream's total length.
				postholesegment.setSlot(null);
				postholesegment.setStartTimePositionInStream(previousEndPosition);
				postholesegment
						.setEndTimePositionInStream(this.getCTSAdResponse().totalContentTimePosition + d_double_prime_xi);
				this.segments.add(postholesegment);
			}
		}

		logger.debug("CTS Segments: " + this.segments.toString());

	}

	/* Returns the URL unchanged */
	private String signURL(String url) {
		return url;
	}

	/**
	 * Polls the delegate for playback progress every 250 ms
	 */
	private void startPollingTimer() {
		if (contentProgressHandler != null)
			contentProgressHandler.postDelayed(runnable, 250);
	}

	/**
	 * Stops polling the delegate
	 */
	private void stopPollingTimer() {
		if (contentProgressHandler != null) {
			contentProgressHandler.removeCallbacks(runnable);
		}
	}

	@Override
	protected URLRequest buildRequest() {
		// A null request is returned here, before either URL is built.
		if (this.networkId <= 0 || this.serverUrl == null) {
			logger.error("invalid networkId or serverUrl");
			return null;
		} else {
			this.addDPRToAdRequest();
			this.addLocationToAdRequest();

			// Needs the syncing token, because it goes into the "sid" parameter, so this only
			// makes sense after the token has been parsed.
			this.buildStreamURLAndMetadataURL();

			return new URLRequest(this.metadataURL, this.getUserAgent(), 1,
					"text/plain", null);
		}
	}

	/**
	 * Both URLs share one base path and one parameter map and differ only in the ".m3u8" and
	 * ".meta" suffix; the stream URL is later sent out with requestComplete.
	 */
	protected void buildStreamURLAndMetadataURL() {
		HashMap<String, String> cgParams = new HashMap<String, String>();

		cgParams.put("schema", "1.0");
		cgParams.put("nw", Integer.toString(this.adManager.networkId));
		cgParams.put("sid", this.syncingToken);
		cgParams.put("resp", "vmap1");
		cgParams.put("tracking", "true");

		CTSAdRequestConfiguration requestConfiguration = (CTSAdRequestConfiguration) this.requestConfiguration;

		// fill optional information from the configuration.
		String streamURL = requestConfiguration.getContentStreamURL();
		IConstants.CTSUrlEncryptionType streamURLEncryptionType = requestConfiguration.getEncryptionTypeForContentStreamURL();

		// The key tells the server whether the content stream URL is plain (_fw_lpu) or encrypted
		// (_fw_slpu).
		if (streamURLEncryptionType == IConstants.CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE)
			cgParams.put("_fw_lpu", streamURL);
		else
			cgParams.put("_fw_slpu", streamURL);

		if (!TextUtils.isEmpty(this.visitor.ipV4Address))
			cgParams.put("ip", this.visitor.ipV4Address);

		if (Logger.getLogLevel() == Log.DEBUG)
			cgParams.put("debug", "true");

		Date date = requestConfiguration.getDate();
		if (date != null) {
			// Sent as milliseconds since the epoch.
			cgParams.put("date", Long.toString(date.getTime()));
		}
		logger.debug("Global parameters for CTS:" + cgParams.toString());

		String baseURLString = this.serverUrl + "/ad/"
				+ requestConfiguration.getAccountPid() + "/"
				+ requestConfiguration.getAccountId();

		// When the skipsAdSelection capability is ON, the URLs are built in static form.
		Boolean isStatic = this.capabilities
				.getCapability("skipsAdSelection") == IConstants.CapabilityStatus.ON;

		this.streamURL = this.adRequest.toTypeBUrl(baseURLString + ".m3u8", isStatic, cgParams);
		this.streamURL = this.signURL(this.streamURL);

		this.metadataURL = this.adRequest.toTypeBUrl(baseURLString + ".meta", isStatic, cgParams);
		this.metadataURL = this.signURL(this.metadataURL);

		logger.debug("Stream URL:" + this.streamURL);
		logger.debug("Metadata URL:" + this.metadataURL);
	}

	@Override
	public void dispose() {
		// Queues the removal of the polling callbacks before the base class tears down the rest.
		this.onStreamStopped();
		super.dispose();
	}

	/**
	 * Fetches metadata from remote server with supplied parameters.
	 * 
	 * @param timeout timeout in seconds
	 */
	protected void fetchMetadata(double timeout) {
		URLRequest request = this.buildRequest();
		this.requestLoader = new URLLoader();
		this.requestLoader.addEventListener("URLLoader.Load.Complete", metadataCompleteListener);
		this.requestLoader.addEventListener("URLLoader.Load.Error", metadataFailedListener);
		// Completion and failure arrive through the two metadata listeners below.
		this.requestLoader.load(request, timeout);
	}

	/**
	 * Fetches SyncingToken from remote server.
	 */
	protected void fetchSyncingToken() {
		String urlString = this.serverUrl + "/s";
		URLRequest request = new URLRequest(urlString, this.getUserAgent(), 1,
				"text/plain", null);

		this.requestLoader = new URLLoader();
		this.requestLoader.addEventListener("URLLoader.Load.Complete", syncingTokenCompleteListener);
		this.requestLoader.addEventListener("URLLoader.Load.Error", syncingTokenFailedListener);

		// Stored so that parseSyncingTokenFromJSONResponse can subtract the time this request took
		// from the timeout left for metadata.
		this.timeWhenLoadingSyncingToken = System.currentTimeMillis();
		this.requestLoader.load(request, this.timeoutSeconds);
	}

	public CTSAdResponse getCTSAdResponse() {
		return (CTSAdResponse) this.adResponse;
	}

	protected String getMetadataURL() {
		return this.metadataURL;
	}

	protected String getStreamURL() {
		return this.streamURL;
	}

	protected String getSyncingToken() {
		return this.syncingToken;
	}

	@Override
	protected void notifyRequestComplete() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("success", "true");
		data.put("url", this.streamURL);
		// Success and failure both use the "requestComplete" event name; listeners tell them apart
		// by the "success" value, "true" or "false".
		this.dispatchEvent(new Event("requestComplete", data));
	}

	/**
	 * Notify the request failure
	 * 
	 * @param errorMessage
	 */
	protected void notifyRequestFailureWithError(String errorMessage) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("message", errorMessage);
		data.put("success", "false");
		this.dispatchEvent(new Event("requestComplete", data));
	}

	/**
	 * Starts polling the delegate for stream playback progress
	 */
	public void observeStreamPlayback() {
		logger.debug("OnStreamStarted");
		Runnable uiRunnable = new Runnable() {
			@Override
			public void run() {
				// A Handler made with no Looper binds to the looper of the thread that creates it,
				// so it is created inside the UI-thread runnable and polling runs on that thread.
				contentProgressHandler = new Handler();
				startPollingTimer();
			}
		};
		this.getActivity().runOnUiThread(uiRunnable);
	}

	/**
	 * Called to notify the content time position change
	 * 
	 * @param timePosition time position in milliseconds
	 */
	public void onContentTimePositionReceived(long timePosition) {
		// Negative positions are dropped without changing previousTimePosition.
		if (timePosition < 0) {
			logger.error("Invalid time position " + timePosition + ". Ignore.");
			return;
		}
		logger.verbose("Current position:" + timePosition + "; Previous position: " + this.previousTimePosition);

		// An unchanged non-zero position while playing counts as a pause, and the poll ends there.
		// A position that moves forward while paused resumes playback and then goes on to the
		// segment lookup.
		if (timePosition == this.previousTimePosition && timePosition > 0 && !this.streamPaused) {
			onStreamPaused();
			return;
		} else if (timePosition > this.previousTimePosition && this.streamPaused)
			onStreamResumed();
		else if (timePosition < this.previousTimePosition) {
			// Example: polls at 5000 then 2000 ms only record 2000, so a poll at 2250 is then
			// treated as normal forward play.
			logger.debug("Stream is seeking backwards. Ignore.");
			// The new position is kept, so the polls after the seek are tracked from it.
			this.previousTimePosition = timePosition;
			return;
		}

		// current playhead in time
		double playHeadInTime = timePosition / 1000d;

		Iterator<CTSSegment> iterator = this.segments.iterator();

		// Traverse through the segments to find the current segment according
		// to the time position
		while (iterator.hasNext()) {
			CTSSegment segment = iterator.next();
			// A segment matches when start < playhead <= end. With holes [30,630] and a slot
			// [630,690], a playhead of 630.0 matches the hole, and 630.25 matches the slot.
			if (playHeadInTime > segment.getEndTimePositionInStream()) {
				continue;
			} else if (!(playHeadInTime > segment.getStartTimePositionInStream())) {
				// The segment starts at or after the playhead, skip it
				continue;
			} else {
				// we are able to find the segment
				if (this.currentSegment == segment) {
					logger.debug("Same segment. Ignore.");
				} else {

					// An ending hole, no need to stop
					if (this.currentSegment != null && this.currentSegment.getSlot() != null) {
						this.currentSegment.getSlot().stop();
					}

					Slot thisSlot = segment.getSlot();
					if (thisSlot != null) {
						// Any other slot class leaves the video state as it was.
						if (thisSlot.timePositionClass == IConstants.TimePositionClass.POSTROLL) {
							logger.debug("A postroll has started. Set the video state to completed.");
							this.setVideoState(IConstants.VideoState.COMPLETED);
						} else if (thisSlot.timePositionClass == IConstants.TimePositionClass.MIDROLL) {
							logger.debug("A midroll has started. Set the video state to paused.");
							this.setVideoState(IConstants.VideoState.PAUSED);
						}
					} else
						this.setVideoState(IConstants.VideoState.PLAYING);

					// Playing starts only after the previous slot has been stopped and the video
					// state updated.
					this.currentSegment = segment;
					if (this.currentSegment.getSlot() != null) {
						this.currentSegment.getSlot().play();
					}
				}
				break;
			}
		}

		// Recorded on every path that reaches here, including the resume branch, so the next poll
		// compares against this one.
		this.previousTimePosition = timePosition;

		// we want to trigger progress only during ad time.
		if (this.currentSegment != null && this.currentSegment.getSlot() != null) {
			// currentSegment stays as it was when no segment matches, for example past the last
			// segment, so progress keeps being sent if that last match was an ad slot.
			// TIME_POSITION is in seconds.
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("TIME_POSITION", playHeadInTime);
			this.dispatchEvent(new Event("EVENT_PRORESS_UPDATE", data));
		}
	}

	/**
	 * Called to notify the content pause
	 */
	public void onStreamPaused() {
		logger.debug("onStreamPaused");
		this.streamPaused = true;

		// During a hole the content itself is paused, so only the video state changes; during an
		// ad, the slot is paused.
		if (this.currentSegment == null) {
			logger.debug("CTS current Segment is empty. Ignore pause.");
		} else if (this.currentSegment.getSlot() != null) {
			logger.debug("Pausing current slot");
			this.currentSegment.getSlot().pause();
		} else {
			logger.debug("Setting video state to paused");
			this.setVideoState(IConstants.VideoState.PAUSED);
		}
	}

	/**
	 * Called to notify the content resume
	 */
	public void onStreamResumed() {
		logger.debug("onStreamResumed");
		this.streamPaused = false;

		// Mirrors onStreamPaused: resume the slot during an ad, otherwise mark the content as
		// playing.
		if (this.currentSegment == null) {
			logger.debug("CTS current segment is empty. Ignore resume.");
		} else if (this.currentSegment.getSlot() != null) {
			logger.debug("Resuming current slot");
			this.currentSegment.getSlot().resume();
		} else {
			logger.debug("Setting video state to playing");
			this.setVideoState(IConstants.VideoState.PLAYING);
		}
	}

	/**
	 * Called to notify the content stop
	 */
	public void onStreamStopped() {
		logger.debug("OnStreamStopped");
		// Without an activity there is no UI thread to post to, and the polling callbacks are left
		// in place.
		if (this.getActivity() != null) {
			Runnable uiRunnable = new Runnable() {
				@Override
				public void run() {
					stopPollingTimer();
				}
			};
			this.getActivity().runOnUiThread(uiRunnable);
		}
	}

	public void parseCTSMetadata(String streamMetadata) {
		// Splits on "\n" only; each line becomes a CTSMetadataLine before the response parses
		// them.
		String[] lines = streamMetadata.split("\n");
		ArrayList<CTSMetadataLine> metadataLines = CTSMetadataLine.createLineArrayFromMetadata(lines);
		this.getCTSAdResponse().parseCTSMetadata(metadataLines);
	}

	protected void parseSyncingTokenFromJSONResponse(String metadata) {
		try {
			JSONObject parsedjsonObject = new JSONObject(metadata);
			// A missing "sid" key throws JSONException and ends in the failure event below.
			this.syncingToken = parsedjsonObject.getString("sid");
			if (StringUtils.isBlank(this.syncingToken)) {
				this.notifyRequestFailureWithError("CTS syncing token is empty");
			} else {
				// Time has passed since this.timeWhenLoadingSyncingToken, so
				// only the remaining part of the timeout is used
				double intervaltimeSinceLoadingToken = (System.currentTimeMillis() - this.timeWhenLoadingSyncingToken) / 1000;
				// Example: with a 5 s budget and a token that took 1200 ms, metadata gets 3.8 s.
				// If the token used the whole budget, this value is zero or below and is passed on
				// as it is.
				this.fetchMetadata(this.timeoutSeconds - intervaltimeSinceLoadingToken);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.notifyRequestFailureWithError("Failed to parse CTS syncing token from JSON response:" + e.toString());
		}
	}

	@Override
	public void setDelegate(ICTSDelegate delegate) {
		this.delegate = delegate;
	}

	protected void setMetadataURL(String url) {
		this.metadataURL = url;
	}

	@Override
	public void setServer(String url) {
		if (url != null) {
			// A value starting with "/" is kept verbatim, query included.
			if (url.startsWith("/")) {
				this.serverUrl = url;
			} else {
				if (url.indexOf('?') > 0) {
					url = url.substring(0, url.indexOf('?'));
				}
				if (!url.isEmpty()) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						if (url.indexOf("//") >= 0) {
							url = "http:" + url.substring(url.indexOf("//"), url.length());
						} else {
							url = "http://" + url;
						}
					}
					if (url.endsWith("/")) {
						url = url.substring(0, url.length() - 1);
					}
					this.serverUrl = url;
				}
			}
		}
	}

	protected void setSyncingToken(String syncingToken) {
		this.syncingToken = syncingToken;
	}

	@Override
	protected void setupRequestWithConfiguration(AdRequestConfiguration requestConfiguration) {
		super.setupRequestWithConfiguration(requestConfiguration);
		// Set after the base setup so that it overrides whatever that setup chose.
		this.capabilities.setCapability("supportNullCreative", IConstants.CapabilityStatus.OFF);
	}

	@Override
	public void submitRequestWithConfiguration(AdRequestConfiguration requestConfiguration, double timeout) {
		if (requestConfiguration == null) {
			logger.warn("Cannot submit ad request with an empty configuration.");
			return;
		}
		if (this.requestSubmitted) {
			logger.warn("Each AdContext instance can only submit ad request once.");
			return;
		}

		// Marked before the checks below, so a request that later fails validation still blocks
		// any further submission on this instance.
		this.requestSubmitted = true;

		// A zero or negative timeout falls back to 5 seconds.
		this.timeoutSeconds = timeout > 0 ? timeout : 5.0;

		// Setup the server first
		this.setServer(requestConfiguration.getServerURL());

		try {
			this.requestConfiguration = (CTSAdRequestConfiguration) requestConfiguration;
		} catch (ClassCastException cce) {
			logger.warn("The request configuration is not an instance of the CTSAdRequestConfiguration. Cannot submit request.");
			return;
		}
		this.setupRequestWithConfiguration(requestConfiguration);

		// requestInitiated fires before the stream URL check, so an empty URL yields
		// requestInitiated followed by a failed requestComplete.
		this.dispatchEvent(new Event("requestInitiated"));

		String streamUrl = ((CTSAdRequestConfiguration) this.requestConfiguration).getContentStreamURL();
		if (streamUrl == null || streamUrl.isEmpty()) {
			this.notifyRequestFailureWithError("Content stream URL provided is empty");
			return;
		}

		this.fetchSyncingToken();
	}

	// Complete
	private IEventListener syncingTokenCompleteListener = new IEventListener() {

		@Override
		public void run(IEvent evt) {
			HashMap<String, Object> data = evt.getData();
			// The loader puts the response body under "message".
			String text = (String) data.get("message");
			parseSyncingTokenFromJSONResponse(text);
		}
	};

	// Error
	private IEventListener syncingTokenFailedListener = new IEventListener() {

		@Override
		public void run(IEvent evt) {
			HashMap<String, Object> data = evt.getData();
			String messageString = (String) data.get("message");
			logger.debug("Failed to get CTS syncing token: " + messageString);
			notifyRequestFailureWithError("Failed to get CTS syncing token: " + messageString);
		}
	};

	// Complete
	private IEventListener metadataCompleteListener = new IEventListener() {

		@Override
		public void run(IEvent evt) {
			HashMap<String, Object> data = evt.getData();
			String metadata = (String) data.get("message");
			logger.debug("Received CTS metadata:\n" + metadata);
			// Parsing has to come first, because setupCTSSegments reads totalContentTimePosition
			// from the parsed response.
			parseCTSMetadata(metadata);
			setupCTSSegments();
			notifyRequestComplete();

			// The following renderers are default renderers.
			addRenderer(
					"class://tv.freewheel.renderers.metrics.MetricsRenderer",
					"video", null,
					"application/x-mpegURL", null,
					"None", null);
			addRenderer("class://tv.freewheel.renderers.image.ImageRenderer",
					"still-image", null,
					"image/png, image/jpg, image/jpeg, image/gif", null,
					"None", null);
			addRenderer("class://tv.freewheel.renderers.html.HTMLRenderer",
					null, null, "text/html,text/html_doc_ref", null,
					"None", null);

			// Polling starts only after requestComplete has been sent and the renderers have been
			// registered.
			observeStreamPlayback();
		}
	};

	// Error
	private IEventListener metadataFailedListener = new IEventListener() {

		@Override
		public void run(IEvent evt) {
			HashMap<String, Object> data = evt.getData();
			String messageString = (String) data.get("message");
			logger.debug("Failed to get CTS metadata: " + messageString);
			notifyRequestFailureWithError("Failed to get CTS metadata: " + messageString);
		}
	};

	/*
	 * Polls the delegate for the playhead position and player volume every
	 * 250 ms
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if (delegate != null) {
				long currentTimePosition = delegate.getCurrentTimePosition();
				logger.debug("Current time position: " + currentTimePosition);
				onContentTimePositionReceived(currentTimePosition);
				setAdVolume(delegate.getPlayerVolume());
			}
			// Reposts itself on every run, even when no delegate is set, so polling goes on until
			// stopPollingTimer removes it.
			contentProgressHandler.postDelayed(this, 250);

		}
	};
}
