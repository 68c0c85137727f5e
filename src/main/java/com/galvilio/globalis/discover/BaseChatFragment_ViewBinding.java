/*
 * Fills BaseChatFragment's three bound fields from the inflated chat view. messageEdit and
 * chatInputContainer are cast to their widget types, while navigationSpacer is fetched as a plain
 * View. A missing id throws, and the quoted field name goes into the message.
 */
package com.galvilio.globalis.discover;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

public class BaseChatFragment_ViewBinding implements Unbinder {

    public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
        target.messageEdit = Utils.findRequiredViewAsType(source, R.id.messageEdit, "field 'messageEdit'", EditText.class);
        target.chatInputContainer = Utils.findRequiredViewAsType(source, R.id.chatInputContainer, "field 'chatInputContainer'", FrameLayout.class);
        target.navigationSpacer = Utils.findRequiredView(source, R.id.navigationSpacer, "field 'navigationSpacer'");
    }

    @Override
    public void unbind() {
    }
}
