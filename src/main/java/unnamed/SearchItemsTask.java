/*
 * Parses a search reply's items in doInBackground, then in onPostExecute, on the main thread,
 * passes the list to the owning request's success callback if it has one.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

final class SearchItemsTask extends AsyncTask<JSONObject, Object, Object> {
    
    final SearchItemsRequest owner;

    SearchItemsTask(SearchItemsRequest owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(JSONObject... data) {
        // Only the first JSONObject passed to execute is parsed.
        return SearchItemsRequest.parseItems(data[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList items = (ArrayList) result;

        super.onPostExecute(items);
        if (owner.callback != null) {
            owner.callback.onSuccess(items);
        }
    }
}
