package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * One shared Apache HttpClient (it honours the JVM's proxy settings).
 */
public final class HttpClientHolder {

    private static HttpClient client;

    public static synchronized HttpClient getClient() {
        if (client == null) {
            client = HttpClientBuilder.create().useSystemProperties().build();
        }
        return client;
    }
}
