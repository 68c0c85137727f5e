package com.galvilio.globalis.discover;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import e.b.c_2;

public class BaseChatFragment_ViewBinding implements Unbinder {

    public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
        target.messageEdit = c_2.e(source, R.id.messageEdit, "field 'messageEdit'", EditText.class);
        target.chatInputContainer = c_2.e(source, R.id.chatInputContainer, "field 'chatInputContainer'", FrameLayout.class);
        target.navigationSpacer = c_2.d(source, R.id.navigationSpacer, "field 'navigationSpacer'");
    }

    @Override
    public void unbind() {
    }
}
