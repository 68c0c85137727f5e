/*
 * Turns a server "alert" message into a long toast or a dialog that can't be cancelled. handle
 * shows nothing itself. It wraps showAlert in a PendingAction callback and posts that on the
 * EventBus, so whoever runs the callback also supplies the context. showAlert maps messageCode to
 * a string resource or to the server's own text, and displayType picks the widget. For code 1 the
 * dialog gets a second button that leads to onGuidelinesClick.
 */
package app.socket.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.strangerschat.R;

import app.core.json.SafeJsonObject;
import app.model.PendingAction;

import io.github.muddz.styleabletoast.StyleableToast;

import org.greenrobot.eventbus.EventBus;

public class AlertHandler extends MessageHandler {
    /**
     * Closes the dialog before opening the disclaimer; assumes the activity that showed it is a
     * BaseActivity, else the cast throws.
     */
    public static void onGuidelinesClick(final AlertDialog dialog, final Context activity, final DialogInterface dialogInterface, final int which) {
        dialog.dismiss();
        ((BaseActivity) activity).openDisclaimer();
    }

    public AlertHandler() {
        super();
        this.eventName = "alert";
    }

    /**
     * Code 1 gives the unmoderated text, title and guidelines button, and code 2 gives the
     * like-received text. Any other code is shown only when messageText is present and is dropped
     * otherwise. For example, code 5 with no text shows nothing.
     */
    public static void showAlert(final SafeJsonObject safeJsonObject, final PendingAction pendingAction) {
        final int displayType = safeJsonObject.optInt("displayType", 0);
        int messageCode = safeJsonObject.optInt("messageCode", 0);
        final String messageText = safeJsonObject.getStringOrNull("messageText");
        int messageRes = R.string.alert_unknown;
        // Set to 1 only for code 1; the dialog branch uses it to pick the unmoderated title over
        // action_about.
        int unmoderated;
        if (messageCode != 1) {
            if (messageCode != 2) {
                if (messageText == null) {
                    return;
                }
                // unknown codes fall back to the text sent by the server
                messageCode = 0;
            } else {
                messageRes = R.string.chat_like_received;
            }
            unmoderated = 0;
        }
        else {
            messageRes = R.string.dialog_unmoderated_message;
            unmoderated = 1;
        }
        // displayType 0 shows a toast and 1 a dialog; any other value, such as 2, shows nothing at
        // all.
        if (displayType == 0) {
            if (messageCode == 0) {
                StyleableToast.makeText(pendingAction.context, messageText, Toast.LENGTH_LONG, R.style.Toast_Info).show();
            }
            else {
                final Context context = pendingAction.context;
                StyleableToast.makeText(context, context.getString(messageRes), Toast.LENGTH_LONG, R.style.Toast_Info).show();
            }
        }
        else if (displayType == 1) {
            final Resources resources = pendingAction.context.getResources();
            final AlertDialog dialog = new AlertDialog.Builder(pendingAction.context).create();
            int title;
            if (unmoderated != 0) {
                title = R.string.dialog_unmoderated_title;
            }
            else {
                title = R.string.action_about;
            }
            dialog.setTitle(title);
            String message;
            if (messageCode != 0) {
                message = pendingAction.context.getString(messageRes);
            }
            else {
                message = messageText;
            }
            dialog.setMessage(message);
            // With cancel off, back or an outside tap won't close the dialog, so only its buttons
            // do.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, resources.getString(R.string.gocontinue), new DismissClickListener(dialog));
            if (messageCode == 1) {
                // This context is later cast to BaseActivity on click, so a code-1 dialog needs an
                // activity context.
                final Context activity = pendingAction.context;
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.action_community_guidelines),
                        (dialogInterface, which) -> onGuidelinesClick(dialog, activity, dialogInterface, which));
            }
            dialog.show();
        }
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // showAlert reads pendingAction.context, so whoever runs the callback must fill that field
        // in first. The lambda closes over this same object for that reason.
        final PendingAction pendingAction = new PendingAction();
        pendingAction.cancelable = true;
        pendingAction.callback = () -> showAlert(safeJsonObject, pendingAction);
        EventBus.getDefault().post(pendingAction);
    }
}
