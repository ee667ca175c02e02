/*
 * Runs OauthLoginRequest.saveOauthUser on a background thread. Back on the main thread it starts
 * push registration and calls the request's success callback with the result.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

final class OauthSaveTask extends AsyncTask<JSONObject, Void, Integer> {
    final OauthLoginRequest request;

    OauthSaveTask(OauthLoginRequest request) {
        this.request = request;
    }

    @Override
    protected final Integer doInBackground(JSONObject[] result) {
        // Only the first JSONObject passed to execute is used.
        return request.saveOauthUser(result[0]);
    }

    @Override
    protected final void onPostExecute(Integer data) {
        super.onPostExecute(data);
        new PushRegistrationRequest(request.context).execute();
        // A request built without a success callback still gets push registration.
        if (request.callback != null) {
            request.callback.onSuccess(data);
        }
    }
}
