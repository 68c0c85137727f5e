package app.core.common;

import com.galvilio.strangerschat.R;

/**
 * Attribute sets that the app's views and fragments read from their XML declarations.
 */
public final class Styleables {
	/**
	 * A messages fragment declared in a layout: index 0 is fadingEnabled (boolean).
	 */
	public static final int[] ChatMessagesFragment = R.styleable.ChatMessagesFragment;

	/**
	 * Holds constants only; the private constructor stops instances.
	 */
	private Styleables() {
	}
}
