/*
 * Runs GetItems.parseItems on a background thread, then on the main thread passes the resulting
 * list to the owner's callback if one is set.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetItemsTask extends AsyncTask<JSONObject, Void, ArrayList> {

    final GetItems owner;

    GetItemsTask(GetItems owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected ArrayList doInBackground(JSONObject... params) {
        return owner.parseItems(params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        super.onPostExecute(result);

        if (owner.callback != null) {
            owner.callback.onSuccess(result);
        }
    }
}
