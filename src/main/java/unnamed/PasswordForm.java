package unnamed;

/**
 * Old and new password read by ChangePasswordRequest.addParams.
 */
public final class PasswordForm {
    /**
     * Plain public fields; nothing here checks for null or empty values.
     */
    public String newPassword;
    public String oldPassword;
}
