/*
 * Binds MatchMessagesFragment's message list: the constructor finds the chatMessages view as a
 * ChatMessagesListView and stores it in messagesView, failing if the view is absent. unbind
 * releases nothing.
 */
package com.galvilio.globalis.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvilio.globalis.ui.ChatMessagesListView;
import com.galvilio.strangerschat.R;

public class MatchMessagesFragment_ViewBinding implements Unbinder {

    public MatchMessagesFragment_ViewBinding(MatchMessagesFragment target, View source) {

        target.messagesView = Utils.findRequiredViewAsType(source, R.id.chatMessages, "field 'messagesView'",
                ChatMessagesListView.class);
    }

    @Override
    public void unbind() {
    }
}
