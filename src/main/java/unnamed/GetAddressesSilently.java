/*
 * Fetches the same get_addresses endpoint as GetAddresses, but without a dialog or callback.
 * GetAddressesSilentlyTask parses and stores the list in the background, and the result is always
 * null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Get addresses from the server and store them locally.
 */
public final class GetAddressesSilently extends ApiRequest {

    public GetAddressesSilently(Context context) {
        super(context);
        apiName = "get_addresses";
        tag = apiName;
    }

    @Override
    protected final Object parseResponse(JSONObject json) {

        if (json != null) {
            // 在子线程解析地址数据并存入数据库
            new GetAddressesSilentlyTask(this).execute(json);
        }

        return null;
    }

}
