package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * One shared Apache HttpClient (it honours the JVM's proxy settings). It speaks plain http only:
 * the sound files it fetches are http URLs, and the TLS socket factory clashes with the platform's
 * own org.apache.http classes.
 */
public final class HttpClientHolder {

    private static HttpClient client;

    /**
     * Built once on first use; synchronized so two first callers never build two clients.
     */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            // useSystemProperties picks up http.proxyHost and http.proxyPort. Only the http scheme
            // is registered, so an https URL fails for lack of a socket factory.
            client = HttpClientBuilder.create().useSystemProperties()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                    .build();
        }
        return client;
    }
}
