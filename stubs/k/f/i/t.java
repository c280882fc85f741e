// Stand-in for RxHttp's request builder (RxHttpFormParam / RxHttpNoBodyParam, not served): runs it through OkHttp.
package k.f.i;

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
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public final class t {
    private static final Gson GSON = new Gson();
    private final String url;
    private final boolean post;
    private final List<String[]> params = new ArrayList<>();

    t(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /** add: a form field, or a query parameter for GET. */
    public t u(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    /** getUrl: the full address, a relative url joined to the base address. */
    public String getUrl() {
        return url;
    }

    /** asClass: the response body parsed with Gson; a non-2xx answer is an error. */
    public <T> Observable<T> b(Class<T> type) {
        return Observable.<T>create(emitter -> {
            Call call = r.CLIENT.newCall(request());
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

    /** asDownload: streams the body into destPath and emits it; a failed download leaves no file. */
    public Observable<String> c(String destPath) {
        return Observable.<String>create(emitter -> {
            File file = new File(destPath);
            Call call = r.CLIENT.newCall(request());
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
