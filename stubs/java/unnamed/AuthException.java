// Stand-in for the Weibo SDK's AuthException, which is not served here (see stubs/).
package unnamed;

/**
 * Stand-in for the Weibo SDK's sign-in error.
 */
public class AuthException extends Exception {
	public AuthException(String message) {
		super(message);
	}
}
