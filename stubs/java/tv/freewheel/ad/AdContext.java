// Stand-in of the ad SDK's part that this project does not hold: called members only.
// A standard request is answered from the ad schedule file named by the system property
// freewheel.schedule (default stubs/ad-schedule.txt), not by an ad server.
package tv.freewheel.ad;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.SiteSectionConfiguration;
import tv.freewheel.ad.request.config.VideoAssetConfiguration;
import tv.freewheel.ad.slot.Slot;
import tv.freewheel.renderers.interfaces.IRenderer;
import tv.freewheel.utils.Logger;
import tv.freewheel.utils.URLLoader;
import tv.freewheel.utils.URLRequest;
import tv.freewheel.utils.events.Event;
import tv.freewheel.utils.events.EventDispatcher;

public class AdContext extends EventDispatcher implements IAdContext {
    private static final Constants CONSTANTS = new Constants();

    protected Logger logger = Logger.getLogger(this);
    protected AdManager adManager;
    protected String serverUrl;
    protected int networkId;
    protected AdResponse adResponse;
    protected AdRequestConfiguration requestConfiguration;
    protected URLLoader requestLoader;
    protected boolean requestSubmitted;
    protected final Visitor visitor = new Visitor();
    protected final Capabilities capabilities = new Capabilities();
    protected final AdRequest adRequest = new AdRequest();
    protected IConstants.VideoState videoState;

    private Activity activity;
    private FrameLayout videoDisplayBase;
    private final HashMap<String, Object> parameters = new HashMap<String, Object>();
    /** Each entry: the renderer's URL and the content types it plays, comma separated. */
    private final ArrayList<String[]> renderers = new ArrayList<String[]>();

    public AdContext(AdManager adManager) {
        this.adManager = adManager;
        this.serverUrl = adManager.serverUrl;
        this.networkId = adManager.networkId;
        this.adResponse = new AdResponse(this);
        addRenderer("class://tv.freewheel.renderers.video.VideoRenderer", "video", null, "video/mp4", null, "None", null);
    }

    public AdContext(AdContext adContext) {
        this.adManager = adContext.adManager;
        this.serverUrl = adContext.serverUrl;
        this.networkId = adContext.networkId;
        this.activity = adContext.activity;
        this.videoDisplayBase = adContext.videoDisplayBase;
        this.parameters.putAll(adContext.parameters);
        this.renderers.addAll(adContext.renderers);
        this.adResponse = new AdResponse(this);
    }

    @Override
    public Constants getConstants() {
        return CONSTANTS;
    }

    public void setServer(String url) {
        this.serverUrl = url;
    }

    @Override
    public void setProfile(String profile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile,
            String defaultSiteSectionSlotProfile) {
        requestConfiguration = new AdRequestConfiguration(serverUrl, profile);
    }

    @Override
    public void setSiteSection(String id, int randomNumber, int networkId, IConstants.IdType idType, int fallbackId) {
        // The random number, network id and fallback id are ignored in this stub, while the SDK
        // sends them with the ad request; only the id and its type reach the request
        // configuration.
        requestConfiguration.setSiteSectionConfiguration(new SiteSectionConfiguration(id, idType));
    }

    @Override
    public void setVideoAsset(String id, double duration, String location, IConstants.VideoAssetAutoPlayType autoPlayType,
            int randomNumber, int networkId, IConstants.IdType idType, int fallbackId,
            IConstants.VideoAssetDurationType durationType) {
        requestConfiguration.setVideoAssetConfiguration(
                new VideoAssetConfiguration(id, idType, duration, durationType, autoPlayType));
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void registerVideoDisplayBase(FrameLayout base) {
        videoDisplayBase = base;
    }

    public FrameLayout getVideoDisplayBase() {
        return videoDisplayBase;
    }

    @Override
    public void setParameter(String name, Object value, IConstants.ParameterLevel level) {
        // The level is ignored in this stub, so a later value replaces an earlier one of the same
        // name whatever their levels, unlike the SDK, where an override level takes precedence
        // over a global one.
        parameters.put(name, value);
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public void setVideoState(IConstants.VideoState videoState) {
        logger.debug("Video state: " + videoState);
        this.videoState = videoState;
    }

    /** Reaches the ads that are playing. */
    public void setAdVolume(float volume) {
        for (Slot slot : adResponse.slots) {
            slot.setVolume(volume);
        }
    }

    protected String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ")";
    }

    protected void addDPRToAdRequest() {
        // The stand-in sends no device pixel ratio.
    }

    protected void addLocationToAdRequest() {
        // The stand-in sends no location.
    }

    protected URLRequest buildRequest() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("nw", Integer.toString(networkId));
        return new URLRequest(adRequest.toTypeBUrl(serverUrl + "/ad/g/1", false, parameters), getUserAgent(), 1,
                "text/xml", null);
    }

