package app.protocol.request;

import com.galvilio.globalis.misc.exceptions.Exceptions;
import com.galvilio.globalis.misc.exceptions.InternalServerException;

import app.core.json.SafeJsonObject;
import app.socket.SocketManager;
import app.util.TaskExecutor;

import java.lang.reflect.Constructor;
import java.util.Objects;

import java8.util.concurrent.CompletableFuture;
import timber.log.Timber;

import static java8.util.concurrent.CompletableFuture.completedFuture;

/**
 * Base class for server requests and events
 */
public abstract class ServerRequest {
    /**
     * Set by send() before the payload is built, so a second send() on the same instance fails at
     * once.
     */
    public boolean sent = false;
    /**
     * Each callback fires at most once: fail() and onAck() clear the listener and promise after
     * signalling.
     */
    public Listener listener;
    public CompletableFuture<Void> promise;

    /**
     * Builds the payload sent with the request
     *
     * @throws Exception If the payload cannot be built
     */
    public SafeJsonObject buildPayload() throws Exception {
        return new SafeJsonObject();
    }

    /**
     * Called for a received response
     *
     * @param response Data from server
     */
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        return completedFuture(null);
    }

    /**
     * Called on error sending the packet
     * or server error acknowledgement
     *
     * @param exception Exception
     */
    public final void fail(Exception exception) {
        // Logged before any callback, so the failure is recorded even when neither listener nor
        // promise is set.
        Timber.w(exception);

        // Notify lambda/listener
        if (listener != null) {
            listener.onFailure(exception);
            listener = null;
        }

        // Signal promise
        if (promise != null) {
            promise.completeExceptionally(exception);
            promise = null;
        }
    }

    /**
     * Called on socket acknowledgement
     *
     * @param data      Null if fine
     * @param throwable Error
     */
    public void onAck(Void data, Throwable throwable) {
        // Check error
        if (throwable != null) {
            // A failed response handler ends in fail(), so success callbacks never run for it.
            fail(new Exception(throwable));
            return;
        }

        // Notify lambda/listener
        if (listener != null) {
            listener.onSuccess();
            listener = null;
        }

        // Signal promise
        if (promise != null) {
            promise.complete(null);
            promise = null;
        }
    }

    /**
     * Handles server response
     *
     * @param response Response payload from server
     */
    public final void processResponse(SafeJsonObject response) {
        // Check basic error data
        String errorName = response.getStringOrNull("errorName");
        // The errorCode is only a fallback; when errorName gives an exception, the numeric code is
        // ignored.
        Integer errorCode = response.has("error") ? response.optInt("error") : null;
        Exception exception = null;

        // Cleanup payload
        response.remove("errorName");
        response.remove("error");
        response.remove("errorMessage");

        // Check for errorName
        if (errorName != null) {
            try {
                // Find exception class from map
                Class<?> errorClass = Exceptions.getInstance().get(errorName);

                // Build error by reflection
                Constructor<?> errorCtor = errorClass.getDeclaredConstructor(String.class);
                // If the name maps to no class, or the class has no String constructor, the
                // reflection exception itself becomes the failure.
                String errorMessage = String.format("Received '%s' error for '%s' acknowledgement", errorName, getRequestName());
                exception = (Exception) errorCtor.newInstance(errorMessage);

                // Set server response data
                ((InternalServerException) exception).setData(response);
            } catch (Exception e) {
                exception = e;
            }
        }

        // Check for fallback if unsuccessful
        if (exception == null && errorCode != null) {
            exception = new InternalServerException(String.format("Received internal server error code %s for '%s' acknowledgement", errorCode, getRequestName()));

            // Set server response data
            ((InternalServerException) exception).setData(response);
        }

        // Exception present?
        if (exception != null) {
            fail(exception);
            return;
        }

        // Handle response
        try {
            // Completion of the subclass promise routes through onAck, so an asynchronous failure
            // still reaches fail().
            handleResponse(response).whenComplete(this::onAck);
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * Sends the protocol packet
     * and returns a promise with an empty result
     *
     * @return Promise
     */
    public CompletableFuture<Void> send() {
        // Prepare promise
        CompletableFuture<Void> result = new CompletableFuture<>();
        // Assigned before the sent check, so a repeat call still gets its own promise rejected.
        promise = result;

        // Check if already emitted
        if (sent) {
            fail(new IllegalStateException("Already emitted"));
            return result;
        }
        sent = true;

        // Send request on separate thread
        TaskExecutor.getInstance().executor.execute(() -> {
            try {
                // Build payload
                SafeJsonObject payload = buildPayload();

                // Emit
                Objects.requireNonNull(SocketManager.getInstance().emit(getRequestName(), payload, true))
                        .whenComplete((response, throwable) -> {
                            // Error?
                            if (throwable != null) {
                                fail(new Exception(throwable));
                                return;
                            }

                            // Process response
                            processResponse(response);
                        });
            } catch (Exception e) {
                fail(e);
            }
        });

        return result;
    }

    /**
     * Return name of the event
     *
     * @return Event name
     */
    public abstract String getRequestName();

    /**
     * Listener for events
     */
    public abstract static class Listener {
        /**
         * Result callback
         */
        public abstract void onSuccess();

        /**
         * Error callback
         *
         * @param e Thrown exception
         */
        public abstract void onFailure(Exception e);
    }
}
