/*
 * Holds the access token and uid that SinaUserInfoRequest.withAuth adds to its query.
 */
package unnamed;

public final class SinaAuth {
    public String accessToken;
    public String uid;
}
