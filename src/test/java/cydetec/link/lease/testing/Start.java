package cydetec.link.lease.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cydetec.router2.Router;
import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The program's start: does the host's part under Robolectric and opens one route or screen.
 *
 * <pre>
 * mvn -q test -Dtest=Start -Dstart.uri='lianjiaalliance://lease/env' [-Dstart.with='{"key":value}']
 *     [-Dstart.do='click:ID;type:ID=TEXT;clicktext:TEXT;search:ID;map:TEXT;drag:X1,Y1>X2,Y2;open:URI;back;wait:N;turn:YAW,PITCH[,ROLL]'] [-Dlease.port=N]
 * </pre>
 * start.uri: a route URI with its query, or a screen class name (activity or fragment, a query
 * after it gives extras), or "routes" to list the registered routes. A page route opens its screen;
 * a route method is called and its result printed; any other URI is handed to the host (reported).
 * The screen's texts are printed in view order, with the Router's and the host's reports and the
 * server's requests, and a PNG is saved under target/start/ (or -Dstart.out); start.with gives
 * start.uri typed values as a calling screen would pass them with with(); each step of start.do
 * (separated by ';') taps a view by id name or text as a finger does (a list's row too; in a pop-up
 * or a window added over the screens too), types into one, presses the keyboard's search key on one,
 * taps the map (a marker by its text, a point, or its centre), drags a finger along screen points,
 * opens a further URI or screen, goes back, waits or holds the phone turned (the collect screens'
 * motion sensors), then prints and saves again. The screens and
 * services the app starts are started, and stopped services destroyed. The agent and host settings
 * are system properties (see HostApp); lease.port fixes the stand-in server's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    private final Deque<Activity> screens = new ArrayDeque<>();
    private int shot;
    private int reported;
    private int serviceStarts;

    @Test
    public void start() throws Exception {
        String target = System.getProperty("start.uri", "").trim();
        if (target.isEmpty()) {
            System.out.println("[start] give -Dstart.uri=URI (or a screen class, or routes)");
            return;
        }
        System.out.println("[start] lease API stand-in server at " + env.server.url());
        // the user of the runner has allowed what the plug-in asks for (camera, microphone, storage, location)
        org.robolectric.Shadows.shadowOf(LeaseTestEnv.app()).grantPermissions(
                LeaseTestEnv.app().getPackageManager().getPackageInfo(LeaseTestEnv.app().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the system gives an app that asks to write the storage the right to read it too
        org.robolectric.Shadows.shadowOf(LeaseTestEnv.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // what the run opens, first or later
        String run = target + System.getProperty("start.do", "");
        // the collect screens' device has a back camera and GPS on
        if (run.contains("/camera/collect/")) {
            cydetec.link.lease.collect.CollectDevice.prepare();
        }
        // the recorder's screens bind its service; the system creates it for them
        if (run.contains("cydetec.link.lease.trusteeship.audioRecorder.")) {
            LeaseTestEnv.bindable("cydetec.link.lease.trusteeship.audioRecorder.WebSocketService");
        }
        if (target.equals("routes")) {
            for (Map.Entry<String, String> e : Router.routes().entrySet()) {
                System.out.println(e.getKey() + "  ->  " + e.getValue());
            }
            return;
        }
        try {
            open(target, System.getProperty("start.with", "").trim());
            follow();
        } catch (Throwable t) {
            failed(t);
        }
        show("open " + target);
        String steps = System.getProperty("start.do", "").trim();
        if (!steps.isEmpty()) {
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    try {
                        step(step.trim());
                    } catch (Throwable t) {
                        failed(t);
                    }
                    show(step.trim());
                }
            }
        }
    }

    /** A screen that throws is reported with the app's frames of the stack, and the run goes on. */
    private static void failed(Throwable t) {
        System.out.println("[start] FAILED: " + t);
        int shown = 0;
        for (Throwable c = t; c != null && shown < 12; c = c.getCause()) {
            if (c != t) {
                System.out.println("[start]   caused by: " + c);
            }
            for (StackTraceElement e : c.getStackTrace()) {
                String cls = e.getClassName();
                if (!cls.startsWith("org.robolectric") && !cls.startsWith("java") && !cls.startsWith("jdk.")
                        && !cls.startsWith("sun.") && !cls.startsWith("org.junit") && shown++ < 12) {
                    System.out.println("[start]     at " + e);
                }
            }
        }
    }

    private void open(String target, String json) {
        String cls = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        if (!cls.contains("://")) {
            Intent intent;
            try {
                Class<?> c = Class.forName(cls);
                intent = new Intent(LeaseTestEnv.app(), androidx.fragment.app.Fragment.class.isAssignableFrom(c)
                        ? RouterFragmentActivity.class : c);
                intent.putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, cls);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] no such class in the build: " + cls);
                return;
            }
            if (target.contains("?")) {
                android.net.Uri q = android.net.Uri.parse("x://x" + target.substring(target.indexOf('?')));
                for (String name : q.getQueryParameterNames()) {
                    intent.putExtra(name, q.getQueryParameter(name));
                }
            }
            android.os.Bundle typed = new android.os.Bundle();
            with(typed::putObject, json);
            push(LeaseTestEnv.launch(intent.putExtras(typed)));
            return;
        }
        Router router = Router.create(target);
        with(router::with, json);
        String kind = Router.routes().get(cls);
        if (kind != null && kind.startsWith("method")) {
            // the host calls from its screen on top; a plain host screen stands for it when none is open
            if (screens.isEmpty()) {
                push(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
            }
            Object result = router.with("context", screens.peek()).call();
            LeaseTestEnv.settle();
            System.out.println("[start] " + kind + " returned: " + result);
            return;
        }
        if (router.navigate(LeaseTestEnv.app())) {
            push(LeaseTestEnv.launch(LeaseTestEnv.nextStarted()));
        } else {
            LeaseTestEnv.settle();
        }
    }

    /**
     * The values of -Dstart.with (a JSON object), as a calling screen would pass them with with():
     * an array becomes an ArrayList of strings, a whole number an int, true/false a boolean.
     */
    private static void with(java.util.function.BiConsumer<String, Object> put, String json) {
        if (json.isEmpty()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            Object value;
            if (v.isJsonArray()) {
                ArrayList<String> list = new ArrayList<>();
                for (JsonElement item : v.getAsJsonArray()) {
                    list.add(item.getAsString());
                }
                value = list;
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
                value = v.getAsBoolean();
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                double d = v.getAsDouble();
                value = d == Math.rint(d) ? (Object) (int) d : (Object) d;
            } else {
                value = v.isJsonNull() ? null : v.getAsString();
            }
            put.accept(e.getKey(), value);
        }
    }

    private void push(Activity activity) {
        if (activity != null) {
            screens.push(activity);
        }
    }

    private void step(String step) {
        Activity current = screens.peek();
        if (current == null && !step.startsWith("open:")) {
            System.out.println("[start] no screen for: " + step);
            return;
        }
        List<View> roots = current == null ? null : roots(current);
        if (step.startsWith("open:")) {
            open(step.substring(5), "");
        } else if (step.equals("back")) {
            // the back key goes to the open dialog first, as on a device
            Dialog dialog = dialog(current);
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                current.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            // the user waits N seconds: the code times recordings on the wall clock
            try {
                Thread.sleep(Long.parseLong(step.substring(5)) * 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (step.startsWith("turn:")) {
            // the user holds the phone at yaw, pitch[, roll] degrees, which its motion sensors report
            String[] angle = (step.substring(5) + ",0").split(",");
            cydetec.link.lease.collect.CollectDevice.turn(Double.parseDouble(angle[0]), Double.parseDouble(angle[1]),
                    Double.parseDouble(angle[2]));
        } else if (step.startsWith("click:")) {
            View v = first(roots, root -> byId(root, step.substring(6)));
            if (v == null) {
                System.out.println("[start] no view with id " + step.substring(6));
                return;
            }
            tap(v);
        } else if (step.startsWith("clicktext:")) {
            View v = first(roots, root -> LeaseTestEnv.showing(root, step.substring(10)));
            if (v == null) {
                System.out.println("[start] no view shows " + step.substring(10));
                return;
            }
            tap(v);
        } else if ((step.startsWith("type:") && step.contains("=")) || step.startsWith("search:")) {
            String id = step.substring(step.indexOf(':') + 1, step.contains("=") ? step.indexOf('=') : step.length());
            View v = first(roots, root -> byId(root, id));
            if (!(v instanceof EditText)) {
                System.out.println("[start] no text field with id " + id);
                return;
            } else if (step.startsWith("search:")) {
                ((EditText) v).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else {
                ((EditText) v).setText(step.substring(step.indexOf('=') + 1));
            }
        } else if (step.startsWith("map:")) {
            MapView map = (MapView) first(roots, root -> find(root, v -> v instanceof MapView && v.isShown()));
            Point at = map == null ? null : point(map, step.substring(4));
            if (at == null) {
                System.out.println("[start] no map or marker for " + step);
                return;
            }
            touch(map, at.x, at.y);
        } else if (step.startsWith("drag:")) {
            if (!step.matches("drag:\\d+,\\d+(>\\d+,\\d+)+")) {
                System.out.println("[start] a drag goes X1,Y1>X2,Y2...: " + step);
                return;
            }
            if (!drag(roots, step.substring(5).split(">"))) {
                System.out.println("[start] no window under " + step);
                return;
            }
        } else {
            System.out.println("[start] unknown step: " + step);
            return;
        }
        LeaseTestEnv.settle();
        follow();
    }

    /**
     * A tap as a finger gives it: a press and a release at the view's centre, which go on to its
     * parents while it takes no press (so touch listeners, clicks, focus and disabled views act as
     * on a device); a list's row without a click listener of its own gives the list's item click.
     */
    private static void tap(View v) {
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            return;
        }
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        while (!touch(v, x, y) && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            x += v.getX() - parent.getScrollX();
            y += v.getY() - parent.getScrollY();
            v = parent;
        }
    }

    /** A press and a release at x, y of the view; false when it does not take the press. */
    private static boolean touch(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (!v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) {
            return false;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    /**
     * A finger's drag along the points (screen pixels, as on the PNG): pressed at the first on the
     * topmost window under it, moved along the path in steps of a few pixels, lifted at the last.
     */
    private static boolean drag(List<View> roots, String[] path) {
        float[] xy = new float[path.length * 2];
        for (int i = 0; i < path.length; i++) {
            xy[2 * i] = Float.parseFloat(path[i].split(",")[0]);
            xy[2 * i + 1] = Float.parseFloat(path[i].split(",")[1]);
        }
        int[] at = new int[2];
        View root = first(roots, r -> {
            r.getLocationOnScreen(at);
            return xy[0] >= at[0] && xy[1] >= at[1] && xy[0] < at[0] + r.getWidth() && xy[1] < at[1] + r.getHeight() ? r : null;
        });
        if (root == null) {
            return false;
        }
        for (int i = 0; i < xy.length; i++) {
            xy[i] -= at[i % 2];
        }
        LeaseTestEnv.finger(root, xy);
        return true;
    }

    /** Where on the map to tap: "X,Y" (pixels), the topmost marker whose text holds the words, or the centre. */
    private static Point point(MapView map, String what) {
        if (what.matches("\\d+,\\d+")) {
            return new Point(Integer.parseInt(what.split(",")[0]), Integer.parseInt(what.split(",")[1]));
        } else if (what.isEmpty()) {
            return new Point(map.getWidth() / 2, map.getHeight() / 2);
        }
        Point at = null;
        for (Marker m : map.getMap().getMarkers()) {
            if (m.isVisible() && m.getTitle() != null && m.getTitle().contains(what)) {
                at = LeaseTestEnv.onMap(map, m);
            }
        }
        return at;
    }

    /**
     * As the system does: a service the step started runs (created once), a stopped one is
     * destroyed, a screen it started comes to the front, and a finished one gives way, handing its
     * result to the one below.
     */
    private void follow() {
        Intent next;
        while ((next = shadowOf(LeaseTestEnv.app()).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = LeaseTestEnv.service(next);
            if (service == null) {
                System.out.println("[start] started outside this app: " + next);
            } else {
                service.withIntent(next).startCommand(0, ++serviceStarts);
                LeaseTestEnv.settle();
                System.out.println("[start] started service " + next.getComponent().getClassName());
            }
        }
        while ((next = shadowOf(LeaseTestEnv.app()).getNextStoppedService()) != null) {
            if (LeaseTestEnv.stopService(next)) {
                LeaseTestEnv.settle();
                System.out.println("[start] stopped service " + next.getComponent().getClassName());
            }
        }
        while ((next = LeaseTestEnv.nextStarted()) != null) {
            Activity launched = LeaseTestEnv.launch(next);
            if (launched != null) {
                screens.push(launched);
            } else {
                System.out.println("[start] started outside this app: " + next);
            }
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            Activity done = screens.pop();
            System.out.println("[start] closed " + done.getClass().getName());
            try {
                shadowOf(screens.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was not started for a result
            }
            LeaseTestEnv.settle();
        }
        // finished screens under the front one are gone
        for (java.util.Iterator<Activity> below = screens.descendingIterator(); screens.size() > 1 && below.hasNext(); ) {
            Activity done = below.next();
            if (done != screens.peek() && done.isFinishing()) {
                below.remove();
                System.out.println("[start] closed " + done.getClass().getName());
            }
        }
    }

    /** What a finger reaches, topmost first: the windows over the screens, the open dialog, the screen. */
    private List<View> roots(Activity activity) {
        List<View> roots = windows();
        Collections.reverse(roots);
        Dialog dialog = dialog(activity);
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The open dialog, unless it belongs to another screen (one under the front screen is hidden by it). */
    private static Dialog dialog(Activity front) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context c = dialog.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && c != front ? null : dialog;
    }

    /** The shown windows that the app added over its screens and dialogs: pop-ups and views added through the window manager. */
    private static List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(LeaseTestEnv.app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.isShown() && !v.getClass().getName().equals("com.android.internal.policy.DecorView")) {
                windows.add(v);
            }
        }
        return windows;
    }

    private static View first(List<View> roots, Function<View, View> find) {
        for (View root : roots) {
            View found = find.apply(root);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show(String what) throws IOException {
        // pictures decode on the image loader's own threads, which settle waits for
        LeaseTestEnv.settle();
        System.out.println("==== " + what);
        Activity current = screens.peek();
        if (current != null) {
            System.out.println("---- screen " + current.getClass().getName()
                    + (current.isFinishing() ? " (finishing)" : ""));
            View decor = current.getWindow().getDecorView();
            print(decor);
            Dialog dialog = dialog(current);
            if (dialog != null && dialog.getWindow() != null) {
                System.out.println("---- dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView());
            }
            save(decor, dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null);
        }
        for (View window : windows()) {
            System.out.println("---- window " + window.getClass().getName());
            print(window);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("---- toast: " + ShadowToast.getTextOfLatestToast());
            if (ShadowToast.getLatestToast().getView() != null) {
                print(ShadowToast.getLatestToast().getView());
            }
        }
        List<String> reports = LeaseTestEnv.reports();
        for (int i = reported; i < reports.size(); i++) {
            System.out.println("---- reported " + reports.get(i));
        }
        reported = reports.size();
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println((id != null ? "[" + id + "] " : "") + text
                        + (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).isChecked() ? " (checked)" : ""));
            } else if (view instanceof EditText) {
                System.out.println("[" + id + "] (" + (hint == null ? "empty" : "hint: " + hint) + ")");
            }
        } else if (id != null && view.isClickable()) {
            System.out.println("[" + id + "] (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof MapView) {
            for (Marker m : ((MapView) view).getMap().getMarkers()) {
                if (m.isVisible() && m.getTitle() != null && !m.getTitle().isEmpty()) {
                    System.out.println("(marker) " + m.getTitle());
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static View byId(View view, String name) {
        return find(view, v -> name.equals(idName(v)) && v.getVisibility() == View.VISIBLE);
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void save(View decor, View dialog) throws IOException {
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.drawColor(0x66000000);
            canvas.save();
            // where the dialog's window gravity puts it: at the bottom, the top, or the centre
            int gravity = ((WindowManager.LayoutParams) dialog.getLayoutParams()).gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, gravity == android.view.Gravity.BOTTOM ? decor.getHeight() - dialog.getHeight()
                    : gravity == android.view.Gravity.TOP ? 0 : (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        for (View window : windows()) {
            canvas.save();
            canvas.translate(((WindowManager.LayoutParams) window.getLayoutParams()).x, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        File file = new File(dir, "screen-" + (shot++) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- saved " + file.getPath());
    }
}
