package com.obbelio.androidapp;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.cast.StandInCastDevice;
import com.obbelio.android.OldStandIns;
import com.obbelio.androidapp.ccast.manager.CastReceiverType;
import com.obbelio.androidapp.ui.player.controller.ad.vi.ViAdPlayerController;
import com.sun.net.httpserver.HttpHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.Backend;
import stubs.server.CastReceiver;
import stubs.server.ChatHandler;
import stubs.server.OldBackendServer;
import stubs.server.StandInServer;
import stubs.server.TlsTunnel;
import stubs.server.TrackingHandler;
import stubs.server.VastAdServer;
import stubs.server.ViAdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in Robolectric as Android would: starts the stand-ins, starts an activity for an
 * intent over the ones before it, runs the main looper (and lets the app's background requests to
 * the stand-ins finish) until the app sends them nothing more, and reads what a screen shows.
 */
public final class Host {

    /** The app's clock runs on by STEP each SLEEP_MILLIS of real time, while its requests are answered. */
    private static final Duration STEP = Duration.ofMillis(250);
    private static final long SLEEP_MILLIS = 100;
    private static final long QUIET_MILLIS = 1500;
    private static final long MAX_MILLIS = 30000;
    private static final long LATENCY_MILLIS = 200;
    private static final long MAX_HOLD_MILLIS = 5000;

    /** The screens started, the covered ones first and the shown one last, as Android keeps its task. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The screens started for a result, with the request of the screen below them that the result goes to. */
    private static final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> forResult = new HashMap<>();

    /** The requests the stand-ins have taken in, and those of them not answered yet. */
    private static final AtomicInteger requests = new AtomicInteger();
    private static final AtomicInteger unanswered = new AtomicInteger();

    /** Closed while a screen starts: the stand-in answers once the screen has been laid out. */
    private static final Object GATE = new Object();
    private static boolean gateOpen = true;

    private Host() {
    }

