package cydetec.link.lease.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cydetec.lib.network.service.ParallelExecutorFactory;
import com.cydetec.router2.Router;
import com.ke.ljplugin.host.HostApp;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import standin.leaseapi.LeaseApiServer;

/**
 * The host's part for tests and the runner: starts the lease API stand-in server on the seed file,
 * points LeaseBaseUrl (and the host's API address) at it, loads the route tables, and opens
 * routes. Use as a JUnit rule: {@code @Rule public LeaseTestEnv env = new LeaseTestEnv();}
 */
public class LeaseTestEnv extends ExternalResource {
    public LeaseApiServer server;
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    @Override
    protected void before() throws Throwable {
        SERVICES.clear();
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
        Intent intent = new Intent().setClassName(app(), serviceClass);
        ServiceController<? extends Service> service = service(intent);
        if (service == null) {
            System.out.println("[start] no such service in the build: " + serviceClass);
        } else {
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), service.get().onBind(intent));
        }
    }

    /** The app's own service that the intent names, created once as the system does; null when it names none of this app's. */
    public static ServiceController<? extends Service> service(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name != null && !SERVICES.containsKey(name)) {
            try {
                SERVICES.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            } catch (ClassNotFoundException | ClassCastException e) {
                return null;
            }
        }
        return name == null ? null : SERVICES.get(name);
    }

    /** Destroys the running service that the intent names, as the system does on stopService; false when none runs. */
    public static boolean stopService(Intent intent) {
        ServiceController<? extends Service> service = intent.getComponent() == null ? null : SERVICES.remove(intent.getComponent().getClassName());
        if (service != null) {
            service.destroy();
        }
        return service != null;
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

    /** The app's own setting, found by name so that this helper builds whatever the left-out list leaves in. */
    public static void setLeaseBaseUrl(String url) {
        try {
            Class.forName("com.cydetec.lease.common.util.LeaseBaseUrl")
                    .getMethod("setLeaseBaseUrl", String.class).invoke(null, url);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] LeaseBaseUrl is not in the build");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until no request is in flight, the app's background loopers and threads
     * have done what they were set to do (image loading, the camera's threads and other background
     * work post back too) and nothing new is posted for a moment; gives up after a minute.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // let short delays (posted runnables, debounces) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            boolean idle = !ParallelExecutorFactory.isBusy() && shadowOf(Looper.getMainLooper()).isIdle() && backgroundIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Whether every background looper waits for its next message and every other thread waits for
     * work, for another thread, or for input (a socket, a file, the device's microphone), rather
     * than running or sleeping in the middle of a job.
     */
    private static boolean backgroundIdle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
                return false;
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread thread = e.getKey();
            StackTraceElement[] stack = e.getValue();
            if (thread == Thread.currentThread() || stack.length == 0
                    || thread.getThreadGroup() == null || "system".equals(thread.getThreadGroup().getName())) {
                continue;
            }
            String top = stack[0].getClassName();
            boolean waitingForInput = stack[0].isNativeMethod() && (top.startsWith("java.io.") || top.startsWith("java.net.")
                    || top.startsWith("sun.nio.") || top.startsWith("sun.net."));
            // a sleep in the app's or a library's job (the JDK's own housekeeping threads sleep between rounds)
            boolean sleeping = thread.getState() == Thread.State.TIMED_WAITING && "java.lang.Thread".equals(top)
                    && stack.length > 1 && !stack[1].getClassName().matches("(java|jdk|sun)\\..*");
            boolean atTheMicrophone = false;
            for (StackTraceElement frame : stack) {
                atTheMicrophone |= frame.getClassName().startsWith(LeaseTestEnv.class.getName());
            }
            if (!atTheMicrophone && (sleeping || thread.getState() == Thread.State.RUNNABLE && !waitingForInput)) {
                return false;
            }
        }
        return true;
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

    /**
     * The shown view that shows the text (or paints it on itself, as an image button its word), or
     * its nearest clickable parent (or its list row), as a user taps it; null if none. A label on
     * the screen comes before typed text and before a view scrolled or paged out of sight. A word
     * with no clickable parent, laid over a button, gives the clickable view that a finger on the
     * word hits.
     */
    public static View showing(View view, String text) {
        View found = byText(view, text, true);
        if (found == null) {
            found = byText(view, text, false);
        }
        View word = found;
        while (found != null && !found.isClickable() && found.getParent() instanceof View && !(found.getParent() instanceof android.widget.AdapterView)) {
            found = (View) found.getParent();
        }
        if (found != null && !found.isClickable() && !(found.getParent() instanceof View)) {
            int[] at = new int[2];
            word.getLocationOnScreen(at);
            View hit = hit(view, at[0] + word.getWidth() / 2, at[1] + word.getHeight() / 2);
            found = hit != null ? hit : word;
        }
        return found;
    }

    /** The clickable view that takes a finger at x, y on the screen: the topmost drawn, innermost first. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static View byText(View view, String text, boolean inSight) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView ? text.contentEquals(String.valueOf(((TextView) view).getText()))
                : !(view instanceof ViewGroup) && text.equals(painted(view)))
                && (!inSight || !(view instanceof android.widget.EditText) && view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text, inSight);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A finger on the view (x, y pairs in its pixels): pressed at the first point, moved along the
     * others in steps of a few pixels, lifted at the last.
     */
    public static void finger(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        long t = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            int steps = Math.max(1, (int) (Math.hypot(xy[i] - xy[i - 2], xy[i + 1] - xy[i - 1]) / 8));
            for (int k = 1; k <= steps; k++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, t += 8, MotionEvent.ACTION_MOVE,
                        xy[i - 2] + (xy[i] - xy[i - 2]) * k / steps, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * k / steps, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 8, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Where a finger taps a marker on the map: the middle of its image, wherever its anchor puts it. */
    public static Point onMap(MapView map, Marker m) {
        Point p = map.getMap().getProjection().toScreenLocation(m.getPosition());
        int w = m.getIconBitmap() != null ? m.getIconBitmap().getWidth() : 20;
        int h = m.getIconBitmap() != null ? m.getIconBitmap().getHeight() : 20;
        return new Point(Math.round(p.x + (0.5f - m.getAnchorX()) * w), Math.round(p.y + (0.5f - m.getAnchorY()) * h));
    }

    /** The words a view paints on itself (an image button that writes its word over its picture). */
    private static String painted(View view) {
        StringBuilder words = new StringBuilder();
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String word, float x, float y, android.graphics.Paint paint) {
                words.append(word);
            }

            @Override
            public void drawText(String word, int start, int end, float x, float y, android.graphics.Paint paint) {
                words.append(word, start, end);
            }

            @Override
            public void drawText(char[] word, int index, int count, float x, float y, android.graphics.Paint paint) {
                words.append(word, index, count);
            }

            @Override
            public void drawText(CharSequence word, int start, int end, float x, float y, android.graphics.Paint paint) {
                words.append(word, start, end);
            }
        });
        return words.toString();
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
