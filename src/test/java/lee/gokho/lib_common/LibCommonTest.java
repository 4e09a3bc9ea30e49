/*
 * Tests of the common library that screens build on, in four groups. ExceptionHandle maps failures
 * to a code and message. A service built by HttpDataBuilder does a real HTTP round trip and hands
 * its results to a BaseSubscriber. BaseMvpActivity runs its hooks in a fixed order and
 * BaseApplication keeps its list of pages, and BaseFragment loads data lazily. HookActivity and
 * TabFragment at the end record each hook call in a list or counter, so the tests can check order
 * and counts. The HTTP test runs a JDK HttpServer on a system-chosen local port, stops it in
 * finally, then checks a refused connection on a port known to be free.
 */
package lee.gokho.lib_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.base.mvp.BaseMvpActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.base.mvp.IBaseView;
import lee.gokho.lib_common.network.HttpDataBuilder;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;
import lee.gokho.lib_common.network.exception.ExceptionHandle.ResponseThrowable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.GET;
import rx.Observable;

/**
 * The rules of lee.gokho.lib_common that every screen rests on: how request errors reach the screens
 * (code + message), the order of a base activity's template hooks, lazy loading of a base fragment, the
 * shared loading dialog, and the application's page list. The manifest names no Application class yet,
 * so the tests run with BaseApplication itself, the class every app and module Application extends.
 */
@RunWith(RobolectricTestRunner.class)
public class LibCommonTest {

    /**************************************************错误映射**************************************************/

    @Test
    public void errorsBecomeCodeAndMessage() {
        // Retrofit HTTP errors keep their status as the code; the message depends on the status.
        ResponseThrowable http500 = ExceptionHandle.handleException(httpError(500));
        assertEquals(500, http500.code);
        assertEquals("服务器开小差了，请稍后再试", http500.getMessage());
        ResponseThrowable http404 = ExceptionHandle.handleException(httpError(404));
        assertEquals(404, http404.code);
        assertEquals("请求的资源不存在", http404.getMessage());

        // Parse, timeout and network failures get the library's own codes; an unknown host and a
        // refused connection both count as network errors.
        assertEquals(ExceptionHandle.PARSE_ERROR,
                ExceptionHandle.handleException(new JsonSyntaxException("bad")).code);
        assertEquals(ExceptionHandle.TIMEOUT_ERROR,
                ExceptionHandle.handleException(new SocketTimeoutException()).code);
        assertEquals(ExceptionHandle.NETWORK_ERROR,
                ExceptionHandle.handleException(new UnknownHostException()).code);
        assertEquals(ExceptionHandle.NETWORK_ERROR,
                ExceptionHandle.handleException(new ConnectException()).code);
        // Any exception type not recognized falls back to UNKNOWN with a generic message.
        ResponseThrowable unknown = ExceptionHandle.handleException(new IllegalStateException("x"));
        assertEquals(ExceptionHandle.UNKNOWN, unknown.code);
        assertEquals("未知错误", unknown.getMessage());

        // A server's business error, raised by the screens themselves with code 1000, passes unchanged.
        ResponseThrowable business = new ResponseThrowable(1000, "手机号已注册");
        // Same instance, not just an equal one: a ResponseThrowable that is already mapped is
        // returned as the same object, so its code and message survive.
        assertSame(business, ExceptionHandle.handleException(business));
    }

    /**
     * Three endpoints against the probe server: one answers JSON, one answers 200 with a non-JSON
     * body, and one answers 503.
     */
    interface ProbeService {
        @GET("items")
        Observable<Map<String, Object>> items();

        @GET("broken")
        Observable<Map<String, Object>> broken();

        @GET("failing")
        Observable<Map<String, Object>> failing();
    }

