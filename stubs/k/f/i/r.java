// Stand-in for RxHttp's RxHttp entry class (not served): builds requests against the app's base address.
package k.f.i;

import okhttp3.OkHttpClient;

public final class r {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static String domain = "";

    private r() {
    }

    /** The base address that relative urls are resolved against. */
    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    /** postForm */
    public static t r(String url) {
        return new t(url(url), true);
    }

    /** get */
    public static t m(String url) {
        return new t(url(url), false);
    }

    /** Absolute urls are used as is; relative ones are joined to the domain with one slash. */
    private static String url(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (domain.endsWith("/") && url.startsWith("/")) {
            return domain + url.substring(1);
        }
        if (!domain.endsWith("/") && !url.startsWith("/")) {
            return domain + "/" + url;
        }
        return domain + url;
    }
}
