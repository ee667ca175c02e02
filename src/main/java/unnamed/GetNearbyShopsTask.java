/*
 * Runs GetNearbyShops.parseShops on a background thread and hands the resulting list, possibly
 * null, to the owner's callback on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetNearbyShopsTask extends AsyncTask<JSONObject, Void, ArrayList> {

    final GetNearbyShops owner;

    GetNearbyShopsTask(GetNearbyShops owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected ArrayList doInBackground(JSONObject... params) {
        return owner.parseShops(params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        owner.callback.onSuccess(result);
    }
}
