/*
 * Settles a poll's future from the OkHttp result, using the same rules as postJson's callback. A
 * transport error, a non-2xx status, a missing body or unparseable JSON fails it with that error.
 * A reply with an "error" field fails it with InvalidStateException, and any other reply completes
 * it with the parsed object.
 */
package app.transport;

import com.galvilio.globalis.misc.exceptions.InvalidStateException;

import app.core.json.SafeJsonObject;

import java8.util.concurrent.CompletableFuture;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class PollCallback implements Callback {
    public final CompletableFuture<SafeJsonObject> future;

    public PollCallback(HttpTransport transport, CompletableFuture<SafeJsonObject> future) {
        this.future = future;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        future.completeExceptionally(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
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
        // This runs before the error check, so the socket identifier is refreshed even from an
        // error reply.
        HttpTransport.storeSocketIdentifier(object);
        if (object.has("error")) {
            // This exception type makes HttpTransport.handleError drop the connection without soft
            // retries.
            future.completeExceptionally(new InvalidStateException(String.format("Received error code %s", object.optInt("error"))));
            return;
        }
        future.complete(object);
    }
}
