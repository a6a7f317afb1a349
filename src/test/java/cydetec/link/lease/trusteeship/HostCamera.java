package cydetec.link.lease.trusteeship;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays the host app's marking camera in tests: the host serves the route
 * linkalliance://startMarkCamera and, once a shot is taken, hands the "callBack" the picture as
 * base64. As a JUnit rule it registers that route with a small JPEG as the shot before each test and
 * takes it away again after.
 */
public final class HostCamera extends ExternalResource {
    public static final String ROUTE = "linkalliance://startMarkCamera";
    private static String shot;
    /** How many shots the host's camera has handed back since the test began. */
    public static int shots;

    @Override
    protected void before() throws ReflectiveOperationException {
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shot = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        shots = 0;
        Method route = HostCamera.class.getDeclaredMethod("startMarkCamera", Context.class, String.class, IRouterCallback.class);
        routes().put(ROUTE, new ArrayList<>(Collections.singletonList(route)));
    }

    @Override
    protected void after() {
        try {
            routes().remove(ROUTE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Method>> routes() throws ReflectiveOperationException {
        Field field = Router.class.getDeclaredField("METHODS");
        field.setAccessible(true);
        return (Map<String, List<Method>>) field.get(null);
    }

    static void startMarkCamera(@Param("context") Context context, @Param("image_copyWriting") String copyWriting,
                                @Param("callBack") IRouterCallback callBack) {
        shots++;
        callBack.callback(shot);
    }
}
