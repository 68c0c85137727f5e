package app.core.ui;

/**
 * Title and subtitle banner, enabled from construction.
 */
public class Banner {
	public boolean enabled;
	public String title;
	public String subtitle;
	
	public Banner() {
		enabled = true;
	}
}
