package app.startup;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

/**
 * Reads the named asset once, builds a TzdbZoneRulesProvider from it and registers it.
 */
public final class AssetLoader extends ZoneRulesInitializer {


	public final Context context;
	public final String assetName;

	public AssetLoader(Context context, String assetName) {
		this.context = context;
		this.assetName = assetName;
	}

	@Override
	protected void initializeProviders() {
		TzdbZoneRulesProvider provider;
		InputStream input = null;
		 // The stream is closed in finally whether or not the provider is built, and close
		 // failures are ignored.
		 try {
			 input = context.getAssets().open(assetName);
			 provider = new TzdbZoneRulesProvider(input);
		} catch (IOException e) {
			// A missing or unreadable asset is fatal; callers get an unchecked exception carrying
			// the asset name.
			throw new IllegalStateException(assetName + " missing from assets", e);
		} finally {
			 if (input != null) {
				 try {
					 input.close();
				 } catch (IOException e) {}
			 }
		}

		ZoneRulesProvider.registerProvider(provider);
	}
}
