/*
 * Holds the credentials LoginRequest sends as user_name and password.
 */
package unnamed;

public final class LoginParams {
    public String userName;
    public String password;
}
