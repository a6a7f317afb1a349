package cydetec.link.lease.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * The program's start: does the host's part under Robolectric and opens one route or screen.
 *
 * <pre>
 * mvn -q test -Dtest=Start -Dstart.uri='lianjiaalliance://lease/env' [-Dstart.with='{"key":value}']
 *     [-Dstart.do='click:ID;type:ID=TEXT;clicktext:TEXT;back']
 * </pre>
 * start.uri: a route URI with its query, or a screen class name (activity or fragment, a query
 * after it gives extras), or "routes" to list the registered routes. A page route opens its screen;
 * a route method is called and its result printed; any other URI is handed to the host (reported).
 * The screen's texts are printed in view order, with the Router's and the host's reports and the
 * server's requests, and a PNG is saved under target/start/ (or -Dstart.out); each step of
 * start.with gives typed values as a calling screen would pass them with with(); each step of
 * start.do (separated by ';') clicks a view by id name or text, types into one, or goes back, then
 * prints and saves again. The agent and host settings are system properties (see HostApp).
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
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // the collect screens' device has a back camera and GPS on
        if (target.contains("/camera/collect/")) {
            cydetec.link.lease.collect.CollectDevice.prepare();
        }
        // the recorder's screens bind its service; the system creates it for them
        if (target.startsWith("cydetec.link.lease.trusteeship.audioRecorder.")) {
            LeaseTestEnv.bindable("cydetec.link.lease.trusteeship.audioRecorder.WebSocketService");
        }
        if (target.equals("routes")) {
            for (Map.Entry<String, String> e : Router.routes().entrySet()) {
                System.out.println(e.getKey() + "  ->  " + e.getValue());
            }
            return;
        }
        try {
            open(target);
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

    private void open(String target) {
        if (!target.contains("://")) {
            String cls = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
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
            push(LeaseTestEnv.launch(intent));
            return;
        }
        String kind = Router.routes().get(target.contains("?") ? target.substring(0, target.indexOf('?')) : target);
        if (kind != null && kind.startsWith("method")) {
            Object result = with(Router.create(target).with("context", LeaseTestEnv.app())).call();
            LeaseTestEnv.settle();
            System.out.println("[start] " + kind + " returned: " + result);
            return;
        }
        if (with(Router.create(target)).navigate(LeaseTestEnv.app())) {
            push(LeaseTestEnv.launch(LeaseTestEnv.nextStarted()));
        } else {
            LeaseTestEnv.settle();
        }
    }

    /**
     * The values of -Dstart.with (a JSON object), as a calling screen would pass them with with():
     * an array becomes an ArrayList of strings, a whole number an int, true/false a boolean.
     */
    private static Router with(Router router) {
        String json = System.getProperty("start.with", "").trim();
        if (json.isEmpty()) {
            return router;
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
            router.with(e.getKey(), value);
        }
        return router;
    }

    private void push(Activity activity) {
        if (activity != null) {
            screens.push(activity);
        }
    }

    private void step(String step) {
        Activity current = screens.peek();
        if (current == null) {
            System.out.println("[start] no screen for: " + step);
            return;
        }
        View root = root(current);
        if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.startsWith("click:")) {
            View v = byId(root, step.substring(6));
            if (v == null) {
                System.out.println("[start] no view with id " + step.substring(6));
                return;
            }
            v.performClick();
        } else if (step.startsWith("clicktext:")) {
            View v = LeaseTestEnv.showing(root, step.substring(10));
            if (v == null) {
                System.out.println("[start] no view shows " + step.substring(10));
                return;
            }
            v.performClick();
        } else if (step.startsWith("type:") && step.contains("=")) {
            String id = step.substring(5, step.indexOf('='));
            View v = byId(root, id);
            if (!(v instanceof EditText)) {
                System.out.println("[start] no text field with id " + id);
                return;
            }
            ((EditText) v).setText(step.substring(step.indexOf('=') + 1));
        } else {
            System.out.println("[start] unknown step: " + step);
            return;
        }
        LeaseTestEnv.settle();
        follow();
    }

    /** A screen that the step started comes to the front; a finished one gives way. */
    private void follow() {
        Intent next;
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
    }

    private View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private void show(String what) throws IOException {
        // pictures decode on the image loader's own threads: give them time to post back
        for (int i = 0; i < 6; i++) {
            LeaseTestEnv.settle();
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        LeaseTestEnv.settle();
        System.out.println("==== " + what);
        Activity current = screens.peek();
        if (current != null) {
            System.out.println("---- screen " + current.getClass().getName()
                    + (current.isFinishing() ? " (finishing)" : ""));
            View decor = current.getWindow().getDecorView();
            print(decor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                System.out.println("---- dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView());
            }
            save(decor, dialog != null && dialog.isShowing() && dialog.getWindow() != null
                    ? dialog.getWindow().getDecorView() : null);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("---- toast: " + ShadowToast.getTextOfLatestToast());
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
                System.out.println((id != null ? "[" + id + "] " : "") + text);
            } else if (view instanceof EditText) {
                System.out.println("[" + id + "] (" + (hint == null ? "empty" : "hint: " + hint) + ")");
            }
        } else if (id != null && view.isClickable()) {
            System.out.println("[" + id + "] (" + view.getClass().getSimpleName() + ")");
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
        if (name.equals(idName(view)) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byId(group.getChildAt(i), name);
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
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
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
