/*
 * Talks to the server over plain HTTP. connect() posts to connect.json, send() posts each event to
 * submit.json, and a daemon timer polls messages.json while the state is CONNECTED, passing every
 * returned message array to the SocketManager. Requests carry the socket identifier whenever the
 * manager has one, and each parsed response may refresh it. Errors after connecting go through
 * handleError, which tolerates a few transport hiccups before dropping to DISCONNECTED; any
 * success resets the shared failure counter. close() stops the poll timer and the client's
 * executor.
 */
package app.transport;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galvilio.globalis.misc.exceptions.InvalidStateException;

import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.socket.ConnectionState;
import app.socket.SocketManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import java8.util.concurrent.CompletableFuture;

public class HttpTransport extends BaseTransport {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each call, whether connect, submit or poll, is cut off after 4 seconds in total and then
     * reaches the failure path as an IOException.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder()
            .callTimeout(4, TimeUnit.SECONDS)
            .build();
    /**
     * Counts consecutive soft failures for handleError. It is reset on connect and on every
     * successful poll or submit.
     */
    public int failureCount = 0;
    public Timer pollTimer;

    static {
        transportName = "Poll";
    }

    public HttpTransport() {
        baseUrl = serverUrl;
        if (pollTimer == null) {
            // The timer is a daemon, so it won't keep the JVM alive. Ticks start 750 ms after
            // construction and repeat every 750 ms, even before connect(), but each returns at
            // once until the state is CONNECTED.
            pollTimer = new Timer(true);
            pollTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (!state.equals(ConnectionState.CONNECTED)) {
                        return;
                    }
                    String url = String.format("%s/messages.json", baseUrl);
                    SocketManager manager = SocketManager.getInstance();
                    String socketId = manager.socketId;
                    if (socketId != null) {
                        url += String.format("?socketIdentifier=%s", socketId);
                    }
                    HttpTransport transport = HttpTransport.this;
                    CompletableFuture<SafeJsonObject> future = new CompletableFuture<>();
                    Request request = new Request.Builder().url(url).build();
                    // Each tick enqueues a fresh request without waiting for the previous one to
                    // finish.
                    FirebasePerfOkHttpClient.enqueue(transport.httpClient.newCall(request), new PollCallback(transport, future));
                    future.whenComplete(this::onPoll);
                }

                public void onPoll(SafeJsonObject response, Throwable error) {
                    if (error != null) {
                        // Poll errors count toward the same soft-failure limit as submits.
                        propagateError(HttpTransport.this, error);
                        return;
                    }
                    failureCount = 0;
                    SafeJsonArray messages = response.optJSONArray("messages");
                    if (messages != null && messages.length() > 0) {
                        // A malformed entry is logged and skipped, and the remaining messages are
                        // still delivered in order.
                        for (int i = 0; i < messages.length(); i++) {
                            try {
                                SafeJsonArray message = messages.getNestedArray(i);
                                SocketManager.getInstance().onMessage(message);
                            } catch (Exception e) {
                                Timber.w(e);
                            }
                        }
                    }
                }

            }, 750, 750);
        }
    }

    @Override
    public void onConnected() {
    }

    /**
     * Adopts the server-assigned identifier whenever a response carries one, so later polls and
     * posts send it back.
     */
    public static void storeSocketIdentifier(SafeJsonObject event) {
        if (event.has("socketIdentifier")) {
            try {
                SocketManager.getInstance().setSocketId(event.getString("socketIdentifier"));
            } catch (Exception e) {
                Timber.w(e);
            }
        }
    }

    @Override
    public void close() {
        // The base close only skips its own work when the transport is already disconnected, so
        // the executor and timer below are still torn down on every call.
        super.close();
        // After this the client's dispatcher cannot run further calls.
        httpClient.dispatcher().executorService().shutdown();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public void send(SafeJsonArray event) {
        // Wraps the single event as {"messages": [event]}. If building that fails, the event is
        // logged and dropped rather than sent.
        SafeJsonObject object = new SafeJsonObject();
        try {
            JSONArray messages = new SafeJsonArray();
            messages.put(event);
            object.put("messages", messages);
        } catch (Exception e) {
            Timber.w(e);
            return;
        }
        postJson(String.format("%s/submit.json", baseUrl), object).whenComplete(this::onSubmitResult);
    }

    public void onSubmitResult(SafeJsonObject response, Throwable error) {
        if (error != null) {
            handleError(error);
            return;
        }
        failureCount = 0;
    }

    public static void propagateError(HttpTransport transport, Throwable error) {
        transport.handleError(error);
    }

    public final void handleError(Throwable error) {
        // Errors arriving after the transport has closed are ignored.
        if (state.equals(ConnectionState.DISCONNECTED)) {
            return;
        }
        // An InvalidStateException, raised for a server "error" reply, is fatal at once. Other
        // errors are soft while fewer than three have been counted. For example, errors with the
        // count at 0, 1 and 2 are logged and raise it to 3; the fourth straight error finds 3,
        // resets the count and disconnects.
        if (!(error instanceof InvalidStateException) && failureCount < 3) {
            Timber.i(error, "%s transport soft-failure", transportName);
            ++failureCount;
            return;
        }
        failureCount = 0;
        setState(ConnectionState.DISCONNECTED);
        Timber.w(error, "%s transport failure", transportName);
    }

    public CompletableFuture<Void> connect() {
        // Only a DISCONNECTED transport can connect. Any other state gets a failed future instead
        // of a thrown exception.
        if (!state.equals(ConnectionState.DISCONNECTED)) {
            IllegalStateException exception = new IllegalStateException("Unexpected state");
            Timber.w(exception);
            return CompletableFuture.failedFuture(exception);
        }
        failureCount = 0;
        setState(ConnectionState.CONNECTING);
        String url = String.format("%s/connect.json", baseUrl);
        Timber.v("%s transport connecting to '%s'", transportName, url);
        CompletableFuture<Void> future = new CompletableFuture<>();
        // The empty body still gains socketIdentifier inside postJson when one is known. The
        // returned future is settled by onConnectResult.
        postJson(url, new SafeJsonObject()).whenComplete((response, error) -> onConnectResult(future, response, error));
        return future;
    }

    public final CompletableFuture<SafeJsonObject> postJson(String url, SafeJsonObject object) {
        CompletableFuture<SafeJsonObject> future = new CompletableFuture<>();
        SocketManager manager = SocketManager.getInstance();
        String socketId = manager.socketId;
        // A socketIdentifier supplied by the caller is kept; the manager's value is added only
        // when it is missing.
        if (socketId != null && !object.has("socketIdentifier")) {
            try {
                object.put("socketIdentifier", socketId);
            } catch (Exception e) {
                Timber.w(e);
            }
        }
        RequestBody body = RequestBody.create(object.toString(), JSON);
        Request request = new Request.Builder().url(url).post(body).build();
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status, a missing body and unparseable JSON all fail the future with
                // errors that handleError treats as soft.
                if (!response.isSuccessful()) {
                    future.completeExceptionally(new IOException("Unexpected code " + response));
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    future.completeExceptionally(new IOException("Response body is null"));
                    return;
                }
                SafeJsonObject object;
                try {
                    object = new SafeJsonObject(body.string());
                } catch (JSONException e) {
                    future.completeExceptionally(e);
                    return;
                }
                // The identifier is stored before the error check, so even an error reply can
                // update it.
                storeSocketIdentifier(object);
                if (object.has("error")) {
                    // Failing with InvalidStateException makes handleError disconnect without soft
                    // retries.
                    future.completeExceptionally(new InvalidStateException(String.format("Received error code %s", object.optInt("error"))));
                    return;
                }
                future.complete(object);
            }
        });
        return future;
    }

    public void onConnectResult(CompletableFuture<Void> future, SafeJsonObject response, Throwable error) {
        // A late result after close() cannot revive a closed transport; the connect fails.
        if (state.equals(ConnectionState.DISCONNECTED)) {
            future.completeExceptionally(new IllegalStateException("Transport closed"));
            return;
        }
        // A failed connect disconnects at once and does not use the soft-failure count.
        if (error != null) {
            setState(ConnectionState.DISCONNECTED);
            Timber.w(error, "%s transport connect failure", transportName);
            if (!future.isDone()) {
                future.completeExceptionally(error);
            }
            return;
        }
        failureCount = 0;
        // Entering CONNECTED is what lets the poll timer's ticks start fetching.
        setState(ConnectionState.CONNECTED);
        if (future.isDone()) {
            Timber.w(new Exception("Completable future already done.. odd"));
        } else {
            future.complete(null);
        }
    }
}
