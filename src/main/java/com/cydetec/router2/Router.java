/*
 * Route tables are read lazily, once per process, into two static maps shared by every Router and
 * guarded by the Router.class lock. Each Router is built with create, collects its values in
 * insertion order through with(...) and the other setters, and then makes one of navigate,
 * getFragment or call. These look up the URI without its query and fragment. init adds activity
 * lifecycle callbacks that fill a screen's fields before its onCreate.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cydetec.router2.annotation.Param;
import com.ke.ljplugin.host.HostApp;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Resolves route URIs against the plug-in's route tables. create(uri) takes the URI with its query;
 * with(...) adds values. navigate(...) starts the registered activity (or hosts the registered
 * fragment) with the query and the values as extras; call() invokes the registered route method
 * with them and hands back its result; getFragment(...) creates the registered fragment. A URI that
 * no table of this plug-in registers belongs to the host app and is handed to it.
 */
public class Router {
    /**
     * Log tag for every message in this class.
     */
    public static final String TAG = "Router";

    /** The plug-in's route tables, found by name: each joins once its class is in the build. */
    private static final String[] TABLES = {
            "com.cydetec.router2.M_commonRouteTableHelper",
            "com.cydetec.router2.M_leaseRouteTableHelper",
            "com.cydetec.router2.Camera_collectRouteTableHelper",
            "com.cydetec.router2.M_commonRouteTable",
            "com.cydetec.router2.M_leaseRouteTable",
    };

    /**
     * URI without query or fragment mapped to an activity or fragment class; put replaces, so for
     * a duplicate URI the table read later in TABLES wins.
     */
    private static final Map<String, Class<?>> PAGES = new HashMap<>();
    /**
     * URI mapped to every method registered for it, in registration order, with duplicates left
     * out; routes() reports only element 0.
     */
    private static final Map<String, List<Method>> METHODS = new HashMap<>();
    /**
     * Set before any table is read, so loading is tried only once per process.
     */
    private static boolean tablesLoaded;
    /**
     * The application that last got InjectCallbacks; calling init again with the same one does not
     * register them twice.
     */
    private static Application injectingApp;

    private final String uri;
    /**
     * Insertion order matters: arguments() takes the first Context-typed value it finds, and
     * re-putting a key replaces its value but keeps its first position.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    /**
     * Any value of 0 or more asks for a result; the default -1 starts the activity plainly.
     */
    private int requestCode = -1;
    private int flags;
    /**
     * While set, page() and methods() return null, so every request goes to the host with this
     * name added.
     */
    private String pluginPackageName;

    private Router(String uri) {
        // A null URI becomes "" so key() and Uri.parse never see null.
        this.uri = uri == null ? "" : uri;
        // the URI's query comes first; with(...) values may replace a key
        try {
            Uri parsed = Uri.parse(this.uri);
            if (parsed.isHierarchical()) {
                for (String name : parsed.getQueryParameterNames()) {
                    values.put(name, parsed.getQueryParameter(name));
                }
            }
        } catch (RuntimeException ignored) {
            // no query
        }
    }

    public static Router create(String uri) {
        return new Router(uri);
    }

    /**
     * Loads the route tables and has the routed activities' ParamInjectors run before their
     * onCreate. The host calls this once when it loads the plug-in.
     */
    public static synchronized void init(Application application) {
        // Loading here up front means the first route lookup does not pay for it.
        loadTables();
        if (application != null && application != injectingApp) {
            injectingApp = application;
            application.registerActivityLifecycleCallbacks(new InjectCallbacks());
        }
    }

    // ---- values ----

    public Router with(String key, Object value) {
        // A null value is kept and later reaches extras as a null String.
        values.put(key, value);
        return this;
    }

