package app.model;

import app.support.SessionHolder;

/**
 * Tells that a search or chat stopped: whether a new search starts, and the SessionHolder state.
 */
public class ChatSettings {

	public boolean startNewChat;

	public SessionHolder state;
}
