/*
 * Stand-in for me.jessyan.progressmanager.ProgressManager, which no registry here serves.
 * with() adds an interceptor to an OkHttp client that wraps each response body; reading the body
 * reports the bytes read so far to the listeners added for the request's URL (looked up as the
 * bytes come, so a listener added after the call was sent still hears), and a read error to
 * their onError. The last report, at the end of the body, is 100 percent.
 */
package me.jessyan.progressmanager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private final Map<String, List<ProgressListener>> listeners = new ConcurrentHashMap<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            String url = chain.request().url().toString();
            return response.newBuilder().body(new ProgressBody(url, response.body())).build();
        });
    }

    public void addResponseListener(String url, ProgressListener listener) {
        HttpUrl parsed = HttpUrl.parse(url);
        listeners.computeIfAbsent(parsed == null ? url : parsed.toString(), k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    private List<ProgressListener> listenersOf(String url) {
        return listeners.getOrDefault(url, Collections.emptyList());
    }

    private final class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private final long id = System.nanoTime();
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;
                private boolean finished;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n;
                    try {
                        n = super.read(sink, byteCount);
                    } catch (IOException e) {
                        for (ProgressListener l : listenersOf(url)) l.onError(id, e);
                        throw e;
                    }
                    if (n == -1 && finished) return n;
                    if (n == -1) finished = true;
                    else read += n;
                    ProgressInfo info = new ProgressInfo(read, finished ? read : body.contentLength());
                    for (ProgressListener l : listenersOf(url)) l.onProgress(info);
                    return n;
                }
            });
            return source;
        }
    }
}
