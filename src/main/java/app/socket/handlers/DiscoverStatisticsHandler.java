/*
 * Hands the spotlight users and session count from a statistics message to
 * SpotlightManager.parseSpotlight, which runs as a task on TaskExecutor's executor.
 */
package app.socket.handlers;

import app.chat.SpotlightManager;
import app.core.json.SafeJsonObject;
import app.util.TaskExecutor;

public class DiscoverStatisticsHandler extends MessageHandler {
    public DiscoverStatisticsHandler() {
        this.eventName = "discoverStatistics";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        final SafeJsonObject spotlightUsers = safeJsonObject.optJSONObject("spotlightUsers");
        if (spotlightUsers != null) {
            // The count is read before the task is queued, so a missing sessionsCount throws and
            // nothing is queued. A missing spotlightUsers object throws NullPointerException
            // below.
            final int sessionsCount = safeJsonObject.getInt("sessionsCount");
            TaskExecutor.getInstance().executor.execute(() -> SpotlightManager.parseSpotlight(sessionsCount, spotlightUsers));
            return;
        }
        throw new NullPointerException("Spotlight users not defined");
    }
}
