/*
 * Adapts a Realm callback to the shared-realm initialization hook: when onInit runs, it wraps the
 * initialized shared realm in a new Realm and hands it to the stored callback.
 */
package app.model2;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.internal.OsSharedRealm;

public class RealmInitializer implements OsSharedRealm.InitializationCallback {
	public final Realm.RealmCallback callback;
	public final BaseRealm baseRealm;
	public RealmInitializer(BaseRealm baseRealm, Realm.RealmCallback callback) {
		this.baseRealm = baseRealm;
		this.callback = callback;
	}
	@Override
	public void onInit(OsSharedRealm sharedRealm) {
		Realm realm = new Realm(sharedRealm);
		callback.onRealm(realm);
	}
}
