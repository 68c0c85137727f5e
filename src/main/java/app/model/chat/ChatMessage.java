/*
 * Stores one chat message as a Realm object and exposes its fields through the message interface,
 * with sentAt read by getSent and messageId by getId.
 */
package app.model.chat;

import app.model2.MessageModelInterface;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Chat message model; the field getters return stored values, and getRead() always returns null.
 */
public class ChatMessage extends RealmObject implements MessageModelInterface {

    public long messageId;
    /**
     * ChatThread.syncMessages sets this to the device's current time when it saves the message.
     */
    public Date received;
    public Date sentAt;
    /**
     * Null when the sender is unknown, because syncMessages stores null for a sender id of 0.
     */
    public Byte senderParticipantId;
    public String text;
    public String imageUrl;


    @Override
    public long getId() {
        return messageId;
    }

    @Override
    public Date getReceived() {
        return received;
    }

    @Override
    public Date getSent() {
        return sentAt;
    }

    @Override
    public Date getRead() {
        return null;
    }

    @Override
    public Byte getSenderParticipantId() {
        return senderParticipantId;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }


}
