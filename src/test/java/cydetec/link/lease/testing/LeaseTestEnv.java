package cydetec.link.lease.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lib.network.service.ParallelExecutorFactory;
import com.cydetec.router2.Router;
import com.ke.ljplugin.host.HostApp;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.leaseapi.LeaseApiServer;

/**
 * The host's part for tests and the runner: starts the lease API stand-in server on the seed file,
 * points LeaseBaseUrl (and the host's API address) at it, loads the route tables, and opens
 * routes. Use as a JUnit rule: {@code @Rule public LeaseTestEnv env = new LeaseTestEnv();}
 */
public class LeaseTestEnv extends ExternalResource {
    public LeaseApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new LeaseApiServer(LeaseApiServer.defaultSeedFile()).start();
        setLeaseBaseUrl(server.url());
        HostApp.setApiBaseUrl(server.url());
        Router.init(app());
        // the host stores the signed-in agent and the agent's work city at sign-in
        com.cydetec.lease.common.util.storage.SPManager.getInstance().save(
                "com.torneza.config.LINK_LOGIN_INFO_KEY_212", HostApp.getAgentInfoJson());
        com.cydetec.lease.common.util.storage.SpUserInfoUtils.setCurrentWorkCityCode(
                System.getProperty("lease.city.code", "110000"));
        // the device plays its sounds (Robolectric's player otherwise refuses every source)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // its microphone gives sound at the pace of 16 kHz 16-bit mono: 1024 bytes each 32 ms
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * The system's part when the app binds one of its own services (by class name, so that this
     * helper builds whatever is in): the service is created and its binder handed to the binder.
     */
    public static void bindable(String serviceClass) {
        try {
            Class<? extends android.app.Service> cls = Class.forName(serviceClass).asSubclass(android.app.Service.class);
            Intent intent = new Intent(app(), cls);
            android.app.Service service = Robolectric.buildService(cls, intent).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new android.content.ComponentName(app(), cls), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            System.out.println("[start] no such service in the build: " + serviceClass);
        }
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own setting, found by name so that this helper builds before the class is in. */
    public static void setLeaseBaseUrl(String url) {
        try {
            Class.forName("com.cydetec.lease.common.util.LeaseBaseUrl")
                    .getMethod("setLeaseBaseUrl", String.class).invoke(null, url);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] LeaseBaseUrl is not in the build yet");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until no request is in flight and nothing new is posted for a moment
     * (image loading and other background work post back too), at most ~10 s.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // let short delays (posted runnables, debounces) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            boolean idle = !ParallelExecutorFactory.isBusy() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The next activity that the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Builds and shows the activity an intent names; null when it names none of this app's. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Opens a page route through the Router and returns the screen it shows (null if none). */
    public static Activity open(String uri) {
        if (!Router.create(uri).navigate(app())) {
            settle();
            return null;
        }
        return launch(nextStarted());
    }

    /** Measures and lays out a view 1080 px wide and the given height, as a screen does, so that lists bind their rows. */
    public static <T extends View> T laidOut(T view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }

    /** The shown view that shows the text, or its nearest clickable parent, as a user taps it; null if none. */
    public static View showing(View view, String text) {
        View found = byText(view, text);
        while (found != null && !found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Log lines of the Router and of the host stand-in so far ("Router: ...", "Host: ..."). */
    public static List<String> reports() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Router.TAG.equals(item.tag) || HostApp.TAG.equals(item.tag) || "LinkCallbackAdapter".equals(item.tag)) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        return lines;
    }
}
