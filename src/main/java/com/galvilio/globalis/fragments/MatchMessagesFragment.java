/*
 * Lists the messages of one chat thread, chosen by the hosting MatchActivity's matchId. onCreate
 * opens a Realm instance, looks up the thread, and builds the adapter from its messages sorted by
 * ascending id. onCreateView attaches that adapter and applies the fading flag read in onInflate,
 * and onResume scrolls to the last row. The Realm instance is kept open until onDestroy, so the
 * query results stay usable for the fragment's lifetime.
 */
package com.galvilio.globalis.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.common.Styleables;
import app.model.chat.ChatThread;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.activities.MatchActivity;
import com.galvilio.globalis.adapters.MatchMessageAdapter;
import com.galvilio.globalis.ui.ChatMessagesListView;
import com.galvilio.strangerschat.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Objects;

import timber.log.Timber;

/**
 * A Fragment for displaying chat messages related to a specific match
 */
public class MatchMessagesFragment extends Fragment {

    /**
     * Opened in onCreate and closed in onDestroy; the adapter's results depend on it staying open.
     */
    public Realm realm;
    public MatchMessageAdapter adapter;

    @BindView(R.id.chatMessages)
    public ChatMessagesListView messagesView;

    /**
     * Fragment state values
     */
    public boolean fadingEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MatchActivity parent = (MatchActivity) getActivity();
        // Without an activity there is no matchId to query, so the error is logged and adapter
        // stays null.
        if (parent == null) {
            Timber.e(new Exception("No activity available"));
            return;
        }

        if (realm == null) realm = Realm.getDefaultInstance();

        // Prepare Realm data for the ListView adapter
        ChatThread match = realm.where(ChatThread.class).equalTo("id", parent.matchId).findFirst();
        // An id that matches no ChatThread logs an error and leaves adapter null, so the list view
        // is later given a null adapter.
        if (match == null) {
            Timber.e(new Exception("Invalid match"));
            return;
        }

        RealmResults matchMessages = match.getMessageModels()
                .sort("id", Sort.ASCENDING);

        // requireNonNull throws if the fragment has no context; the local participant id is handed
        // to the adapter along with the messages.
        adapter = new MatchMessageAdapter(Objects.requireNonNull(getContext()),
                matchMessages, match.getLocalParticipantId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messages_fragment, container, false);
        ButterKnife.bind(this, view);
        messagesView.setAdapter(adapter);
        // fadingEnabled is false unless onInflate read it from the fragment's XML attributes.
        messagesView.setFadingEnabled(fadingEnabled);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (realm != null) {
            realm.close();
            realm = null;
        }

        super.onDestroy();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // Runs when the fragment is declared in a layout, before onCreate. Index 0 of the
        // ChatMessagesFragment styleable is read, with false as the default, and the TypedArray is
        // recycled afterwards.
        TypedArray xmlAttributes = context.obtainStyledAttributes(attrs, Styleables.ChatMessagesFragment);
        fadingEnabled = xmlAttributes.getBoolean(0, false);
        xmlAttributes.recycle();
    }

    @Override
    public void onResume() {
        // With 5 messages the selection becomes position 4, which holds the highest id under the
        // ascending sort; an empty list is left unscrolled.
        super.onResume();

        // Scroll to the bottom of the list view
        if (messagesView.getCount() > 0)
            messagesView.setSelection(messagesView.getCount() - 1);

        messagesView.restartFadeTimer();
    }
}
