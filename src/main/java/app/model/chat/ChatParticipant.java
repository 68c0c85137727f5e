/*
 * Stores a chat participant in Realm as a byte id and a display name, which are read back through
 * getId and getName.
 */
package app.model.chat;

import i.a.ParticipantModelInterface;
import io.realm.RealmObject;

public class ChatParticipant extends RealmObject implements ParticipantModelInterface {

    /**
     * ChatThread.findOtherParticipant compares this id with the thread's local participant id.
     */
    public byte participantId;
    public String participantName;

    public void setParticipantId(byte participantId) {
        this.participantId = participantId;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    @Override
    public byte getId() {
        return participantId;
    }

    @Override
    public String getName() {
        return participantName;
    }

}
