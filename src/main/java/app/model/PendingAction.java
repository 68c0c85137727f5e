/*
 * Bundles a context and callback with cancelable and dismissed flags, all unset.
 */
package app.model;

import android.content.Context;

public class PendingAction {

	public boolean cancelable;

	public boolean dismissed;

	public Context context;

	public Runnable callback;
}
