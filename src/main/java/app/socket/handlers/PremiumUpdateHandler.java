/*
 * Updates UserSession.filterWindow from a "premiumUpdate" message. It posts a ConsentFlags event
 * with muted set whether premium is active or not.
 */
package app.socket.handlers;

import app.chat.UserSession;
import app.core.json.SafeJsonObject;
import app.model.ConsentFlags;

import org.greenrobot.eventbus.EventBus;

public class PremiumUpdateHandler extends MessageHandler {
    public PremiumUpdateHandler() {
        this.eventName = "premiumUpdate";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // active=true stores the activation and expiration dates, with autoRenew (default false)
        // as enabled; active=false sets the window to null.
        if (safeJsonObject.getBoolean("active")) {
            final UserSession.TimeWindow filterWindow = new UserSession.TimeWindow();
            // A missing or bad date throws before filterWindow is replaced, so the old window
            // stays and no event is posted.
            filterWindow.validFrom = safeJsonObject.getDate("activation");
            filterWindow.validUntil = safeJsonObject.getDate("expiration");
            filterWindow.enabled = safeJsonObject.optBoolean("autoRenew", false);
            UserSession.filterWindow = filterWindow;
            final ConsentFlags consentFlags = new ConsentFlags();
            consentFlags.muted = true;
            EventBus.getDefault().post(consentFlags);
            return;
        }
        UserSession.filterWindow = null;
        final ConsentFlags consentFlags = new ConsentFlags();
        consentFlags.muted = true;
        EventBus.getDefault().post(consentFlags);
    }
}
