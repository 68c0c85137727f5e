/*
 * Copies the server's profile fields into UserSession.profile, normalising each value and
 * comparing it with the stored one. handle passes the whole message to applyProfile. A single
 * ConsentFlags event with profileChanged set is posted, and only when at least one field differed.
 */
package app.socket.handlers;

import app.chat.UserSession;
import app.core.json.SafeJsonObject;
import app.model.ConsentFlags;
import app.search.UserProfile;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ProfileHandler extends MessageHandler {
    public ProfileHandler() {
        this.eventName = "profile";
    }

    public static void applyProfile(final SafeJsonObject safeJsonObject) {
        boolean changed = false;
        final UserProfile userProfile = UserSession.profile;
        // A missing gender is parsed from "unknown"; parseGender is called twice, once to compare
        // and once to store.
        final String gender = safeJsonObject.getStringOrDefault("gender", "unknown");
        if (!Objects.equals(UserProfile.parseGender(gender), userProfile.gender)) {
            userProfile.gender = UserProfile.parseGender(gender);
            changed = true;
        }
        // The byte cast wraps values above 127, so 200 becomes -56 and is stored as null. The
        // upper end is not checked, so 45 is kept as 45.
        final byte birthDay = (byte) safeJsonObject.optInt("birthDay", 0);
        // Each field is compared as it would be stored; a day of 0 or less is stored as null.
        final Byte day = birthDay >= 1 ? birthDay : null;
        if (!Objects.equals(userProfile.birthDay, day)) {
            userProfile.birthDay = day;
            changed = true;
        }
        final byte birthMonth = (byte) safeJsonObject.optInt("birthMonth", 0);
        // Months outside 1 to 12 are stored as null; for example 13 becomes null.
        final Byte month = birthMonth >= 1 && birthMonth <= 12 ? birthMonth : null;
        if (!Objects.equals(userProfile.birthMonth, month)) {
            userProfile.birthMonth = month;
            changed = true;
        }
        // A missing year gives -1, which becomes null, while 0 is kept. The short cast wraps large
        // values, so 40000 becomes -25536 and then null.
        final short birthYear = (short) safeJsonObject.optInt("birthYear", -1);
        final Short year = birthYear >= 0 ? birthYear : null;
        if (!Objects.equals(userProfile.birthYear, year)) {
            userProfile.birthYear = year;
            changed = true;
        }
        final String name = safeJsonObject.getStringOrNull("name");
        // Stored trimmed, so whitespace around a name is no change.
        final String trimmedName = name != null ? name.trim() : null;
        if (!Objects.equals(trimmedName, userProfile.name)) {
            userProfile.name = trimmedName;
            changed = true;
        }
        final String avatar = safeJsonObject.getStringOrNull("avatar");
        // The avatar is compared as sent, not trimmed, so an empty string differs from a stored
        // null.
        if (!Objects.equals(avatar, userProfile.avatarUrl)) {
            userProfile.avatarUrl = avatar;
            changed = true;
        }
        if (changed) {
            final ConsentFlags consentFlags = new ConsentFlags();
            consentFlags.profileChanged = true;
            EventBus.getDefault().post(consentFlags);
        }
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        applyProfile(safeJsonObject);
    }
}
