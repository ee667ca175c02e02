// Stand-in for the connection setup of the Weibo users/show call, which is not served here (see stubs/).
package unnamed;

import com.android.volley.toolbox.HurlStack;

/**
 * Stand-in for the Weibo SDK's connection setup that SinaUserInfoRequest hands to its HurlStack
 * ({@code RequestStack}): Volley's HurlStack takes a UrlRewriter here. When the system property
 * {@code weibo.api.base} is set, a URL of https://api.weibo.com/ goes to that base instead (the
 * JVM's http proxy settings then decide where it lands); otherwise the URL goes out as given.
 */
public class ConnectionFactory implements HurlStack.UrlRewriter {
	private static final String WEIBO_API = "https://api.weibo.com/";

	@Override
	public String rewriteUrl(String originalUrl) {
		String base = System.getProperty("weibo.api.base");
		return base != null && originalUrl.startsWith(WEIBO_API) ? base + originalUrl.substring(WEIBO_API.length()) : originalUrl;
	}
}
