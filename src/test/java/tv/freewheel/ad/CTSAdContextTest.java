/*
 * Tests CTSAdContext against local HTTP servers: a CTSManifestServer serving metadata text built
 * from the constants below, or a fixed HttpServer returning chosen bodies and statuses. Each
 * context gets the activity, a FrameLayout base, a delegate returning the fields position and
 * volume while counting polls, and a listener for every type in EVENTS that collects into events.
 * The request tests check the URLs, the token and the segment layout logged under the tag
 * CTSAdContext. The playback tests move the playhead in 250 ms looper steps through poll and
 * playTo, or dispatch progress events directly, and check the order of events and the video state.
 * The @After method closes every server the test opened.
 */
package tv.freewheel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.CTSManifestServer;
import tv.freewheel.ad.interfaces.ICTSDelegate;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IConstants.CTSUrlEncryptionType;
import tv.freewheel.ad.interfaces.IConstants.VideoState;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.request.config.CTSAdRequestConfiguration;
import tv.freewheel.ad.slot.Slot;
import tv.freewheel.utils.events.Event;

@RunWith(RobolectricTestRunner.class)
public class CTSAdContextTest {
    /**
     * One break named pre, holding ad 1 with count 1/1 and a single 4 s segment.
     */
    private static final String PREROLL = "#EXT-X-VMAP-AD-BREAK:pre\n#EXT-X-TP-AD-ID:1,URL=http://ads/1\n"
            + "#EXT-X-TP-AD-COUNT:1/1\n#EXTINF:4.0,\na1.ts\n";
    /**
     * Two content segments, 6 s and 4 s, for 10 s of content.
     */
    private static final String CONTENT = "#EXTINF:6.0,\nc.ts\n#EXTINF:4.0,\nc.ts\n";
    /**
     * In PREROLL the text "pre" appears only in the break name, so the replace renames just the
     * break; its ad becomes id 2.
     */
    private static final String MIDROLL = PREROLL.replace("pre", "mid").replace("ID:1", "ID:2");
    private static final String POSTROLL = PREROLL.replace("pre", "post").replace("ID:1", "ID:3");
    /**
     * The first ad becomes 1/2 and 6 s long, and ad 4 (2/2, 5 s) is appended, so the slot lasts 11
     * s.
     */
    private static final String TWO_AD_PREROLL = PREROLL.replace("1/1", "1/2").replace("4.0", "6.0")
            + "#EXT-X-TP-AD-ID:4,URL=http://ads/4\n#EXT-X-TP-AD-COUNT:2/2\n#EXTINF:5.0,\na4.ts\n";
    /**
     * The ad count line that slotContext needs for an ad to have a length.
     */
    private static final String COUNTED = "#EXT-X-TP-AD-COUNT:1/1\n";
    private static final String NONE_STREAM = "http://cdn.invalid/content.m3u8";
    /**
     * adClick is included only here; the request tests never produce it.
     */
    private static final String[] EVENTS = { "requestComplete", "slotEnded", "adLoaded", "adStarted",
            "adFirstQuartile", "adMidpoint", "adThirdQuartile", "adComplete", "adStopped", "adMute", "adUnmute",
            "adClick" };

