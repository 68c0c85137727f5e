/*
 * Mutable holder for a single AdMob ad request, null until assigned.
 */
package app.model;

import com.google.android.gms.ads.AdRequest;

public class AdRequestHolder {

	public AdRequest adRequest;
}