    protected void setupRequestWithConfiguration(AdRequestConfiguration requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }

    @Override
    public void submitRequest(double timeoutSeconds) {
        submitRequestWithConfiguration(requestConfiguration, timeoutSeconds);
    }

    /** Answered on the main looper from the ad schedule file. */
    @Override
    public void submitRequestWithConfiguration(AdRequestConfiguration requestConfiguration, double timeoutSeconds) {
        // The timeout is never applied in this stub: the answer always comes from the schedule
        // file once the main looper runs the posted task, while the SDK fails a request that is
        // not answered in time.
        requestSubmitted = true;
        setServer(requestConfiguration.getServerURL());
        setupRequestWithConfiguration(requestConfiguration);
        final String schedule = System.getProperty("freewheel.schedule", "stubs/ad-schedule.txt");
        logger.debug("Ad request " + buildRequest().url + " with " + requestConfiguration + " answered from " + schedule);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    adResponse.parseSchedule(Files.readAllLines(Paths.get(schedule)));
                } catch (Exception e) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("success", "false");
                    data.put("message", "Cannot read ad schedule: " + e);
                    dispatchEvent(new Event("requestComplete", data));
                    return;
                }
                notifyRequestComplete();
            }
        });
    }

    protected void notifyRequestComplete() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("success", "true");
        dispatchEvent(new Event("requestComplete", data));
    }

    /** Registers a renderer for content types; "class://" names a class created when an ad needs it. */
    public void addRenderer(String url, String baseUnit, String creativeApi, String contentType, String slotType,
            String soAdUnit, HashMap<String, Object> parameters) {
        // Only the URL and content types are kept in this stub; base unit, creative API, slot
        // type, ad unit and parameters are ignored, so a renderer is chosen by content type alone,
        // unlike the SDK, which matches on those as well.
        renderers.add(new String[] { url, contentType });
    }

    /** The renderer registered last for the content type, or null. */
    IRenderer createRenderer(String contentType) {
        for (int i = renderers.size() - 1; i >= 0; i--) {
            String[] renderer = renderers.get(i);
            for (String type : renderer[1].split(",")) {
                if (type.trim().equalsIgnoreCase(contentType)) {
                    try {
                        return (IRenderer) Class.forName(renderer[0].replaceFirst("^class://", ""))
                                .getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        logger.error("Cannot create renderer " + renderer[0] + ": " + e);
                        return null;
                    }
                }
            }
        }
        logger.error("No renderer for " + contentType);
        return null;
    }

    @Override
    public ArrayList<ISlot> getTemporalSlots() {
        return slotsWhere(IConstants.SlotType.TEMPORAL, null);
    }

    @Override
    public ArrayList<ISlot> getVideoPlayerNonTemporalSlots() {
        return slotsWhere(IConstants.SlotType.VIDEOPLAYER_NONTEMPORAL, null);
    }

    @Override
    public ArrayList<ISlot> getSlotsByTimePositionClass(IConstants.TimePositionClass timePositionClass) {
        return slotsWhere(null, timePositionClass);
    }

    /** A new list each call, so a caller may remove what it has played. */
    private ArrayList<ISlot> slotsWhere(IConstants.SlotType type, IConstants.TimePositionClass timePositionClass) {
        ArrayList<ISlot> found = new ArrayList<ISlot>();
        for (Slot slot : adResponse.slots) {
            if ((type == null || slot.type == type)
                    && (timePositionClass == null || slot.timePositionClass == timePositionClass)) {
                found.add(slot);
            }
        }
        return found;
    }

    @Override
    public Slot getSlotByCustomId(String customId) {
        for (Slot slot : adResponse.slots) {
            if (slot.getCustomId().equals(customId)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        logger.debug("Disposed");
        removeAllEventListeners();
    }

    public static class Visitor {
        public String ipV4Address;
    }

    public static class Capabilities {
        private final HashMap<String, IConstants.CapabilityStatus> statuses = new HashMap<String, IConstants.CapabilityStatus>();

        public IConstants.CapabilityStatus getCapability(String name) {
            return statuses.getOrDefault(name, IConstants.CapabilityStatus.OFF);
        }

        public void setCapability(String name, IConstants.CapabilityStatus status) {
            statuses.put(name, status);
        }
    }

    public static class AdRequest {
        /** The base URL with the parameters as its query. The stand-in makes static URLs alike. */
        public String toTypeBUrl(String baseUrl, boolean isStatic, HashMap<String, String> parameters) {
            StringBuilder url = new StringBuilder(baseUrl);
            char separator = '?';
            for (Map.Entry<String, String> parameter : new TreeMap<String, String>(parameters).entrySet()) {
                if (parameter.getValue() != null) {
                    url.append(separator).append(parameter.getKey()).append('=')
                            .append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
                    separator = '&';
                }
            }
            return url.toString();
        }
    }
}
