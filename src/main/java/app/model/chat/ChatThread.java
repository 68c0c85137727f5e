package app.model.chat;

import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Realm;
import i.a.MatchModelInterface;

import java.util.Date;
import java.util.Objects;

import timber.log.Timber;

/**
 * Chat thread model; getMessageModels and getParticipantModels return null here, so the methods
 * that use them throw when called on this class directly.
 */
public class ChatThread extends RealmObject implements MatchModelInterface {

    public long threadId;
    public long lastMessageId;
    public Date createdAt;
    public Date updatedAt;
    public boolean hasNewMessages;
    public Byte latestSenderId;


    /**
     * Same value as getId().
     */
    public long getThreadId() {
        return getId();
    }

    @Override
    public long getLastMessageId() {
        return lastMessageId;
    }


    @Override
    public long getId() {
        return threadId;
    }

    @Override
    public Date getLastPropertiesUpdate() {
        return createdAt;
    }

    @Override
    public Date getStart() {
        return updatedAt;
    }

    @Override
    public boolean isUnread() {
        return hasNewMessages;
    }

    @Override
    public Byte getLocalParticipantId() {
        return latestSenderId;
    }

    @Override
    public RealmList<ChatMessage> getMessageModels() {
        return null;
    }

    @Override
    public RealmList<ChatParticipant> getParticipantModels() {
        return null;
    }

    /**
     * Returns the first participant whose id differs from latestSenderId, or the first participant
     * when that id is null or 0.
     */
    public ChatParticipant findOtherParticipant() {
        // Without a local participant id the first participant is taken
        if (getLocalParticipantId() == null || getLocalParticipantId() == 0) {
            if (getParticipantModels().size() > 0) {
                return getParticipantModels().get(0);
            }
            else {
                return null;
            }
        }
        for (int i = 0; i < getParticipantModels().size(); i++) {
            ChatParticipant participant = getParticipantModels().get(i);
            // This compares Byte to byte, so the Byte is unboxed and the ids are compared by
            // value.
            if (participant != null && participant.getId() != getLocalParticipantId()) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Stores server messages and moves lastMessageId forward; must run inside a Realm transaction.
     */
    public void syncMessages(Realm realm, SafeJsonArray serverMessages) {
        if (!realm.isInTransaction()) {
            // This function must be called inside a Realm transaction
            Exception e = new Exception("Called without being in Realm transaction");
            Timber.e(e);
            return;
        }
        Long maxMessageId = null;
        boolean hasNewFromOther = false;
        // Add all new messages from server
        for (int i = 0; i < serverMessages.length(); i++) {
            // Get data to save
            SafeJsonObject data;
            // Entries that are not objects are logged and skipped, so one bad entry does not stop
            // the batch.
            try {
                data = serverMessages.getJSONObject(i);
            }
            catch (Exception e) {
                Timber.w(e);
                continue;
            }

            // Construct and save model
            ChatMessage message = new ChatMessage();
            message.messageId = data.optLong("id");
            message.sentAt = data.getDate("sent");
            message.received = new Date();

            // A sender id of 0 or a missing one is stored as null; values above 127 wrap when cast
            // to byte.
            byte participantId = (byte)data.optInt("senderParticipantId");
            message.senderParticipantId = participantId != 0 ? Byte.valueOf(participantId) : null;

            message.text = data.getStringOrNull("text");
            message.imageUrl = data.getStringOrNull("imageUrl");

            // The message has a sender id
            if (!hasNewFromOther && message.senderParticipantId != null) {
                if (Objects.equals(message.senderParticipantId, getLocalParticipantId())) {
                    hasNewFromOther = false;
                }
                else {
                    hasNewFromOther = true;
                }
            }

            ChatMessage savedMessage = realm.copyToRealm(message);

            // Add message to list
            getMessageModels().add(savedMessage);

            // Check if this is the newest message we have
            if (maxMessageId == null || savedMessage.getId() > maxMessageId) {
                maxMessageId = savedMessage.getId();
            }
        }

        // An empty batch, or one that is not newer than lastMessageId, leaves both fields
        // unchanged.
        if (maxMessageId != null && maxMessageId > getLastMessageId()) {
            // Update latest message id
            setLastMessageId(maxMessageId);

            // Has new messages is only set to true if we have incoming messages.
            if (hasNewFromOther) {
                setHasNewMessages(true);
            }
        }
    }


    public void setHasNewMessages(boolean hasNewMessages) {
        this.hasNewMessages = hasNewMessages;
    }

    public void setLastMessageId(long latestMessageId) {
        this.lastMessageId = latestMessageId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setLatestSenderId(Byte latestSenderId) {
        this.latestSenderId = latestSenderId;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

}
