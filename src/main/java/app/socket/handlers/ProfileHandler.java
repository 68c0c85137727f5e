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

    /**
     * Updates the stored profile field by field and posts one event only if something changed.
     */
    public static void applyProfile(final SafeJsonObject safeJsonObject) {
        boolean changed = false;
        final UserProfile userProfile = UserSession.filterStore;
        final String gender = safeJsonObject.getStringOrDefault("gender", "unknown");
        if (!Objects.equals(UserProfile.parseGender(gender), userProfile.gender)) {
            userProfile.gender = UserProfile.parseGender(gender);
            changed = true;
        }
        final byte birthDay = (byte) safeJsonObject.optInt("birthDay", 0);
        Byte day = null;
        // Compares the stored value with the value to store; 0 or less is stored as null.
        if (!Objects.equals(userProfile.birthDay, birthDay >= 1 ? birthDay : null)) {
            if (birthDay >= 1) {
                day = birthDay;
            }
            userProfile.birthDay = day;
            changed = true;
        }
        final byte birthMonth = (byte) safeJsonObject.optInt("birthMonth", 0);
        if (!Objects.equals(userProfile.birthMonth, birthMonth >= 1 && birthMonth <= 12 ? birthMonth : null)) {
            Byte month;
            // Months outside 1 to 12 are stored as null, e.g. 13 becomes null.
            if (birthMonth >= 1 && birthMonth <= 12) {
                month = birthMonth;
            }
            else {
                month = null;
            }
            userProfile.birthMonth = month;
            changed = true;
        }
        // Missing year defaults to -1, and negative years are stored as null. The cast to short
        // keeps only the low 16 bits.
        final short birthYear = (short) safeJsonObject.optInt("birthYear", -1);
        if (!Objects.equals(userProfile.birthYear, birthYear >= 0 ? birthYear : null)) {
            Short year;
            if (birthYear >= 0) {
                year = birthYear;
            }
            else {
                year = null;
            }
            userProfile.birthYear = year;
            changed = true;
        }
        final String name = safeJsonObject.getStringOrNull("name");
        // Compared after trimming, as it is stored, so whitespace around a name is no change.
        if (!Objects.equals(name != null ? name.trim() : null, userProfile.name)) {
            String trim;
            if (name != null) {
                trim = name.trim();
            }
            else {
                trim = null;
            }
            userProfile.name = trim;
            changed = true;
        }
        final String avatar = safeJsonObject.getStringOrNull("avatar");
        if (!Objects.equals(avatar, userProfile.bio)) {
            userProfile.bio = avatar;
            changed = true;
        }
        if (changed) {
            final ConsentFlags consentFlags = new ConsentFlags();
            consentFlags.reported = true;
            EventBus.getDefault().post(consentFlags);
        }
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        applyProfile(safeJsonObject);
    }
}
