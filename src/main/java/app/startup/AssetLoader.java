package app.startup;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import n.c.a.w.c_2;
import n.c.a.w.g_2;
import n.c.a.w.h_2;

/**
 * Reads the named asset once, builds a c_2 from it and hands that to h_2.b.
 */
public final class AssetLoader extends g_2 {


	public final Context context;
	public final String assetName;

	public AssetLoader(Context context, String assetName) {
		this.context = context;
		this.assetName = assetName;
	}

	@Override
	public void a() {
		c_2 data;
		InputStream input = null;
		 // The stream is closed in finally whether or not c_2 construction succeeds, and close
		 // failures are ignored.
		 try {
			 input = context.getAssets().open(assetName);
			 data = new c_2(input);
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

		h_2.b(data);
	}
}
