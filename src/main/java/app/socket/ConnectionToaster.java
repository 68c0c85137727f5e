/*
 * Turns each SyncState that is not marked syncing into a long styled toast. A connected state
 * shows a success toast, a close for any reason but DENIED shows an error toast, and a DENIED
 * close shows nothing. Only one toast is tracked, and it is cancelled as soon as a new state
 * passes the checks, even when no new toast follows.
 */
package app.socket;

import android.widget.Toast;

import com.galvilio.globalis.App;
import com.galvilio.strangerschat.R;

import app.model.SyncState;

import io.github.muddz.styleabletoast.StyleableToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows connection toasts from SyncState events on the main thread, and never while App.inBackground is
 * true.
 */
public class ConnectionToaster {
    public StyleableToast toast;

    public ConnectionToaster() {
        // Registers itself when constructed, and SocketManager's constructor creates one per
        // manager without keeping a reference.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChangeEvent(SyncState syncState) {
        // SocketManager marks a state as syncing on the first successful login and on a requested
        // close or any close before the first login, so those show no toast.
        if (syncState.syncing)
            return;

        App app = App.getInstance();
        if (app == null || app.inBackground)
            return;

        // Cancel any currently active toast
        if (toast != null)
            toast.cancel();

        // Forge toast message
        String message = null;
        int style = 0;
        if (syncState.connected) {
            message = app.getString(R.string.connection_restored);
            style = R.style.Toast_Success;
        } else if (!CloseReason.DENIED.equals(syncState.closeReason)) {
            // temporary is set by SocketManager when a reconnect will follow, and it picks the
            // wording for a temporary loss.
            message = app.getString(
                    syncState.temporary ? R.string.connection_lost_temp : R.string.connection_lost
            );
            style = R.style.Toast_Error;
        }

        if (message != null) {
            // Display toast message
            toast = StyleableToast.makeText(
                    app,
                    message,
                    Toast.LENGTH_LONG,
                    style
            );
            toast.show();
        }
    }
}
