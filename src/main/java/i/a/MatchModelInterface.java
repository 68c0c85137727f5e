package i.a;

import app.model.chat.ChatMessage;
import app.model.chat.ChatParticipant;

import io.realm.RealmList;

import java.util.Date;

/**
 * Read side of the MatchModel fields, implemented by the managed proxy.
 */
public interface MatchModelInterface {

    public long getId();
    /**
     * Nullable because the column is optional; lastMessageId below is required and never null.
     */
    public Byte getLocalParticipantId();
    public RealmList<ChatParticipant> getParticipantModels();
    public RealmList<ChatMessage> getMessageModels();
    public Date getLastPropertiesUpdate();
    public long getLastMessageId();
    public boolean isUnread();
    public Date getStart();

}
