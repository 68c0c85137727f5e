/*
 * JSONObject subclass that hands out SafeJsonArray and SafeJsonObject copies for nested values,
 * rebuilt from their JSON text. It adds getters that return null or a fallback instead of
 * throwing. getDate reads a timestamp string through getStringOrNull and parses it with
 * millisecond precision and a zone offset.
 */
package app.core.json;

import timber.log.Timber;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject {
    public SafeJsonObject() {
        super();
    }

    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public SafeJsonArray getJSONArray(String name) throws JSONException {
        return new SafeJsonArray(super.getJSONArray(name).toString());
    }
    
    public SafeJsonObject getNestedObject(String name) throws JSONException {
        return new SafeJsonObject(super.getJSONObject(name).toString());
    }
	
	/**
	 * Returns null for a missing, JSON null, empty or unparsable value; parse errors are only
	 * logged.
	 */
	public Date getDate(String key) {
    	String string = getStringOrNull(key);
    	if(string != null && !string.isEmpty()) {
    		try {
    			// The Z designator becomes an explicit zero offset for the Z pattern letter. A
    			// fresh SimpleDateFormat per call avoids sharing one, since that class is not
    			// thread-safe.
    			string = string.replace("Z", "+00:00");
			    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(string);
		    } catch(ParseException e) {
    			Timber.w(e);
		    }
	    }
		return null;
	}

    @Override
    public SafeJsonArray optJSONArray(String name) {
        try {
	        JSONArray array = super.optJSONArray(name);
	        if (array != null)
		        return new SafeJsonArray(array.toString());
        } catch(JSONException e) {
        	Timber.w(e);
        }
        return null;
    }
    
    @Override
    public SafeJsonObject optJSONObject(String name) {
	    try {
		    JSONObject object = super.optJSONObject(name);
		    if (object != null)
			    return new SafeJsonObject(object.toString());
	    } catch(JSONException e) {
		    Timber.w(e);
	    }
	    return null;
    }

	public String getStringOrNull(String name) {
		if(isNull(name))
			return null;
		try {
			return getString(name);
		} catch(JSONException e) {
			Timber.i(e);
		}
		return null;
	}

	/**
	 * Follows the same rules as getStringOrNull, but missing values, JSON null and failed reads
	 * all yield fallback, which may itself be null.
	 */
	public String getStringOrDefault(String name, String fallback) {
		if(isNull(name))
			return fallback;
		try {
			return getString(name);
		} catch(JSONException e) {
			Timber.i(e);
		}
		return fallback;
	}

	@Override
	public JSONObject getJSONObject(String name) throws JSONException {
		return new SafeJsonObject(super.getJSONObject(name).toString());
	}

	@Deprecated
	@Override
	public String optString(String name) {
		return super.optString(name);
	}

	@Deprecated
	@Override
	public String optString(String name, String fallback) {
		return super.optString(name, fallback);
	}
}
