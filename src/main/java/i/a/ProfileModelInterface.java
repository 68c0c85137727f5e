package i.a;

/**
 * Read side of the ProfileModel fields (gender, firstName, age, avatar), implemented by the proxy.
 */
public interface ProfileModelInterface {
    byte getGender();
    String getFirstName();
    /**
     * Age is a boxed Integer, so a missing age reads as null.
     */
    Integer getAge();
    String getAvatar();
}
