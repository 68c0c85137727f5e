package app.core;

import app.model.ReservedEmpty;
import app.protocol.request.ServerRequest;
import app.protocol.request.UserProfileRequest;
import app.search.UserProfile;

/**
 * Fetches one user profile on construction and publishes it to observers when the request
 * succeeds.
 */
public class SessionLoader {
	public n.c.a.e_2 createdAt;
	
	public String key;
	public j.a.a.a<UserProfile> observers;
	public UserProfile result;
	
	public SessionLoader(String key) {
		createdAt = n.c.a.e_2.D();
		this.key = key;
		observers = new j.a.a.a<>();
		UserProfileRequest request = new UserProfileRequest();
		request.targetUserIdentifier = this.key;
		request.listener = new ServerRequest.Listener() {
			@Override
			public void onSuccess() {
				// On failure result stays null and observers are never notified.
				result = request.profile;
				observers.e(result);
				ReservedEmpty event = new ReservedEmpty();
				n.a.a.c_2.c().g(event);
			}
			
			@Override
			public void onFailure(Exception error) {
			}
		};
		request.send();
	}
}
