/*
 * JSONArray subclass whose nested array and object accessors return SafeJsonArray and
 * SafeJsonObject copies, built by reparsing the nested value's JSON text. This keeps the
 * null-tolerant helpers available at every depth. Changes made to such a copy do not reach this
 * array.
 */
package app.core.json;

import timber.log.Timber;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonArray extends JSONArray {
	public SafeJsonArray() {
		super();
	}
	
	public SafeJsonArray(Collection collection) {
		super(collection);
	}
	
	public SafeJsonArray(String json) throws JSONException {
		super(json);
	}

	public SafeJsonArray getNestedArray(int index) throws JSONException {
		return new SafeJsonArray(super.getJSONArray(index).toString());
	}

	@Override
	public SafeJsonObject getJSONObject(int index) throws JSONException {
		return new SafeJsonObject(super.getJSONObject(index).toString());
	}

	@Override
	public SafeJsonObject optJSONObject(int index) {
		// Returns null when the element is missing or not an object, and also when reparsing
		// fails; a failure is only logged.
		try {
			JSONObject object = super.optJSONObject(index);
			if (object != null)
				return new SafeJsonObject(object.toString());
		} catch(JSONException e) {
			Timber.w(e);
		}
		return null;
	}

	/**
	 * Gives null for an out-of-range index or a JSON null, and also when getString throws.
	 */
	public String getStringOrNull(int index) {
		if(isNull(index))
			return null;
		try {
			return getString(index);
		} catch(JSONException e) {
			Timber.i(e);
		}
		return null;
	}

	@Override
	public JSONArray getJSONArray(int index) throws JSONException {
		return new SafeJsonArray(super.getJSONArray(index).toString());
	}

	@Override
	public JSONArray optJSONArray(int index) {
		try {
			JSONArray array = super.optJSONArray(index);
			if(array != null)
				return new SafeJsonArray(array.toString());
		} catch(JSONException e) {
			Timber.w(e);
		}
		return null;
	}

	@Deprecated
	@Override
	public String optString(int index, String defaultValue) {
		return super.optString(index, defaultValue);
	}

	@Deprecated
	@Override
	public String optString(int index) {
		return super.optString(index);
	}
}