    /**
     * Every stand-in of stubs/server, started on one proxy that answers after a network's latency, so
     * a screen is laid out before its data arrives, as on a device: the current app's backend and web
     * site, the older backend with its feedback and web site hosts, the vi ad server (https, through
     * a TlsTunnel), the IMA ad tag host, the tracking hosts and the chat server. The device's part: its
     * ANDROID_ID, a Cast device running the app's receiver application, and a media player that knows
     * the stand-ins' media. Stopping the backend stops them all.
     */
    public static Backend startBackend() throws Exception {
        StandIns server = new StandIns();
        Backend backend = Backend.mount(server);
        OldBackendServer oldBackend = OldStandIns.mount(server);
        ViAdServer viAdServer = new ViAdServer(ViAdPlayerController.getVI_PLACEMENT_ID());
        TrackingHandler tracking = new TrackingHandler();
        server.route(ViAdServer.AD_HOST, viAdServer).route(ViAdServer.CONFIG_HOST, viAdServer)
                .route(VastAdServer.HOST, new VastAdServer())
                .route(TrackingHandler.AWS_HOST, tracking).route(TrackingHandler.KIBANA_HOST, tracking)
                .route(ChatHandler.HOST, new ChatHandler())
                .start();
        server.tunnel = new TlsTunnel(server, ViAdServer.AD_HOST, ViAdServer.CONFIG_HOST, TrackingHandler.KIBANA_HOST).start();
        server.castDevice = StandInCastDevice.switchOn(RuntimeEnvironment.getApplication(), "Living room",
                CastReceiverType.PRODUCTION.getId(), new CastReceiver(3600));
        // Robolectric's media player plays what it is told the length of: the ad file of the ad stand-ins
        // (vi_ad.mp4, 30 s), the media host's video files, as long as their asset, the older backend's
        // media, as long as its catalogue says, and a file the app saved, as long as its movie header
        // says; it renders their first frame as it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            int millis = url.equals(ViAdServer.MEDIA_URL) || url.equals(VastAdServer.MEDIA_URL) ? 30_000
                    : url.startsWith("/") ? fileMillis(url) : Math.max(backend.mediaMillis(url), oldBackend.mediaMillis(url));
            return millis < 0 ? null : rendering(new ShadowMediaPlayer.MediaInfo(millis, 0));
        });
        return backend;
    }

    /** How long a saved video file lasts, as its movie header (version 0) says, or -1 where it has none. */
    private static int fileMillis(String aPath) {
        try {
            ByteBuffer mp4 = ByteBuffer.wrap(Files.readAllBytes(Paths.get(aPath)));
            int header = new String(mp4.array(), StandardCharsets.ISO_8859_1).indexOf("mvhd");
            return header < 0 ? -1 : (int) (mp4.getInt(header + 20) * 1000L / mp4.getInt(header + 16));
        } catch (IOException e) {
            return -1;
        }
    }

    /** The media, whose first frame the player renders as it starts, as a device's does. */
    private static ShadowMediaPlayer.MediaInfo rendering(ShadowMediaPlayer.MediaInfo aInfo) {
        aInfo.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        return aInfo;
    }

    /** The proxy: it answers after the latency, and its stop stops the tunnel and switches the Cast device off. */
    private static final class StandIns extends StandInServer {
        TlsTunnel tunnel;
        StandInCastDevice castDevice;

        StandIns() throws IOException {
        }

        @Override
        public StandInServer route(String aHost, HttpHandler aHandler) {
            return super.route(aHost, exchange -> {
                requests.incrementAndGet();
                unanswered.incrementAndGet();
                try {
                    awaitGate();
                    Thread.sleep(LATENCY_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                try {
                    aHandler.handle(exchange);
                } finally {
                    unanswered.decrementAndGet();
                }
            });
        }

        @Override
        public void stop() {
            if (castDevice != null) {
                castDevice.switchOff();
            }
            try {
                if (tunnel != null) {
                    tunnel.stop();
                }
            } catch (IOException e) {
                // already closed
            }
            super.stop();
        }
    }

    /**
     * Starts the activity the intent names (or resolves to) over the screens started before, and runs
     * the looper until it settles. As Android does, the screen it covers is paused and stopped, and
     * one that has finished is destroyed; the request of a screen started for a result is kept for its close.
     */
    public static Activity start(Intent aIntent) {
        ComponentName component = aIntent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(aIntent, 0);
            if (info == null) {
                throw new ActivityNotFoundException("No screen handles " + aIntent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        ActivityController<? extends Activity> covered = top();
        ActivityController<? extends Activity> controller;
        setGate(false);
        try {
            Class<? extends Activity> activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
            if (covered != null) {
                covered.pause();
            }
            ShadowActivity.IntentForResult request = covered == null ? null : shadowOf(covered.get()).peekNextStartedActivityForResult();
            controller = Robolectric.buildActivity(activityClass, aIntent).setup();
            screens.add(controller);
            forResult.keySet().retainAll(screens);
            if (request != null && request.intent == aIntent && request.requestCode >= 0) {
                forResult.put(controller, request);
            }
            if (covered != null) {
                covered.stop();
                if (covered.get().isFinishing()) {
                    covered.destroy();
                    screens.remove(covered);
                }
            }
            // The first frame: the screen is laid out before any answer of the stand-in arrives.
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        } finally {
            setGate(true);
        }
        settle();
        return controller.get();
    }

    private static void setGate(boolean aOpen) {
        synchronized (GATE) {
            gateOpen = aOpen;
            GATE.notifyAll();
        }
    }

    private static void awaitGate() throws InterruptedException {
        long until = System.currentTimeMillis() + MAX_HOLD_MILLIS;
        synchronized (GATE) {
            while (!gateOpen && System.currentTimeMillis() < until) {
                GATE.wait(Math.max(1, until - System.currentTimeMillis()));
            }
        }
    }

    /** Runs the main looper until the app has sent the stand-ins nothing for a while. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS && System.currentTimeMillis() - start < MAX_MILLIS
                && !Thread.currentThread().isInterrupted()) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** Runs the app on for the span of its clock, at the pace of settle, with its requests answered meanwhile. */
    public static void runFor(Duration aSpan) {
        for (long ran = 0; ran < aSpan.toMillis() && !Thread.currentThread().isInterrupted(); ran += STEP.toMillis()) {
            step();
        }
    }

    /**
     * Runs the app's clock on by STEP, then waits SLEEP_MILLIS for its requests, and closes a finished
     * screen. Whether a screen closed, or the stand-ins took in or still answer a request meanwhile
     * (a playing video's progress timer keeps the looper busy for good, so that is no sign).
     */
    private static boolean step() {
        int before = requests.get();
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        runServices();
        drawFrame();
        try {
            Thread.sleep(SLEEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return closeFinished() || requests.get() != before || unanswered.get() > 0;
    }

    /** The services running, by class name, and the last start command's id. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /**
     * Runs the services the app started, as Android does (Robolectric only keeps the intents): each is
     * created once and handed each start command, and destroyed once the app or the service stops it.
     */
    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        services.values().removeIf(service -> service.get().getApplication() != app);
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            String name = serviceName(command);
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(ReflectionHelpers.loadClass(Host.class.getClassLoader(), name)
                        .asSubclass(Service.class), command).create());
            }
            services.get(name).withIntent(command).startCommand(0, ++startId);
        }
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> stopped = services.remove(serviceName(stop));
            if (stopped != null) {
                stopped.destroy();
            }
        }
        // A service that stopped itself is destroyed (destroy() hands back its controller, never null).
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
    }

    /** The class of the service the intent names, or of the one that takes its action in this package. */
    private static String serviceName(Intent aIntent) {
        return aIntent.getComponent() != null ? aIntent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveService(aIntent, 0).serviceInfo.name;
    }

    /** Draws the shown screen, as Android does each frame (Robolectric draws none); the older lists fill themselves while drawn. */
    private static void drawFrame() {
        ActivityController<? extends Activity> top = top();
        View decor = top == null ? null : top.get().getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            giveSurfaces(decor);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Gives each shown, laid-out TextureView without one its surface, as a device's renderer does on drawing it. */
    private static void giveSurfaces(View aView) {
        if (aView instanceof TextureView && aView.isShown() && aView.getWidth() > 0 && aView.getHeight() > 0
                && !((TextureView) aView).isAvailable()) {
            SurfaceTexture surface = new SurfaceTexture(0);
            ReflectionHelpers.setField(aView, "mSurface", surface);
            if (((TextureView) aView).getSurfaceTextureListener() != null) {
                ((TextureView) aView).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, aView.getWidth(), aView.getHeight());
            }
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) aView).getChildAt(i));
            }
        }
    }

    /** The shown screen, or null; the screens of an earlier test's application are gone with it. */
    private static ActivityController<? extends Activity> top() {
        screens.removeIf(screen -> screen.get().getApplication() != RuntimeEnvironment.getApplication());
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /**
     * Destroys the shown screen once it has finished (left with Back) and shows the one below it
     * again, handing it the result first if it started the finished one for a result, as Android does
     * before its onResume; a screen that finished and started another waits for that one to cover it.
     * Whether it did.
     */
    private static boolean closeFinished() {
        ActivityController<? extends Activity> top = top();
        if (top == null || !top.get().isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            return false;
        }
        screens.remove(top);
        top.pause().stop().destroy();
        ShadowActivity.IntentForResult request = forResult.remove(top);
        if (top() != null) {
            top().restart();
            if (request != null) {
                shadowOf(top().get()).receiveResult(request.intent, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
            }
            top().resume();
        }
        return true;
    }

    /** The intents the activity (or the application) has started since last asked, in the order started. */
    public static List<Intent> started(Activity aActivity) {
        List<Intent> intents = new ArrayList<>();
        Intent next;
        // Robolectric hands the started intents back newest first.
        while ((next = shadowOf(aActivity).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(0, next);
        }
        return intents;
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View aView) {
        List<String> texts = new ArrayList<>();
        collectTexts(aView, texts);
        return texts;
    }

    public static List<String> texts(Activity aActivity) {
        return texts(aActivity.getWindow().getDecorView());
    }

    private static void collectTexts(View aView, List<String> aTexts) {
        if (aView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (aView instanceof TextView) {
            CharSequence text = ((TextView) aView).getText();
            if (text != null && text.toString().trim().length() > 0) {
                aTexts.add(text.toString().trim());
            }
        }
        if (aView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) aView;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), aTexts);
            }
        }
    }
}
