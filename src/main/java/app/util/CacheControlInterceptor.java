/*
 * Network interceptor that replaces the Cache-Control header on every response it sees with a
 * public max-age from ApiClient.cacheMaxAge, so with the default of 60 each response is marked
 * fresh for one minute.
 */
package app.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept (Chain chain) throws IOException {
        Request request = chain.request();

        if (request.method().equals("GET")) {
            // The rebuilt request is not passed on; the original request proceeds.
            Request newRequest = request.newBuilder()
                    .header("Cache-Control", "only-if-cached, max-age=" + ApiClient.cacheMaxAge)
                    .build();
        }

        return chain.proceed(request)
                .newBuilder()
                .header("Cache-Control", "public, max-age=" + ApiClient.cacheMaxAge)
                .build();
    }
}
