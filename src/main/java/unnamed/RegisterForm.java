/*
 * Carries the user name and password that RegisterRequest puts into its request parameters.
 */
package unnamed;

public final class RegisterForm {
    public String userName;
    public String password;
}
