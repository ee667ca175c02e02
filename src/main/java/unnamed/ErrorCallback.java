/*
 * Receives request failures as ErrorInfo, whether from the network layer or from the server's
 * reply.
 */
package unnamed;

public interface ErrorCallback {
    void onError(ErrorInfo errorInfo);
}
