/*
 * Rebuilds the shared list of spotlight users from a JSON object keyed by user key, then posts a
 * ReservedData event so listeners can refresh. parseSpotlight works on sharedInstance, which must
 * already be set, or the call fails with a NullPointerException. The list is cleared first, so it
 * only ever holds users from the latest payload.
 */
package app.chat;

import android.content.Context;

import app.model.ReservedData;
import app.core.KeyValuePair;
import app.core.json.SafeJsonObject;
import app.search.SearchFilters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SpotlightManager {
    public static SpotlightManager sharedInstance;

    public List<KeyValuePair> spotlightUsers = new ArrayList<>();

    public int sessionsCount = 0;

    public SearchFilters searchFilters;

    public SpotlightManager(Context context) {
        super();
        // Search filters are built once per instance from the given context.
        searchFilters = new SearchFilters(context);
    }

    public static void parseSpotlight(int sessionsCount, SafeJsonObject data) {
        List<KeyValuePair> spotlightUsers = sharedInstance.spotlightUsers;

        sharedInstance.sessionsCount = sessionsCount;
        spotlightUsers.clear();

        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            SafeJsonObject item = data.optJSONObject(key);

            if (item == null) {
                Timber.w(new Exception("User spotlight is undefined"));
                continue;
            }

            KeyValuePair spotlightUser;
            try {
               // A missing avatarUrl throws and skips that user, while a missing name just leaves
               // name null.
               spotlightUser = new KeyValuePair(key);
               spotlightUser.avatarUrl = item.getString("avatarUrl");
               spotlightUser.name = item.getStringOrNull("name");
            } catch(Exception e) {
                Timber.w(e);
                continue;
            }

            spotlightUsers.add(spotlightUser);
        }

        Timber.v("%s spotlight users parsed", spotlightUsers.size());
        // Posted after every parse, even when no user was added.
        EventBus.getDefault().post(new ReservedData());
    }
}
