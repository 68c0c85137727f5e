package app.support;

import java.util.Date;

/**
 * Holds why a search or chat stopped: a status code and, for a ban, its details.
 */
public class SessionHolder {

	public byte status = 0;
	public SessionInfo blockInfo;

	public static class SessionInfo {

		public String reason;
		public String identifier;
		public Date expiration;
	}
}
