package app.model;

import androidx.annotation.Nullable;

/**
 * Pair of source and target user identifiers.
 */
public class UserPair {

	@Nullable
	public String sourceId;

	@Nullable
	public String targetId;

	public boolean accepted = false;

	/**
	 * Either id may be null, but not both; that case throws NullPointerException.
	 */
	public UserPair(@Nullable String sourceId, @Nullable String targetId) {

		// At least one of the identifiers has to be set
		if (sourceId == null && targetId == null) {
			throw new NullPointerException("Either source or target user identifier needs to be non-null");
		}
		this.sourceId = sourceId;
		this.targetId = targetId;
	}
}
