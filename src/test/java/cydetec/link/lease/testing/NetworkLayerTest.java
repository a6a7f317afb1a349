/*
 * Checks the app's network layer against the local API server. ServiceGenerator builds the Api
 * interface on the server's URL, each call is enqueued with a Capture callback, and
 * LeaseTestEnv.settle waits until the callbacks have run. One test covers a paged result and a 404
 * error. The other shows a POST whose entry names a "$store" target writing into that GET entry, a
 * query-specific entry winning over the plain path entry, and the number of requests the server
 * logged.
 */
package cydetec.link.lease.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The network layer against the stand-in server: parsed results, errors, paging, stored posts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    interface Api {
        @GET("/t/house/list")
        HttpCall<Result<Map<String, Object>>> list(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("t/house/detail")
        HttpCall<Result<Map<String, Object>>> detail(@Query("code") String code);

        @FormUrlEncoded
        @POST("t/house/rename")
        HttpCall<Result<Object>> rename(@Field("code") String code, @Field("name") String name);
    }

    /**
     * Records what the callback got: the entity, any error, the dataCorrect flag, whether it ran
     * on the main thread, and how many times onResponse ran.
     */
    static class Capture<T> extends LinkCallbackAdapter<T> {
        T entity;
        Throwable error;
        boolean correct;
        boolean onMain;
        int calls;

        @Override
        public void onResponse(T entity, Response<?> response, Throwable throwable) {
            // super runs before dataCorrect is copied, so the copy reflects this response.
            super.onResponse(entity, response, throwable);
            this.entity = entity;
            correct = dataCorrect;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            calls++;
        }

        @Override
        public void onError(Throwable throwable, HttpCall<?> call) {
            // Does not count a call; yet the missing-detail check expects exactly one call, so an
            // error reaches onResponse too, with a null entity.
            error = throwable;
        }
    }

    private Api api() {
        return ServiceGenerator.createService(Api.class, env.server.url());
    }

    @Test
    public void pagedResultAndErrorReachTheCallbackOnTheMainThread() {
        // Five items at page 2 with size 2 give items 3 and 4, "c" and "d". The server adds total
        // 5 and hasMore true because 4 < 5, and Gson reads both numbers as doubles, hence 5.0.
        env.server.put("GET t/house/list", "{\"list\":[\"a\",\"b\",\"c\",\"d\",\"e\"]}");
        Capture<Result<Map<String, Object>>> page = new Capture<>();
        api().list(2, 2).enqueue(page);
        Capture<Result<Map<String, Object>>> missing = new Capture<>();
        // No entry exists for the detail path at this point, so the server answers 404.
        api().detail("none").enqueue(missing);
        LeaseTestEnv.settle();

        assertTrue(page.onMain && page.correct);
        assertEquals(0, page.entity.errno);
        assertEquals(java.util.Arrays.asList("c", "d"), page.entity.data.get("list"));
        assertEquals(5.0, page.entity.data.get("total"));
        assertEquals(true, page.entity.data.get("hasMore"));

        assertEquals(1, missing.calls);
        assertNull(missing.entity);
        assertFalse(missing.correct);
        assertEquals(404, ((HttpException) missing.error).code());
    }

    @Test
    public void postStoresIntoTheReadEntryAndQueryKeysWin() {
        // Three entries: a default for the path, one keyed with the query code=H1, and a POST
        // entry whose "$store" names the entry the posted fields are written into.
        env.server.put("GET t/house/detail", "{\"name\":\"默认\"}");
        env.server.put("GET t/house/detail?code=H1", "{\"name\":\"朝阳 1 居\",\"rooms\":1}");
        env.server.put("POST t/house/rename", "{\"$store\":\"GET t/house/detail?code=H1\"}");
        Capture<Result<Object>> post = new Capture<>();
        api().rename("H1", "望京 2 居").enqueue(post);
        LeaseTestEnv.settle();
        Capture<Result<Map<String, Object>>> h1 = new Capture<>();
        api().detail("H1").enqueue(h1);
        Capture<Result<Map<String, Object>>> other = new Capture<>();
        api().detail("H2").enqueue(other);
        LeaseTestEnv.settle();

        assertTrue(post.correct);
        // The posted name replaced the stored one, while rooms (1.0 as a Gson double) stayed, so
        // the post merges into the entry rather than replacing it.
        assertEquals("望京 2 居", h1.entity.data.get("name"));
        assertEquals(1.0, h1.entity.data.get("rooms"));
        // H2 has no entry of its own and falls back to the path-only default.
        assertEquals("默认", other.entity.data.get("name"));
        List<String> log = env.server.log();
        // Three requests: the post and the two reads. Small boxed ints share one cached Integer,
        // so assertSame holds here as assertEquals would.
        assertSame(3, log.size());
    }
}
