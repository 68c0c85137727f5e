package app.core;

import app.model.ReservedEmpty;
import app.protocol.request.ServerRequest;
import app.protocol.request.UserProfileRequest;
import app.search.UserProfile;
import java8.util.concurrent.CompletableFuture;
import org.threeten.bp.LocalDateTime;
import org.greenrobot.eventbus.EventBus;

/**
 * Fetches one user profile on construction and completes profileFuture with it when the request
 * succeeds.
 */
public class SessionLoader {
	public LocalDateTime createdAt;
	
	public String key;
	public CompletableFuture<UserProfile> profileFuture;
	public UserProfile result;
	
	public SessionLoader(String key) {
		createdAt = LocalDateTime.now();
		this.key = key;
		profileFuture = new CompletableFuture<>();
		UserProfileRequest request = new UserProfileRequest();
		request.targetUserIdentifier = this.key;
		request.listener = new ServerRequest.Listener() {
			@Override
			public void onSuccess() {
				// On failure result stays null and profileFuture never completes.
				result = request.profile;
				profileFuture.complete(result);
				ReservedEmpty event = new ReservedEmpty();
				EventBus.getDefault().post(event);
			}
			
			@Override
			public void onFailure(Exception error) {
			}
		};
		request.send();
	}
}
