package app.model.chat;

import i.a.d1;
import io.realm.RealmObject;

/**
 * Chat participant model; ids are byte-sized and compared by value when searching a thread.
 */
public class ChatParticipant extends RealmObject implements d1 {

    public byte participantId;
    public String participantName;

    public void setParticipantId(byte participantId) {
        this.participantId = participantId;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    @Override
    public byte a() {
        return participantId;
    }

    @Override
    public String b() {
        return participantName;
    }

}
