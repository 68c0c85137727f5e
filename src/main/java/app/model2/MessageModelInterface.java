/*
 * Read-only accessors for a chat message's sender, text, image and timestamps.
 */
package app.model2;

import java.util.Date;

public interface MessageModelInterface {
	Byte getSenderParticipantId();
	long getId();
	Date getReceived();
	Date getRead();
	String getText();
	String getImageUrl();
	Date getSent();
}
