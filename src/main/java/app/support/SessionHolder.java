package app.support;

import java.util.Date;

/**
 * Holds a status code and the current session details.
 */
public class SessionHolder {

	public byte status = 0;
	public SessionInfo session;

	public static class SessionInfo {

		public String title;
		public String subtitle;
		public Date date;
	}
}
