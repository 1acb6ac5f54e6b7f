package app.net.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows a redirect (301, 302, 303, 307, 308) that reaches it by sending the same request, with its
 * method and body, to the Location, up to MAX_REDIRECTS times; OkHttp's own redirects turn a POST
 * into a body-less GET, which would lose an upload.
 */
public class RetryRedirectInterceptor implements Interceptor {
    private static final int MAX_REDIRECTS = 5;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int count = 0;
        while (isRedirect(response.code()) && count < MAX_REDIRECTS) {
            String location = response.header("Location");
            HttpUrl url = location == null ? null : request.url().resolve(location);
            if (url == null) {
                break;
            }
            response.close();
            request = request.newBuilder().url(url).build();
            response = chain.proceed(request);
            count++;
        }
        return response;
    }

    private static boolean isRedirect(int code) {
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }
}
