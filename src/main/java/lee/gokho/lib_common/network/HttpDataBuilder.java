/*
 * Builds Retrofit service proxies that share one lazily created OkHttpClient with 15-second
 * timeouts. Each build derives a client copy from it carrying the interceptors given to this
 * builder, and pairs that copy with a Gson converter and an RxJava call adapter. The builder keeps
 * its URL and interceptor list across builds, so later build calls reuse them.
 */
package lee.gokho.lib_common.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * 说明: Retrofit 服务构建 (OkHttp + Gson 解析 + RxJava 返回 Observable)
 * 用法: new HttpDataBuilder(context).setBaseUrl(url).addInterceptor(interceptor).build(Service.class)
 */
public class HttpDataBuilder {

    /**
     * In seconds, applied separately to connect, read and write.
     */
    private static final long DEFAULT_TIMEOUT = 15;

    //共用的基础客户端, 每次构建只在它上面追加拦截器, 连接池和线程池共用
    private static OkHttpClient sBaseClient;

    private final Context mContext;
    private String mBaseUrl;
    private final List<Interceptor> mInterceptors = new ArrayList<>();

    public HttpDataBuilder(Context context) {
        this.mContext = context;
    }

    public HttpDataBuilder setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
        return this;
    }

    public HttpDataBuilder addInterceptor(Interceptor interceptor) {
        // The interceptor list only grows, so every later build of this builder includes all
        // interceptors added so far.
        mInterceptors.add(interceptor);
        return this;
    }

    public <T> T build(Class<T> service) {
        // newBuilder shares the base client's connection pool and dispatcher. The interceptors go
        // only into this copy, in the order they were added.
        OkHttpClient.Builder clientBuilder = baseClient().newBuilder();
        for (Interceptor interceptor : mInterceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        // Retrofit throws on a null base URL, and on one whose path does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Synchronized so that concurrent first builds create a single base client.
     */
    private static synchronized OkHttpClient baseClient() {
        if (sBaseClient == null) {
            sBaseClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return sBaseClient;
    }
}