    public Router with(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Each key of the bundle replaces any value already held under that key.
                values.put(key, bundle.get(key));
            }
        }
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Router addFlags(int flags) {
        // ORed into any earlier flags; setFlags below replaces them instead.
        this.flags |= flags;
        return this;
    }

    public Router setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** The route belongs to the named plug-in of the host. */
    public Router setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
        return this;
    }

    // ---- pages ----

    public boolean navigate(Context context) {
        // Returns false when this plug-in has no page for the URI or the context is null, even
        // when the host goes on to open it.
        Class<?> page = page();
        if (page == null || context == null) {
            handToHost();
            return false;
        }
        Intent intent = intent(context, page);
        // A request code is used only with an Activity context; from any other context the request
        // code is dropped.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Android requires NEW_TASK to start an activity from a context that is not an
                // Activity, such as the Application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    public boolean navigate(Fragment fragment) {
        Class<?> page = page();
        if (page == null || fragment == null || fragment.getContext() == null) {
            handToHost();
            return false;
        }
        Intent intent = intent(fragment.getContext(), page);
        // The result comes back to this fragment's onActivityResult.
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
        return true;
    }

    /** Creates the registered fragment with the values as its arguments. */
    public Object getFragment(Context context) {
        // Needs a no-argument constructor on the fragment class; if construction fails, it throws
        // IllegalStateException instead of returning null.
        Class<?> page = page();
        if (page == null) {
            handToHost();
            return null;
        }
        // A registered activity class gives null here, and the host is not told.
        if (!Fragment.class.isAssignableFrom(page)) {
            return null;
        }
        try {
            Fragment fragment = (Fragment) page.getDeclaredConstructor().newInstance();
            fragment.setArguments(extras());
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + page.getName(), e);
        }
    }

    private Intent intent(Context context, Class<?> page) {
        Intent intent;
        // A fragment cannot be started by itself, so RouterFragmentActivity is started with the
        // fragment's class name as an extra.
        if (Fragment.class.isAssignableFrom(page)) {
            intent = new Intent(context, RouterFragmentActivity.class);
            intent.putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, page.getName());
        } else {
            intent = new Intent(context, page);
        }
        // The full URI, query included, goes along as the intent data.
        intent.setData(Uri.parse(uri));
        intent.putExtras(extras());
        intent.addFlags(flags);
        return intent;
    }

    /** The values that an extra can carry (a context or callback goes to methods only). */
    private Bundle extras() {
        // Copies each value whose type a Bundle can hold; a value of any other type, such as a
        // Context or a List, is left out. The order of checks matters: String comes before
        // CharSequence and Bundle before Parcelable, so a Bundle goes through putBundle. Example:
        // with("n", 5) gives putInt("n", 5), while a query "n=5" stays the String "5".
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (v == null || v instanceof String) {
                bundle.putString(k, (String) v);
            } else if (v instanceof Integer) {
                bundle.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(k, (Long) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(k, (Boolean) v);
            } else if (v instanceof Double) {
                bundle.putDouble(k, (Double) v);
            } else if (v instanceof Float) {
                bundle.putFloat(k, (Float) v);
            } else if (v instanceof Short) {
                bundle.putShort(k, (Short) v);
            } else if (v instanceof Byte) {
                bundle.putByte(k, (Byte) v);
            } else if (v instanceof Character) {
                bundle.putChar(k, (Character) v);
            } else if (v instanceof CharSequence) {
                bundle.putCharSequence(k, (CharSequence) v);
            } else if (v instanceof Bundle) {
                bundle.putBundle(k, (Bundle) v);
            } else if (v instanceof Parcelable) {
                bundle.putParcelable(k, (Parcelable) v);
            } else if (v instanceof String[]) {
                bundle.putStringArray(k, (String[]) v);
            } else if (v instanceof int[]) {
                bundle.putIntArray(k, (int[]) v);
            } else if (v instanceof Serializable && !(v instanceof Context)) {
                bundle.putSerializable(k, (Serializable) v);
            }
        }
        return bundle;
    }

    // ---- methods ----

    /** Invokes the registered route method and hands back its result. */
    public Object call() {
        // With no method for the URI, a known page logs and returns null, and anything else goes
        // to HostApp.call. A reflective failure, including an exception thrown inside the route
        // method, is logged and gives null. A NumberFormatException from convert is not caught
        // here and reaches the caller.
        List<Method> methods = methods();
        if (methods == null) {
            if (page() != null) {
                Log.w(TAG, "a page, not a route method: " + uri);
                return null;
            }
            return HostApp.call(uri, withPackage());
        }
        Method method = pick(methods);
        try {
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                // An instance method gets a new instance of its class, made through its
                // no-argument constructor, on every call.
                target = method.getDeclaringClass().getDeclaredConstructor().newInstance();
            }
            method.setAccessible(true);
            return method.invoke(target, arguments(method));
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException wraps what the route method threw, so the cause is what
            // gets logged.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, "route method failed: " + uri, cause);
            return null;
        }
    }

    /** Same as call(): the route method's result. */
    public Object getObject() {
        return call();
    }

    /** Of several overloads, the one whose named parameters the values fill best. */
    private Method pick(List<Method> methods) {
        // Each @Param parameter whose key is among the values scores +1, and every other
        // parameter, named or not, scores -1. The highest score wins and a tie keeps the earlier
        // method. Example with values {id, name}: m(id) scores 1, m(id, name) scores 2 and m(id,
        // Context) scores 0, so m(id, name) is chosen. Starting from MIN_VALUE means the first
        // method is always taken on the first pass.
        Method best = methods.get(0);
        int bestScore = Integer.MIN_VALUE;
        for (Method m : methods) {
            int score = 0;
            Annotation[][] annotations = m.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                String key = paramName(annotations[i]);
                score += key != null && values.containsKey(key) ? 1 : -1;
            }
            if (score > bestScore) {
                best = m;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Builds one argument per parameter, then runs it through convert.
     */
    private Object[] arguments(Method method) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String key = paramName(annotations[i]);
            Object value = key != null ? values.get(key) : null;
            // A Context parameter with no value under its name takes the first value, in insertion
            // order, that is an instance of its type; with none it stays null.
            if (value == null && Context.class.isAssignableFrom(types[i])) {
                for (Object v : values.values()) {
                    if (types[i].isInstance(v)) {
                        value = v;
                        break;
                    }
                }
            } else if (key == null && types[i] == Bundle.class) {
                // An unnamed Bundle parameter gets the same extras an intent would carry.
                value = extras();
            } else if (key == null && Map.class.isAssignableFrom(types[i])) {
                // An unnamed Map parameter gets a copy of all values, including those extras()
                // would drop.
                value = new LinkedHashMap<>(values);
            }
            args[i] = convert(value, types[i]);
        }
        return args;
    }

    private static String paramName(Annotation[] annotations) {
        for (Annotation a : annotations) {
            if (a instanceof Param) {
                return ((Param) a).value();
            }
        }
        return null;
    }

    /**
     * Primitive targets never get null: a missing value becomes false, '\0' or 0. A non-numeric
     * string such as "abc" makes Double.parseDouble throw NumberFormatException. A value that is
     * not primitive stays as it is when null or already of the right type; otherwise its String
     * form is parsed for String and the boxed types, and any other type gets null.
     */
    private static Object convert(Object value, Class<?> type) {
        if (type.isPrimitive()) {
            String s = value == null ? null : String.valueOf(value);
            if (type == boolean.class) {
                // True only for the text "true" in any case; a null or other text gives false.
                return s != null && Boolean.parseBoolean(s);
            }
            if (type == char.class) {
                return s == null || s.isEmpty() ? '\0' : s.charAt(0);
            }
            double d = 0;
            if (value instanceof Number) {
                d = ((Number) value).doubleValue();
            } else if (s != null && !s.isEmpty()) {
                d = Double.parseDouble(s);
            }
            // Java narrowing truncates toward zero and clamps to the int range: "12.7" gives 12
            // and 1e10 gives Integer.MAX_VALUE.
            if (type == int.class) return (int) d;
            if (type == long.class) {
                if (value instanceof Long) return value;
                if (!(value instanceof Number) && s != null) {
                    try {
                        // Parsing the trimmed text directly keeps every digit of large values that
                        // a double would round; " 42 " gives 42, while "4.5" fails here and falls
                        // back to (long) 4.5 = 4.
                        return Long.parseLong(s.trim());
                    } catch (NumberFormatException ignored) {
                        // not a whole number
                    }
                }
                return (long) d;
            }
            if (type == float.class) return (float) d;
            if (type == short.class) return (short) d;
            if (type == byte.class) return (byte) d;
            // Only double is left of the primitive types by now.
            return d;
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String s = String.valueOf(value);
        if (type == String.class) return s;
        // Text that is not a whole number, e.g. "x", throws NumberFormatException to the caller.
        if (type == Integer.class) return Integer.valueOf(s);
        if (type == Long.class) return Long.valueOf(s);
        if (type == Boolean.class) return Boolean.valueOf(s);
        if (type == Double.class) return Double.valueOf(s);
        if (type == Float.class) return Float.valueOf(s);
        return null;
    }

    // ---- tables ----

    private String key() {
        String k = uri;
        int cut = k.indexOf('?');
        if (cut >= 0) k = k.substring(0, cut);
        cut = k.indexOf('#');
        if (cut >= 0) k = k.substring(0, cut);
        return k;
    }

    private Class<?> page() {
        loadTables();
        // Takes the same lock as loadTables, so it never reads a map while a table is being added
        // to it.
        synchronized (Router.class) {
            return pluginPackageName == null ? PAGES.get(key()) : null;
        }
    }

    private List<Method> methods() {
        loadTables();
        synchronized (Router.class) {
            return pluginPackageName == null ? METHODS.get(key()) : null;
        }
    }

    private Map<String, Object> withPackage() {
        // With no plug-in package the live values map itself is passed, not a copy.
        if (pluginPackageName == null) {
            return values;
        }
        Map<String, Object> all = new LinkedHashMap<>(values);
        // Replaces any value already held under this key.
        all.put("pluginPackageName", pluginPackageName);
        return all;
    }

    /** Not a page of this plug-in: the host opens it (a route method of ours is no page at all). */
    private void handToHost() {
        // When the URI is one of this plug-in's route methods, navigate and getFragment open
        // nothing.
        if (methods() == null) {
            HostApp.open(uri, withPackage());
        }
    }

    /** Every registered URI with what it leads to ("page CLASS" or "method CLASS.NAME"), sorted. */
    public static synchronized Map<String, String> routes() {
        loadTables();
        // A TreeMap sorts by URI; a URI that is both a page and a method shows as the method,
        // since METHODS is written second.
        Map<String, String> all = new TreeMap<>();
        for (Map.Entry<String, Class<?>> e : PAGES.entrySet()) {
            all.put(e.getKey(), "page " + e.getValue().getName());
        }
        for (Map.Entry<String, List<Method>> e : METHODS.entrySet()) {
            Method m = e.getValue().get(0);
            all.put(e.getKey(), "method " + m.getDeclaringClass().getName() + "." + m.getName());
        }
        return all;
    }

    private static synchronized void loadTables() {
        if (tablesLoaded) {
            return;
        }
        tablesLoaded = true;
        for (String name : TABLES) {
            Object table;
            try {
                // A class that is missing, or that cannot link, is skipped with a warning; any
                // other reflective failure stops loading with IllegalStateException.
                table = Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                Log.w(TAG, "route table not in the build: " + name);
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
            // A table that implements several of the three interfaces is read once for each.
            if (table instanceof com.cydetec.router2.table.RouteTableHelper) {
                ((com.cydetec.router2.table.RouteTableHelper) table).fillMapping(new com.cydetec.router2.table.RouteTable() {
                    @Override
                    public void insert(String uri, Class<?> target) {
                        PAGES.put(uri, target);
                    }

                    @Override
                    public void insert(String uri, Method method) {
                        addMethod(uri, method);
                    }
                });
            }
            if (table instanceof com.cydetec.router2.v2.RouteTableHelper) {
                ((com.cydetec.router2.v2.RouteTableHelper) table).fillMapping(new com.cydetec.router2.v2.RouteTable() {
                    @Override
                    public void insert(String uri, Class<?> target, boolean needLogin, int type) {
                        // needLogin and type are not kept; only the target is recorded.
                        PAGES.put(uri, target);
                    }

                    @Override
                    public void insert(String uri, Method method, boolean needLogin, int type) {
                        addMethod(uri, method);
                    }
                });
            }
            if (table instanceof RouteTable) {
                Map<String, Class<?>> classes = new HashMap<>();
                Map<String, Method> methods = new HashMap<>();
                ((RouteTable) table).getClassMapping(classes);
                ((RouteTable) table).getMethodMapping(methods);
                PAGES.putAll(classes);
                for (Map.Entry<String, Method> e : methods.entrySet()) {
                    addMethod(e.getKey(), e.getValue());
                }
            }
        }
    }

    /**
     * Method.equals decides duplicates, so the same method registered by two tables is listed
     * once.
     */
    private static void addMethod(String uri, Method method) {
        List<Method> list = METHODS.get(uri);
        if (list == null) {
            list = new ArrayList<>();
            METHODS.put(uri, list);
        }
        if (!list.contains(method)) {
            list.add(method);
        }
    }

    @Override
    public String toString() {
        // Shows only the value keys, not the values.
        return "Router{" + uri + ", " + values.keySet() + "}";
    }

    /** Runs NAME$$Router$$ParamInjector on each activity NAME before its onCreate. */
    private static class InjectCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            try {
                Class<?> injector = Class.forName(activity.getClass().getName() + "$$Router$$ParamInjector",
                        true, activity.getClass().getClassLoader());
                ((ParamInjector) injector.getDeclaredConstructor().newInstance()).inject(activity);
            } catch (ClassNotFoundException ignored) {
                // this screen has no injector
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "param injector failed for " + activity.getClass().getName(), e);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The platform calls onActivityPreCreated itself only from Android Q on; below Q
            // injection runs here instead, which Activity.onCreate dispatches, so the fields are
            // filled only once the screen's super.onCreate call returns.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                onActivityPreCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