    private Activity activity;
    private FrameLayout base;
    private final List<IEvent> events = new ArrayList<IEvent>();
    private final List<AutoCloseable> servers = new ArrayList<AutoCloseable>();
    /**
     * Playhead in milliseconds that the delegate returns; poll sets it.
     */
    private long position;
    private float volume = 1;
    private int polls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        base = new FrameLayout(activity);
        activity.setContentView(base);
        // The network set here appears as nw=42015 in the metadata URL checked below.
        AdManager.getInstance(activity).setNetwork(42015);
    }

    @After
    public void stopServers() throws Exception {
        for (AutoCloseable server : servers) {
            server.close();
        }
    }

    @Test
    public void requestFetchesTheTokenAndMetadataAndLaysOutTheSegments() {
        // The trailing slash is given on purpose: the stream URL must still be the normalised
        // server URL followed by "/ad/g/777.m3u8?".
        CTSAdContext context = request(serve(PREROLL + CONTENT + MIDROLL + CONTENT) + "/", NONE_STREAM,
                CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);

        // The first event is the requestComplete event; its success value is the string "true",
        // not a Boolean.
        HashMap<String, Object> data = events.get(0).getData();
        assertEquals("true", data.get("success"));
        assertEquals(context.getStreamURL(), data.get("url"));
        assertTrue(context.getStreamURL().startsWith(context.serverUrl + "/ad/g/777.m3u8?"));
        String metadataURL = context.getMetadataURL();
        assertEquals(context.getStreamURL().replace(".m3u8?", ".meta?"), metadataURL);
        assertFalse(context.getSyncingToken().isBlank());
        // _fw_lpu carries the content stream URL, percent-encoded.
        for (String parameter : new String[] { "nw=42015", "sid=" + context.getSyncingToken(), "resp=vmap1",
                "tracking=true", "_fw_lpu=http%3A%2F%2Fcdn.invalid%2Fcontent.m3u8" }) {
            assertTrue(metadataURL, metadataURL.contains(parameter));
        }
        // Adjacent sections follow each other: pre 0–4, content 4–14, mid 14–18 and content 18–28.
        assertEquals("[Slot pre: starts at 0.0; ends at 4.0, Content segment: starts at 4.0; ends at 14.0, "
                + "Slot mid: starts at 14.0; ends at 18.0, Content segment: starts at 18.0; ends at 28.0]", segments());
    }

    @Test
    public void requestFailuresAreReported() throws Exception {
        CTSAdContext context = newContext();
        // A null configuration only logs a warning and sends no event, so events.size() is still 1
        // after the empty-URL failure below.
        context.submitRequestWithConfiguration(null, 5);
        assertTrue(logs(Log.WARN).contains("Cannot submit ad request with an empty configuration."));

        context.submitRequestWithConfiguration(configuration("http://unused.invalid", "", CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE), 5);
        assertEquals("Content stream URL provided is empty", failure());
        // A context accepts only one submission, even after a failed one.
        context.submitRequestWithConfiguration(configuration("http://unused.invalid", NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE), 5);
        assertTrue(logs(Log.WARN).contains("Each AdContext instance can only submit ad request once."));
        assertEquals(1, events.size());

        String manifestServer = serve(PREROLL);
        // The path /elsewhere makes the token fetch return a 404. The server list is empty before
        // serve is called, so remove(0) then stops this same server, and the next request to its
        // URL gets ConnectException.
        request(manifestServer + "/elsewhere", NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        assertTrue(failure().startsWith("Failed to get CTS syncing token: java.io.IOException: HTTP 404"));
        servers.remove(0).close();
        request(manifestServer, NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        assertTrue(failure().startsWith("Failed to get CTS syncing token: java.net.ConnectException"));

        // A token made only of whitespace counts as empty.
        request(fixedServer("{\"sid\": \" \"}", 200), NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        assertEquals("CTS syncing token is empty", failure());
        request(fixedServer("sid=1", 200), NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        assertTrue(failure().startsWith("Failed to parse CTS syncing token from JSON response:org.json.JSONException"));
        // A valid token paired with a metadata status of 500 fails at the metadata step.
        request(fixedServer("{\"sid\": \"1\"}", 500), NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        assertTrue(failure().startsWith("Failed to get CTS metadata: java.io.IOException: HTTP 500"));
    }

    @Test
    public void setServerNormalisesTheURL() {
        CTSAdContext context = newContext();
        String[][] cases = { { "host.tv/", "http://host.tv" }, { "https://host.tv/x?a=1", "https://host.tv/x" },
                { "ftp://host.tv", "http://host.tv" }, { "/local/", "/local/" }, { "//host.tv", "//host.tv" },
                { "?a=1", "http://?a=1" } };
        for (String[] c : cases) {
            context.setServer(c[0]);
            assertEquals(c[0], c[1], context.serverUrl);
        }
        // An empty or null server leaves the previous URL in place.
        context.setServer("");
        context.setServer(null);
        assertEquals("http://?a=1", context.serverUrl);
    }

    @Test
    public void metadataSectionsMakeSlotsAtContentPositions() {
        CTSAdContext context = newContext();
        // Content of 5 s, then break two with ad 1 (3 s, 1/2) and ad 2 (2 s, 2/2), then 7 s of
        // content, then break uncounted with ad 3 but no count line, then 4 s of content and a
        // VMAP URL.
        context.parseCTSMetadata("#EXTINF:5.0,\nc.ts\n#EXT-X-VMAP-AD-BREAK:two\n#EXT-X-TP-AD-ID:1,URL=u\n"
                + "#EXT-X-TP-AD-COUNT:1/2\n#EXTINF:3.0,\na.ts\n#EXT-X-TP-AD-ID:2,URL=u\n#EXT-X-TP-AD-COUNT:2/2\n"
                + "#EXTINF:2.0,\na.ts\n#EXTINF:7.0,\nc.ts\n#EXT-X-VMAP-AD-BREAK:uncounted\n#EXT-X-TP-AD-ID:3,URL=u\n"
                + "#EXTINF:4.0,\nc.ts\n#EXT-X-VMAP-URL:http://vmap.invalid/v\n");
        List<Slot> slots = context.getTemporalSlots().stream().map(slot -> (Slot) slot).collect(Collectors.toList());
        assertEquals(List.of("two", "uncounted"), slots.stream().map(Slot::getCustomId).collect(Collectors.toList()));
        assertEquals(5.0, slots.get(0).getTimePosition(), 0);
        // The break's duration is the sum of its ads: 3 + 2 = 5.
        assertEquals(5.0, slots.get(0).getTotalDuration(), 0);
        // Ad 3 is recorded even though its break has no count line.
        assertEquals(List.of(1, 2, 3), context.adResponse.ads.stream().map(ad -> ad.adId).collect(Collectors.toList()));
        // The #EXTINF after a break without an ad count is content: it ends the section and moves the total.
        assertEquals(12.0, slots.get(1).getTimePosition(), 0);
        // The uncounted break starts at 5 + 7 = 12 and has no length, and the total content is 5 +
        // 7 + 4 = 16.
        assertEquals(0.0, slots.get(1).getTotalDuration(), 0);
        assertEquals(16.0, context.getCTSAdResponse().totalContentTimePosition, 0);
        assertEquals("http://vmap.invalid/v", context.getCTSAdResponse().ctsVMAPAdRequestURL.toString());
    }

    @Test
    public void segmentsAndEncryptionFollowTheMetadata() {
        // Two breaks in a row before the content, requested with the encrypted URL type.
        CTSAdContext context = request(serve(PREROLL + PREROLL.replace("pre", "next") + CONTENT + POSTROLL),
                NONE_STREAM, CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_ENCRYPTED);
        assertEquals("[Slot pre: starts at 0.0; ends at 4.0, Slot next: starts at 4.0; ends at 8.0, "
                + "Content segment: starts at 8.0; ends at 18.0, Slot post: starts at 18.0; ends at 22.0]", segments());
        // With encryption the content URL goes in _fw_slpu instead of _fw_lpu.
        assertTrue(context.getMetadataURL().contains("_fw_slpu="));
        assertFalse(context.getMetadataURL().contains("_fw_lpu="));
    }

    @Test
    public void playbackFollowsThePlayhead() {
        // Layout: preroll 0–11 (ad 1 for 6 s, ad 4 for 5 s), content 11–21, midroll 21–25, content
        // 25–35, postroll 35–39.
        CTSAdContext context = request(serve(TWO_AD_PREROLL + CONTENT + MIDROLL + CONTENT + POSTROLL), NONE_STREAM,
                CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        // Drops the requestComplete event so that only playback events are compared.
        events.clear();
        playTo(1000);
        assertEquals(List.of("adLoaded", "adStarted"), types());
        // The video state is still unset while the preroll plays at 1 s.
        assertNull(context.videoState);
        playTo(12000);
        assertEquals(VideoState.PLAYING, context.videoState);
        playTo(22000);
        // At 22 s the playhead is inside the midroll, so the content is PAUSED.
        assertEquals(VideoState.PAUSED, context.videoState);
        // The midroll's first quartile falls at 22 s. Muting for the single poll at 22250 ms and
        // unmuting at 22500 ms puts adMute and adUnmute between the first quartile and the
        // midpoint at 23 s.
        volume = 0;
        playTo(22250);
        volume = 1;
        playTo(36000);
        // At 36 s the playhead is inside the postroll, after all content.
        assertEquals(VideoState.COMPLETED, context.videoState);
        // 39250 ms is one poll past the postroll's end, so the postroll completes.
        playTo(39250);
        List<String> ad = List.of("adLoaded", "adStarted", "adFirstQuartile", "adMidpoint", "adThirdQuartile",
                "adComplete", "adStopped");
        List<String> expected = new ArrayList<String>(ad);
        expected.addAll(ad);
        expected.add("slotEnded");
        expected.addAll(List.of("adLoaded", "adStarted", "adFirstQuartile", "adMute", "adUnmute", "adMidpoint",
                "adThirdQuartile", "adComplete", "adStopped", "slotEnded"));
        expected.addAll(ad);
        expected.add("slotEnded");
        assertEquals(expected, types());
        // adStopped follows the order of play: ad 1 and ad 4 in the preroll, then ads 2 and 3.
        assertEquals(List.of(1, 4, 2, 3), events.stream().filter(event -> event.getType().equals("adStopped"))
                .map(event -> event.getData().get("adId")).collect(Collectors.toList()));
        assertEquals(List.of("pre", "mid", "post"), events.stream().filter(event -> event.getType().equals("slotEnded"))
                .map(event -> event.getData().get("customId")).collect(Collectors.toList()));

        context.dispose();
        int pollsAtDispose = polls;
        // After dispose, a second of looper time brings no further delegate polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pollsAtDispose, polls);
    }

    @Test
    public void pauseResumeAndBackwardsPlayhead() {
        CTSAdContext context = request(serve(PREROLL + CONTENT), NONE_STREAM,
                CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE);
        // The playhead is held at 1000 ms for a second poll and then moved to 1500 ms, which
        // yields the two warnings checked below.
        poll(1000);
        poll(1000);
        poll(1500);
        // MetricsRenderer answers pause() and resume() with a warning each.
        assertEquals(List.of("ignore", "ignore"), ShadowLog.getLogsForTag("MetricsRenderer").stream()
                .filter(log -> log.type == Log.WARN).map(log -> log.msg).collect(Collectors.toList()));
        poll(6000);
        assertEquals(VideoState.PLAYING, context.videoState);
        poll(6000);
        // The same content position on two polls turns PLAYING into PAUSED.
        assertEquals(VideoState.PAUSED, context.videoState);
        events.clear();
        // Seeking back to 2 s, inside the preroll, sends nothing and keeps the state PAUSED.
        poll(2000);
        assertEquals(List.of(), types());
        assertEquals(VideoState.PAUSED, context.videoState);
        // Playing on from where the seek went, the preroll is tracked again.
        poll(2250);
        assertEquals(List.of("adLoaded", "adStarted"), types());
        assertEquals(VideoState.PLAYING, context.videoState);
    }

    @Test
    public void metricsRendererSendsEachQuartileOnceAndNothingAfterStopped() {
        // Positions count from the first progress value, 10.0 s. At 11.0, a quarter of the 4 s ad,
        // adFirstQuartile goes out. The repeated 13.2 sends nothing twice, and by 13.8 the
        // midpoint, third quartile and complete events are all out. 14.0 stops the ad and ends the
        // slot, and 14.5 adds nothing.
        CTSAdContext context = playSlot(COUNTED);
        progress(context, 10.0);
        progress(context, 11.0);
        assertEquals(List.of("adLoaded", "adStarted", "adFirstQuartile"), types());
        progress(context, 13.2);
        progress(context, 13.2);
        progress(context, 13.8);
        assertEquals(List.of("adLoaded", "adStarted", "adFirstQuartile", "adMidpoint", "adThirdQuartile", "adComplete"),
                types());
        progress(context, 14.0);
        progress(context, 14.5);
        assertEquals(List.of("adLoaded", "adStarted", "adFirstQuartile", "adMidpoint", "adThirdQuartile", "adComplete",
                "adStopped", "slotEnded"), types());
    }

    @Test
    public void metricsRendererStops() {
        List<String> allEvents = List.of("adLoaded", "adStarted", "adFirstQuartile", "adMidpoint", "adThirdQuartile",
                "adComplete", "adStopped", "slotEnded");
        // The ad ends in four ways: reaching its end, slot.stop(), the playhead moving backwards,
        // and having no length.
        CTSAdContext context = playSlot(COUNTED);
        progress(context, 10.0);
        progress(context, 14.0);
        assertEquals(allEvents, types());

        events.clear();
        // A new context is made; context is left pointing at the first one.
        Slot slot = (Slot) playSlot(COUNTED).getTemporalSlots().get(0);
        slot.stop();
        // stop() also sends the quartile and complete events not yet sent, so the list equals that
        // of a full play.
        assertEquals(allEvents, types());

        events.clear();
        context = playSlot(COUNTED);
        progress(context, 10.0);
        // A position before the previous one ends the ad, sending every event still due.
        progress(context, 9.0);
        assertEquals(allEvents, types());

        events.clear();
        playSlot("");
        // Without a count line the ad has no length: it starts and stops at once with no
        // quartiles, and no view is left on the base.
        assertEquals(List.of("adLoaded", "adStarted", "adStopped", "slotEnded"), types());
        assertEquals(0, base.getChildCount());
    }

    @Test
    public void clickViewReportsClicksAndRestsForASecond() {
        playSlot(COUNTED);
        // While the ad plays, the base's first child is the click view.
        android.view.View clickView = base.getChildAt(0);
        assertTrue(clickView.performClick());
        // The click comes right after adLoaded and adStarted. The view is then disabled for 1000
        // ms of looper time.
        assertEquals("adClick", types().get(2));
        assertFalse(clickView.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(clickView.isEnabled());
    }

    @Test
    @Config(qualifiers = "television")
    public void noClicksOnAndroidTV() {
        // With the television qualifier, playing an AdInstance adds no click view and marks
        // adClick as unsupported.
        CTSAdContext context = slotContext(COUNTED);
        AdInstance instance = new AdInstance(context, (Slot) context.getTemporalSlots().get(0), context.adResponse.ads.get(0));
        instance.play();
        assertEquals(0, base.getChildCount());
        assertEquals(false, instance.supportedAdEvents.get("adClick"));
    }

    private CTSAdContext newContext() {
        CTSAdContext context = new CTSAdContext(AdManager.getInstance(activity));
        context.setActivity(activity);
        context.registerVideoDisplayBase(base);
        // The delegate returns the test's fields and counts each playhead read, which lets the
        // tests prove that polling stops after dispose.
        context.setDelegate(new ICTSDelegate() {
            @Override
            public long getCurrentTimePosition() {
                polls++;
                return position;
            }

            @Override
            public float getPlayerVolume() {
                return volume;
            }
        });
        for (String type : EVENTS) {
            context.addEventListener(type, events::add);
        }
        return context;
    }

    private static CTSAdRequestConfiguration configuration(String server, String stream, CTSUrlEncryptionType type) {
        // The "777" argument becomes the path of the stream URL, as in /ad/g/777.m3u8.
        return new CTSAdRequestConfiguration(server, "profile", "777", stream, type);
    }

    private CTSAdContext request(String server, String stream, CTSUrlEncryptionType type) {
        events.clear();
        CTSAdContext context = newContext();
        context.submitRequestWithConfiguration(configuration(server, stream, type), 5);
        // The HTTP fetches take real time, so this sleeps 10 ms between looper runs until the
        // first event arrives, or for at most 500 rounds. The context is returned either way.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return context;
    }

    /**
     * A context with the renderer a CTS context registers and a slot of one ad: of 4 s with an ad count
     * line, else of none, its section ending before the #EXTINF.
     */
    private CTSAdContext slotContext(String adCount) {
        CTSAdContext context = newContext();
        context.addRenderer("class://tv.freewheel.renderers.metrics.MetricsRenderer", "video", null,
                "application/x-mpegURL", null, "None", null);
        // The metadata ends right after the #EXTINF line, with no segment URI after it.
        context.parseCTSMetadata("#EXT-X-VMAP-AD-BREAK:pre\n#EXT-X-TP-AD-ID:1,URL=u\n" + adCount + "#EXTINF:4.0,\n");
        return context;
    }

    private CTSAdContext playSlot(String adCount) {
        CTSAdContext context = slotContext(adCount);
        ((Slot) context.getTemporalSlots().get(0)).play();
        return context;
    }

    /**
     * Hands a position in seconds straight to the context's listeners, without going through
     * delegate polling.
     */
    private static void progress(CTSAdContext context, double seconds) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("TIME_POSITION", seconds);
        context.dispatchEvent(new Event("EVENT_PRORESS_UPDATE", data));
    }

    private void poll(long milliseconds) {
        // The context reads the new position on its next 250 ms poll, which this idle lets happen.
        position = milliseconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Polls every 250 ms, as the context does, the playhead moving with the clock up to the given position. */
    private void playTo(long milliseconds) {
        // Steps of 250 ms: going from 0 to 1000 polls at 250, 500, 750 and 1000.
        while (position < milliseconds) {
            poll(position + 250);
        }
    }

    private String serve(String metadata) {
        try {
            CTSManifestServer server = new CTSManifestServer(metadata);
            // Registered so that @After stops it; closing it earlier is done through this list.
            servers.add(server::stop);
            return server.url();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers "/s" with the given body and any other path with the given status. */
    private String fixedServer(String tokenBody, int metadataStatus) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path /s gets the token body with status 200; every other path gets the word
            // "metadata" with the chosen status.
            boolean token = exchange.getRequestURI().getPath().equals("/s");
            byte[] body = (token ? tokenBody : "metadata").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(token ? 200 : metadataStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        servers.add(() -> server.stop(0));
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private String failure() {
        // The failure must be the latest event, a requestComplete with success "false"; its
        // message is returned.
        IEvent event = events.get(events.size() - 1);
        assertEquals("requestComplete", event.getType());
        assertEquals("false", event.getData().get("success"));
        return (String) event.getData().get("message");
    }

    private List<String> types() {
        return events.stream().map(IEvent::getType).collect(Collectors.toList());
    }

    private static List<String> logs(int level) {
        return ShadowLog.getLogsForTag("CTSAdContext").stream().filter(log -> log.type == level).map(log -> log.msg)
                .collect(Collectors.toList());
    }

    private static String segments() {
        // Takes the last "CTS Segments: " line logged, so with several requests the latest layout
        // wins; get() throws if there is none.
        return ShadowLog.getLogsForTag("CTSAdContext").stream().filter(log -> log.msg.startsWith("CTS Segments: "))
                .reduce((first, second) -> second).get().msg.substring("CTS Segments: ".length());
    }
}
