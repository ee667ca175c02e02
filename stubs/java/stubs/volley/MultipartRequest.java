// Stand-in for the multipart request of the app's Volley build, which is not served here (see stubs/).
package stubs.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the multipart POST request that the app's Volley build had and Volley 1.0.19 lacks:
 * a Request&lt;String&gt; whose body is multipart/form-data made of text parts ({@link #addPart}) and
 * file parts ({@link #addFile}, read when the body is built). A subclass parses the response, which
 * goes to the Response.Listener; errors go to the Response.ErrorListener.
 * The retry policy is set with Volley's own setRetryPolicy.
 */
public abstract class MultipartRequest extends Request<String> {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Response.Listener<String> listener;
	private final String boundary = "----MultipartRequest" + UUID.randomUUID().toString().replace("-", "");
	private final List<String[]> parts = new ArrayList<String[]>();

	public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
	}

	/** Adds a text part. */
	public MultipartRequest addPart(String key, String mimeType, String value) {
		parts.add(new String[] {key, mimeType, value, null});
		return this;
	}

	/** Adds the file at {@code filePath} as a part. */
	public MultipartRequest addFile(String key, String filePath) {
		parts.add(new String[] {key, null, null, filePath});
		return this;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (String[] part : parts) {
				write(out, "--" + boundary + "\r\n");
				if (part[3] == null) {
					write(out, "Content-Disposition: form-data; name=\"" + part[0] + "\"\r\n");
					write(out, "Content-Type: " + part[1] + "\r\n\r\n");
					write(out, part[2]);
				} else {
					File file = new File(part[3]);
					String type = URLConnection.guessContentTypeFromName(file.getName());
					write(out, "Content-Disposition: form-data; name=\"" + part[0] + "\"; filename=\"" + file.getName() + "\"\r\n");
					write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
					copy(file, out);
				}
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
		} catch (IOException e) {
			// Volley's dispatcher turns this into a VolleyError for the ErrorListener.
			throw new RuntimeException("cannot build the multipart body", e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	private static void copy(File file, ByteArrayOutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
