// Stand-in for the connection setup of the Weibo users/show call, which is not served here (see stubs/).
package unnamed;

import com.android.volley.toolbox.HurlStack;

/**
 * Stand-in for the Weibo SDK's connection setup that SinaUserInfoRequest hands to its HurlStack
 * ({@code RequestStack}): Volley's HurlStack takes a UrlRewriter here, and the URL goes out as
 * given (the JVM's http proxy settings then decide where it lands).
 */
public class ConnectionFactory implements HurlStack.UrlRewriter {
	@Override
	public String rewriteUrl(String originalUrl) {
		return originalUrl;
	}
}
