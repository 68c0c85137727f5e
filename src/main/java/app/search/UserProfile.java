/*
 * Holds a user's public profile fields and derives age, gender labels and profile completeness
 * from them. Age comes from an explicit value or, failing that, from a stored birth date compared
 * with today's date in the system zone. isProfileComplete combines that age with the gender code
 * and a disclaimer flag from preferences. Gender is a byte code shared by parseGender,
 * genderToString and getGenderLabelRes.
 */
package app.search;

import android.content.Context;

import com.galvilio.strangerschat.R;

import app.main.ConnectionConfig;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

public class UserProfile {
    public UserProfile() {

    }

    public String name;
    public String avatarUrl;
    /**
     * Gender codes: 0 unknown, 1 male, 2 female, 3 neutral.
     */
    public byte gender = 0;
    public Byte birthDay;
    public Byte birthMonth;
    public Short birthYear;
    public Integer age;
    public LocationInfo location = new LocationInfo();

    /**
     * Null and unrecognised strings, including other casing such as "Male", map to 0.
     */
    public static byte parseGender(String genderStr) {
        if (genderStr == null) {
            return 0;
        } else {
            switch (genderStr) {
                case "male":
                    return 1;
                case "female":
                    return 2;
                case "neutral":
                    return 3;
                default:
                    return 0;
            }
        }
    }

    public Integer getAge() {
        if (this.age != null) {
            return this.age;
        } else if (this.birthYear != null) {
            Short birthYearValue = this.birthYear;

            // Missing day or month defaults to 1
            Byte birthDayValue = this.birthDay != null ? this.birthDay : 1;
            // LocalDate.of below throws if day, month and year do not form a real date, e.g. 31
            // February.
            Byte birthMonthValue = this.birthMonth != null ? this.birthMonth : 1;

            // Birth date
            LocalDate birthDate = LocalDate.of(birthYearValue, birthMonthValue, birthDayValue);

            // Current instant and today's date in the system default zone
            Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
            ZoneOffset zoneOffset = ZoneId.systemDefault().getRules().getOffset(now);
            // Today's date is derived by hand: epoch seconds plus the zone's offset at this
            // instant, floor-divided by 86400 seconds per day, where floorDiv keeps instants
            // before 1970 on the right day.
            LocalDate nowDate = LocalDate.ofEpochDay(Math.floorDiv(now.getEpochSecond() + zoneOffset.getTotalSeconds(), 86400L));

            // Counts only whole completed years, so a birthday not yet reached this year is not
            // counted.
            return Period.between(birthDate, nowDate).getYears();
        }

        return null;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getName() {
        return this.name;
    }

    public byte getGender() {
        return this.gender;
    }

    public LocationInfo getLocation() {
        return this.location;
    }

    /**
     * @return true if the user has entered all mandatory information.
     */
    public boolean isProfileComplete(Context applicationContext) {
        // The disclaimer flag is read from the environment-named preferences, which logout clears.
        boolean isDisclaimerAgreed = applicationContext
                .getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                .getBoolean("disclaimerAgreed", false);
        if (!isDisclaimerAgreed) {
            return false;
        }

        if (this.gender == 0) {
            // Need gender to be set
            return false;
        }

        // Age is null only when neither age nor birth year is set.
        Integer age = this.getAge();
        if (age == null) {
            // Need birthday
            return false;
        }

        // All required fields are set!
        return true;
    }

    public static String genderToString(byte genderValue) {
        switch (genderValue) {
            case 0:
                return "unknown";
            case 1:
                return "male";
            case 2:
                return "female";
            case 3:
                return "neutral";
            default:
                return "unknown";
        }
    }

    /**
     * Any code outside 1 to 3 falls back to the unknown label, as in genderToString.
     */
    public static int getGenderLabelRes(byte gender) {
        switch (gender) {
            case 1:
                return R.string.profile_gender_male;
            case 2:
                return R.string.profile_gender_female;
            case 3:
                return R.string.profile_gender_neutral;
            default:
                return R.string.profile_gender_unknown;
        }
    }

}
