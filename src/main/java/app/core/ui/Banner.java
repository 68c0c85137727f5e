package app.core.ui;

/**
 * One chat message: its text and image URL, local (sent from this device) from construction.
 */
public class Banner {
	public boolean local;
	public String text;
	public String imageUrl;
	
	public Banner() {
		local = true;
	}
}