    @Test
    public void builtServiceSendsInterceptorHeadersAndRoutesErrorsThroughBaseSubscriber() throws Exception {
        List<String> headers = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request records its X-App header, so the count and values checked later show
            // the interceptor ran on every call, failing ones included.
            headers.add(exchange.getRequestHeaders().getFirst("X-App"));
            String path = exchange.getRequestURI().getPath();
            // The path decides the answer: /failing gets 503, /items gets a JSON object, and any
            // other path gets a non-JSON body with 200.
            int status = path.endsWith("/failing") ? 503 : 200;
            byte[] body = (path.endsWith("/items") ? "{\"name\":\"西湖\"}" : "not json").getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count,
            // because the JSON holds multi-byte characters.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The base URL ends in /api/, so a relative path such as items resolves to /api/items;
            // the interceptor sets X-App on every request the service sends.
            ProbeService service = new HttpDataBuilder(BaseApplication.getInstance())
                    .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/")
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("X-App", "lib_common").build()))
                    .build(ProbeService.class);

            Probe<Map<String, Object>> ok = new Probe<>();
            // The probe's fields are read right after subscribe, so these assertions rely on the
            // result having been delivered before subscribe returns.
            service.items().subscribe(ok);
            assertEquals("西湖", ok.next.get("name"));
            assertNull(ok.error);

            Probe<Map<String, Object>> broken = new Probe<>();
            service.broken().subscribe(broken);
            // A 200 answer whose body is not JSON comes out as a parse error, not as an HTTP
            // error.
            assertEquals(ExceptionHandle.PARSE_ERROR, broken.error.code);
            assertEquals("数据解析错误", broken.error.getMessage());

            Probe<Map<String, Object>> failing = new Probe<>();
            service.failing().subscribe(failing);
            // 503 keeps its status as the code and gets the same message as 500.
            assertEquals(503, failing.error.code);
            assertEquals("服务器开小差了，请稍后再试", failing.error.getMessage());

            // One request per endpoint makes three, and every one of them carried the header.
            assertEquals(3, headers.size());
            assertTrue(headers.stream().allMatch("lib_common"::equals));
        } finally {
            // A delay of 0 stops the server at once, and because this runs in finally it happens
            // even when an assertion fails.
            server.stop(0);
        }

        // Nothing listens on a freed port: the connection fails and the screen gets a network error.
        int freePort;
        // Binding port 0 and then closing the socket gives a port that was free a moment before,
        // so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        Probe<Map<String, Object>> refused = new Probe<>();
        new HttpDataBuilder(BaseApplication.getInstance())
                .setBaseUrl("http://127.0.0.1:" + freePort + "/")
                .build(ProbeService.class)
                .items().subscribe(refused);
        assertEquals(ExceptionHandle.NETWORK_ERROR, refused.error.code);
        assertEquals("网络连接失败，请检查网络", refused.error.getMessage());
    }

    /**************************************************页面模板**************************************************/

    @Test
    public void mvpActivityRunsItsHooksInTemplateOrder() {
        // The extra user_id 7 should reach initializeExtra, which writes it into the call log as
        // initializeExtra(7).
        Intent intent = new Intent().putExtra("user_id", 7);
        HookActivity activity = Robolectric.buildActivity(HookActivity.class, intent).setup().get();

        // The order checked is: presenter factory first, then layout, extras, views (with the
        // layout inflated and the presenter set), and data last.
        assertEquals("presenter,getLayoutRes,initializeExtra(7),initializeRes(view),initializeData",
                String.join(",", activity.calls));
        // The presenter was made by the factory before any hook, and its view is the activity.
        assertSame(activity, activity.presenter().getView());
        // The base class's activity field points at the activity itself.
        assertSame(activity, activity.self());
    }

    @Test
    public void applicationKeepsLivePagesAndValuesAndExitClosesThem() {
        BaseApplication app = BaseApplication.getInstance();
        assertNotNull(app);
        // putValue accepts a null value without throwing.
        app.putValue("key_location", null);
        app.putValue("key_push_id", "rid-1");
        assertEquals("rid-1", app.getValue("key_push_id"));
        app.removeValue("key_push_id");
        assertNull(app.getValue("key_push_id"));

        // Each activity that is set up is added to the application's list and removed when
        // destroyed; the one left is the list's first element.
        ActivityController<HookActivity> first = Robolectric.buildActivity(HookActivity.class).setup();
        ActivityController<HookActivity> second = Robolectric.buildActivity(HookActivity.class).setup();
        assertEquals(2, app.getAllActivitys().size());
        second.pause().stop().destroy();
        assertEquals(1, app.getAllActivitys().size());
        assertSame(first.get(), app.getAllActivitys().getFirst());

        // exitAPP finishes every listed activity and empties the list.
        app.exitAPP();
        assertTrue(first.get().isFinishing());
        assertTrue(app.getAllActivitys().isEmpty());
    }

    @Test
    public void loadingDialogShowsOnceAndHides() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        // Calling showLoading twice must still leave a single dialog fragment under the
        // LoadingDialog tag.
        activity.showLoading();
        activity.showLoading();
        // Fragment transactions are run on the main looper, so it is idled before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment loading = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog");
        assertNotNull(loading);
        assertTrue(loading.getDialog().isShowing());
        // The fragment manager holds only the dialog, which shows the second call added nothing.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        activity.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    /**************************************************懒加载**************************************************/

    @Test
    public void lazyFragmentLoadsDataWhenFirstShownOnly() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        // Both fragments inflate and set up their views when added; only the non-lazy one loads
        // data at once, while the hidden lazy one waits.
        TabFragment eager = new TabFragment(false);
        TabFragment lazy = new TabFragment(true);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, eager)
                .add(android.R.id.content, lazy)
                .hide(lazy)
                .commitNow();

        assertEquals(1, eager.resCount);
        assertEquals(1, eager.dataCount);
        assertEquals(1, lazy.resCount);
        assertEquals(0, lazy.dataCount);

        // The way ContainerActivity switches tabs: hide the others, show the chosen one.
        activity.getSupportFragmentManager().beginTransaction().hide(eager).show(lazy).commitNow();
        // The first time the lazy fragment is shown, its data loads once.
        assertEquals(1, lazy.dataCount);
        activity.getSupportFragmentManager().beginTransaction().hide(lazy).commitNow();
        // Hiding and showing again does not reload the data, and hiding the eager fragment does
        // not load it a second time.
        activity.getSupportFragmentManager().beginTransaction().show(lazy).commitNow();
        assertEquals(1, lazy.dataCount);
        assertEquals(1, eager.dataCount);
        // getCurActivity returns the activity that hosts the fragment.
        assertSame(activity, lazy.getCurActivity());
    }

    /**************************************************测试用子类**************************************************/

    private static HttpException httpError(int code) {
        // Builds a Retrofit HttpException with the given status and an empty text body, which is
        // enough for ExceptionHandle to read the code.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("text/plain"), "")));
    }

    /**
     * Keeps the last value and the mapped error so tests can check them after subscribe. Errors
     * reach it already as ResponseThrowable, with the codes the tests compare against
     * ExceptionHandle's.
     */
    static class Probe<T> extends BaseSubscriber<T> {
        T next;
        ResponseThrowable error;

        @Override
        public void onNext(T t) {
            next = t;
        }

        @Override
        public void onError(ResponseThrowable e) {
            error = e;
        }
    }

    /**
     * Minimal presenter around the view passed in; the hook test checks that getView returns the
     * activity.
     */
    public static class HookPresenter extends BasePresenter<IBaseView> {
        public HookPresenter(IBaseView view) {
            super(view);
        }
    }

    /**
     * Records each template hook as it runs; presenter() and self() give the tests the base
     * class's presenter and activity fields.
     */
    public static class HookActivity extends BaseMvpActivity<HookPresenter> {
        final List<String> calls = new ArrayList<>();

        HookPresenter presenter() {
            return presenter;
        }

        BaseActivity self() {
            return activity;
        }

        @Override
        protected HookPresenter initializePresenter() {
            calls.add("presenter");
            return new HookPresenter(this);
        }

        @Override
        protected int getLayoutRes() {
            calls.add("getLayoutRes");
            // A platform layout that contains a text1 TextView, so initializeRes can check the
            // layout was inflated before it ran.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initializeExtra(Intent intent) {
            // -1 is the fallback when no user_id extra is present, so a missing extra shows up as
            // initializeExtra(-1).
            calls.add("initializeExtra(" + intent.getIntExtra("user_id", -1) + ")");
        }

        @Override
        protected void initializeRes() {
            TextView text = findView(android.R.id.text1);
            // Logs whether both the view and the presenter exist at this point, so the order
            // string also proves they were set before initializeRes.
            calls.add(text != null && presenter != null ? "initializeRes(view)" : "initializeRes(no view)");
        }

        @Override
        protected void initializeData() {
            calls.add("initializeData");
        }
    }

    /**
     * Counts how often views and data are set up; the lazy flag decides what isLazyLoad returns.
     */
    public static class TabFragment extends BaseFragment {
        private final boolean lazy;
        int resCount;
        int dataCount;

        /**
         * No-argument constructor, which the fragment manager needs to recreate the fragment; it
         * makes a non-lazy fragment.
         */
        public TabFragment() {
            this(false);
        }

        TabFragment(boolean lazy) {
            this.lazy = lazy;
        }

        @Override
        protected int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initializeRes() {
            // Fails the test if initializeRes runs before the layout is inflated.
            assertNotNull(findView(android.R.id.text1));
            resCount++;
        }

        @Override
        protected void initializeData() {
            dataCount++;
        }

        @Override
        protected boolean isLazyLoad() {
            return lazy;
        }
    }
}
