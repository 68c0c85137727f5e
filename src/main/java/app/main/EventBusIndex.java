/*
 * Gives EventBus a prebuilt table of which methods in each subscriber class receive which event
 * type, so registration can look them up instead of scanning classes. The static block fills the
 * map once, before any lookup, and getSubscriberInfo only reads it. Every listed method is
 * delivered on the main thread, so handlers may update views but must return quickly.
 */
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

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, and each class is put exactly once. A second put for the same
     * class would replace the first entry, and a class with no entry gets null from
     * getSubscriberInfo.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberIndex;

    static {
        subscriberIndex = new HashMap<>();

        // Each SubscriberMethodInfo names a method and its single event parameter type. Both must
        // match the subscriber's declared method exactly, so renaming a handler or changing its
        // parameter needs the same change here. The true flag makes EventBus also check
        // superclasses, so inherited handlers are found through the superclass's own entry.
        SimpleSubscriberInfo info = new SimpleSubscriberInfo(
    BaseActivity.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRunnableEvent", PendingAction.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    MatchesFragment.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserProfile", ReservedEmpty.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

// App, ConnectionToaster and LaunchActivity all take SyncState in onConnectionChangeEvent, so one
// SyncState post reaches every registered instance of the three.
info = new SimpleSubscriberInfo(
    App.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectionChangeEvent", SyncState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

// A class with two handlers lists both in one array. MatchActivity and BaseChatFragment both
// receive UserProfile events.
info = new SimpleSubscriberInfo(
    MatchActivity.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMatchUpdateEvent", TimedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChatTypingStateEvent", UserProfile.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    ConnectionToaster.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectionChangeEvent", SyncState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    BaseChatFragment.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChatTypingStateEvent", UserProfile.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFriendRequestEvent", UserPair.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    HomeActivity.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReloadAdRequestEvent", AdRequestHolder.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

// onDiscoverStop takes ChatSettings in both DiscoverActivity and SearchFragment, so one post stops
// both.
info = new SimpleSubscriberInfo(
    DiscoverActivity.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDiscoverStop", ChatSettings.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppFocusChangeEvent", FlagSet.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDiscoverSearchStartChatEvent", ReservedStub.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

// ProfileFragment and PremiumActivity both receive ConsentFlags through onLocalUserUpdate.
info = new SimpleSubscriberInfo(
    ProfileFragment.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocalUserUpdate", ConsentFlags.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    SearchFragment.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDiscoverSearchConnectChatEvent", ReservedMarker.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDiscoverSearchPartnerUpdateEvent", Identifier.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDiscoverStop", ChatSettings.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    DiscoverFragment.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUIUpdateEvent", ReservedData.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    PremiumActivity.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocalUserUpdate", ConsentFlags.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPurchaseVerifiedEvent", PurchaseState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

info = new SimpleSubscriberInfo(
    LaunchActivity.class,
    true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnectionChangeEvent", SyncState.class, ThreadMode.MAIN),
    }
);
subscriberIndex.put(info.getSubscriberClass(), info);

    }

    /**
     * Both branches amount to a plain map lookup: a miss returns null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberIndex.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
