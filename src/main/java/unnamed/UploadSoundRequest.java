/*
 * Multipart upload under the upload_sound action; files are attached with addFile before send, and
 * success returns the reply's sound_url, or an empty string when it is absent.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class UploadSoundRequest extends FormApiRequest {

    public UploadSoundRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        super(context, callback, errorCallback);
        action = "upload_sound";
    }

    @Override
    protected final Object parseResponse(JSONObject result) {
        return result.optString("sound_url");
    }

}
