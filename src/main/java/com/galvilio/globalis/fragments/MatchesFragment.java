/*
 * Shows every stored chat thread in a list and switches between the list, an empty-state layout
 * and a log-in reminder. onCreate opens a Realm instance and starts an asynchronous query whose
 * results back the adapter. onCreateView binds the views, opens MatchActivity for a tapped thread,
 * and registers an observer so that any adapter change reruns updateEmptyState. While the fragment
 * is started it is subscribed on EventBus, and a ReservedEmpty event makes the adapter notify its
 * observers. The observer lives from onCreateView to onDestroyView, and Realm from onCreate to
 * onDestroy.
 */
package com.galvilio.globalis.fragments;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.model.ReservedEmpty;
import app.model.chat.ChatThread;
import app.chat.UserSession;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.adapters.MatchesListAdapter;
import com.galvilio.strangerschat.R;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MatchesFragment extends Fragment {

    public Realm realm;
    public MatchesListAdapter adapter;

    @BindView(R.id.emptyStateLayout)
    public LinearLayout emptyStateLayout;
    @BindView(R.id.matchesList)
    public ListView list;
    @BindView(R.id.logInReminderLayout)
    public MaterialCardView logInReminderLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (realm == null) realm = Realm.getDefaultInstance();

        // Prepare Realm data for the ListView adapter
        RealmResults<ChatThread> matches =
                realm.where(ChatThread.class).findAllAsync();
        // findAllAsync returns before the query finishes, so the results may be empty at first;
        // the empty state is corrected when the adapter notifies its observers.
        adapter = new MatchesListAdapter(matches);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.matches_fragment, container, false);
        ButterKnife.bind(this, view);
        list.setAdapter(adapter);
        list.setOnItemClickListener((adapterView, itemView, index, id) -> {
            ChatThread clicked = adapter.getItem(index);
            // A null item means the row has no thread, so the tap is ignored.
            if (clicked == null) return;
            Timber.e("Clicked on Match %s", clicked.getThreadId());
            if (getContext() == null) {
                Timber.e(new Exception("Context not available"));
                return;
            }
            Intent intent = new Intent(getContext(),
                    MatchActivity.class);
            // The thread id is passed under the extra key matchId.
            intent.putExtra("matchId", clicked.getThreadId());
            getContext().startActivity(intent);
        });

        // Registered once per view and removed in onDestroyView, so a recreated view does not
        // stack observers.
        adapter.registerDataSetObserver(observer);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyState();
    }

    @Override
    public void onDestroyView() {
        adapter.unregisterDataSetObserver(observer);

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Registered in onStart and removed in onStop, so ReservedEmpty events are only delivered
        // while the fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (realm != null) {
            realm.close();
            realm = null;
        }

        super.onDestroy();
    }

    /**
     * A {@link DataSetObserver} which listens to adapter changes to update the empty state UI
     */
    public DataSetObserver observer = new DataSetObserver() {
        // Both a change and an invalidation lead to the same recomputation of the visible layouts.
        @Override
        public void onChanged() {
            super.onChanged();
            onAdapterChanged(MatchesFragment.this);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            onAdapterChanged(MatchesFragment.this);
        }
    };

    public static void onAdapterChanged(MatchesFragment matchesFragment) {
        matchesFragment.updateEmptyState();
    }

    /**
     * Needs bound views, so it is only called from onResume and from the observer. Example: 3
     * threads with the user not authenticated shows the list and the reminder and hides the empty
     * layout. With 0 threads only the empty layout shows, whatever the login state.
     */
    public final void updateEmptyState() {
        boolean emptyAdapter = adapter == null || adapter.getCount() == 0;

        emptyStateLayout.setVisibility(emptyAdapter ? View.VISIBLE : View.GONE);
        list.setVisibility(emptyAdapter ? View.GONE : View.VISIBLE);
        logInReminderLayout.setVisibility(emptyAdapter || UserSession.authenticated ?
                View.GONE : View.VISIBLE);
    }

    /**
     * Runs on the main thread; notifyDataSetChanged reaches the observer, which refreshes the
     * reminder for the current authentication state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfile(ReservedEmpty event) {
        adapter.notifyDataSetChanged();
    }
}
