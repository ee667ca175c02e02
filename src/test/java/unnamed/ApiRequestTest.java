/*
 * Sends real requests through the request base and records whichever callback answers in two
 * lists. A temporary login and a bad login go to the ApiServer from TestServer.start. A plain HTML
 * reply comes from a throwaway JDK HttpServer, and the last case uses a port with nothing
 * listening. proxyTo sends the app's requests to the port it is given, and tearDown stops
 * whichever server the test started.
 */
package unnamed;

import static cn.m15.app.android.tshenbianlife.TestServer.proxyTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/** The request base: a request to the API server and back, and each way it can fail. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The two callbacks append here, which is all awaitAnswer looks at.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final List<ErrorInfo> errors = new ArrayList<ErrorInfo>();
    private final SuccessCallback ok = new SuccessCallback() {
        @Override
        public void onSuccess(Object result) {
            results.add(result);
        }
    };
    private final ErrorCallback failed = new ErrorCallback() {
        @Override
        public void onError(ErrorInfo error) {
            errors.add(error);
        }
    };
    private ApiServer server;
    private HttpServer other;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        if (other != null) {
            other.stop(0);
        }
    }

    /**
     * Waits until either list has an entry, then requires exactly one in total. A second callback
     * that has arrived by then fails the test.
     */
    private void awaitAnswer() throws Exception {
        TestServer.waitFor(() -> !results.isEmpty() || !errors.isEmpty());
        assertEquals(1, results.size() + errors.size());
    }

    @Test
    public void aTemporaryLoginComesBackWithItsSession() throws Exception {
        server = TestServer.start();
        new TmpLoginRequest(app, ok, failed).execute();
        awaitAnswer();
        // The temporary login's result is 0. It also leaves a session and a positive user id in
        // UserManager.
        assertEquals(0, results.get(0));
        assertFalse(UserManager.getInstance().getSession(app).isEmpty());
        assertTrue(UserManager.getInstance().getUserId(app) > 0);
    }

    @Test
    public void aRefusalReachesTheErrorCallbackWithTheServersMessage() throws Exception {
        server = TestServer.start();
        LoginParams params = new LoginParams();
        params.userName = "13800138000";
        params.password = "wrong";
        new LoginRequest(app, ok, failed).setParams(params).execute();
        awaitAnswer();
        assertTrue(errors.get(0).code != 0);
        // The server's refusal message reaches the error callback unchanged.
        assertEquals("手机号或密码错误", errors.get(0).message);
    }

    @Test
    public void aReplyThatIsNotJsonGives2005() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for proxyTo.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            // The HTTP status is 200, so the 2005 below comes from the body not being JSON rather
            // than from the status.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        proxyTo(other.getAddress().getPort());
        new TmpLoginRequest(app, ok, failed).execute();
        awaitAnswer();
        assertEquals(2005, errors.get(0).code);
    }

    @Test
    public void withNoServerListeningTheErrorIsANetworkOne() throws Exception {
        // Binding port 0 and closing it again gives a port with no listener, so the connection
        // fails and the request base reports 2003 with the error_network string.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        proxyTo(port);
        new TmpLoginRequest(app, ok, failed).execute();
        awaitAnswer();
        assertEquals(2003, errors.get(0).code);
        assertEquals(app.getString(R.string.error_network), errors.get(0).message);
    }
}
