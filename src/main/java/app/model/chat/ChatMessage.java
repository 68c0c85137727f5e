package app.model.chat;

import app.model2.b1;
import app.model2.h0;

import java.util.Date;

/**
 * Chat message model; the field getters return stored values, and u() always returns null.
 */
public class ChatMessage extends h0 implements b1 {

    public long messageId;
    public Date received;
    public Date sentAt;
    /**
     * Null means the sender is unknown; the sync code maps 0 to null.
     */
    public Byte senderParticipantId;
    public String text;
    public String imageUrl;


    @Override
    public long a() {
        return messageId;
    }

    @Override
    public Date d() {
        return received;
    }

    @Override
    public Date i() {
        return sentAt;
    }

    @Override
    public Date u() {
        return null;
    }

    @Override
    public Byte A() {
        return senderParticipantId;
    }

    @Override
    public String m() {
        return text;
    }

    @Override
    public String q() {
        return imageUrl;
    }


}
