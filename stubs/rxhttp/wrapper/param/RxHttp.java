// Stand-in for RxHttp's RxHttp class with its RxHttpFormParam / RxHttpNoBodyParam requests (not served):
// builds requests against the app's base address and runs them through OkHttp.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public final class RxHttp {
    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String domain = "";
    private final String url;
    private final boolean post;
    private final List<String[]> params = new ArrayList<>();

    private RxHttp(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /** The base address that relative urls are resolved against. */
    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url(url), true);
    }

    public static RxHttp get(String url) {
        return new RxHttp(url(url), false);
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

    /** A form field, or a query parameter for GET. */
    public RxHttp add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    /** The full address, a relative url joined to the base address. */
    public String getUrl() {
        return url;
    }

    /** The response body parsed with Gson; a non-2xx answer is an error. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            Call call = CLIENT.newCall(request());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                emitter.onNext(GSON.fromJson(response.body().charStream(), type));
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Streams the body into destPath and emits it; a failed download leaves no file. */
    public Observable<String> asDownload(String destPath) {
        return Observable.<String>create(emitter -> {
            File file = new File(destPath);
            Call call = CLIENT.newCall(request());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                emitter.onNext(destPath);
                emitter.onComplete();
            } catch (Throwable e) {
                file.delete();
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Request request() {
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (String[] p : params) {
            query.addQueryParameter(p[0], p[1]);
        }
        return new Request.Builder().url(query.build()).get().build();
    }
}
