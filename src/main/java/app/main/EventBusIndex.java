package app.main;

import com.galvilio.globalis.App;
import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.LaunchActivity;
import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.globalis.discover.BaseChatFragment;
import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.discover.SearchFragment;
import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.fragments.MatchesFragment;
import com.galvilio.globalis.fragments.ProfileFragment;

import app.model.AdRequestHolder;
import app.model.ChatSettings;
import app.model.ConsentFlags;
import app.model.FlagSet;
import app.model.Identifier;
import app.model.PendingAction;
import app.model.PurchaseState;
import app.model.ReservedData;
import app.model.ReservedEmpty;
import app.model.ReservedMarker;
import app.model.ReservedStub;
import app.model.SyncState;
import app.model.TimedFlag;
import app.model.UserPair;
import app.model.UserProfile;
import app.socket.ConnectionToaster;

import java.util.HashMap;
import java.util.Map;

import n.a.a.r.a;
import n.a.a.r.b;
import n.a.a.r.c_2;
import n.a.a.r.d_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Precomputed subscriber table mapping each subscriber class to its handler methods, event types
 * and thread modes.
 */
public class EventBusIndex implements c_2 {
    public static final Map<Class<?>, b> subscriberIndex;

    static {
        // Keys are exact classes; a subclass gets no entry from its parent's registration.
        subscriberIndex = new HashMap<>();

        // Every handler listed here runs on the main thread; renaming a handler method or changing
        // its parameter type without updating this table breaks delivery.
        a info = new a(
    BaseActivity.class,
    true, new d_2[] {
            new d_2("onRunnableEvent", PendingAction.class, ThreadMode.MAIN),
    }
);
// A later put with the same class key would replace the earlier entry, so each class appears once.
subscriberIndex.put(info.c(), info);

info = new a(
    MatchesFragment.class,
    true, new d_2[] {
            new d_2("onUserProfile", ReservedEmpty.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    App.class,
    true, new d_2[] {
            new d_2("onConnectionChangeEvent", SyncState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

// A class with several handlers lists them all in one array.
info = new a(
    MatchActivity.class,
    true, new d_2[] {
            new d_2("onMatchUpdateEvent", TimedFlag.class, ThreadMode.MAIN),
            new d_2("onChatTypingStateEvent", UserProfile.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    ConnectionToaster.class,
    true, new d_2[] {
            new d_2("onConnectionChangeEvent", SyncState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    BaseChatFragment.class,
    true, new d_2[] {
            new d_2("onChatTypingStateEvent", UserProfile.class, ThreadMode.MAIN),
            new d_2("onFriendRequestEvent", UserPair.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    HomeActivity.class,
    true, new d_2[] {
            new d_2("onReloadAdRequestEvent", AdRequestHolder.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    DiscoverActivity.class,
    true, new d_2[] {
            new d_2("onDiscoverStop", ChatSettings.class, ThreadMode.MAIN),
            new d_2("onAppFocusChangeEvent", FlagSet.class, ThreadMode.MAIN),
            new d_2("onDiscoverSearchStartChatEvent", ReservedStub.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    ProfileFragment.class,
    true, new d_2[] {
            new d_2("onLocalUserUpdate", ConsentFlags.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    SearchFragment.class,
    true, new d_2[] {
            new d_2("onDiscoverSearchConnectChatEvent", ReservedMarker.class, ThreadMode.MAIN),
            new d_2("onDiscoverSearchPartnerUpdateEvent", Identifier.class, ThreadMode.MAIN),
            new d_2("onDiscoverStop", ChatSettings.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    DiscoverFragment.class,
    true, new d_2[] {
            new d_2("onUIUpdateEvent", ReservedData.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    PremiumActivity.class,
    true, new d_2[] {
            new d_2("onLocalUserUpdate", ConsentFlags.class, ThreadMode.MAIN),
            new d_2("onPurchaseVerifiedEvent", PurchaseState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

info = new a(
    LaunchActivity.class,
    true, new d_2[] {
            new d_2("onConnectionChangeEvent", SyncState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.c(), info);

    }

    @Override
    public b a(Class<?> subscriberClass) {
        // Returns null for any class not registered above.
        b info = subscriberIndex.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
