package app.model;

import app.support.SessionHolder;

/**
 * Holds an enabled flag and its SessionHolder state.
 */
public class ChatSettings {

	public boolean enabled;

	public SessionHolder state;
}
