/*
 * Runs GetCategories.saveCategories on a background thread, then on the main thread passes its
 * Integer result to the owner's callback if one is set.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

final class GetCategoriesTask extends AsyncTask<JSONObject, Void, Integer> {

    final GetCategories owner;

    GetCategoriesTask(GetCategories owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(JSONObject... params) {
        return owner.saveCategories(params[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (owner.callback != null) {
            owner.callback.onSuccess(result);
        }
    }
}
