/*
 * Background half of GetAddressesSilently: parses user_addresses into the local store, then on the
 * main thread clears the is_database_upgrade preference.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetAddressesSilentlyTask extends AsyncTask<JSONObject, Void, ArrayList>  {

    final GetAddressesSilently owner;

    GetAddressesSilentlyTask(GetAddressesSilently owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected ArrayList doInBackground(JSONObject... params) {
        return GetAddresses.parseAddresses(params[0].optJSONArray("user_addresses"));
    }

    @Override
    protected void onPostExecute(ArrayList addresses) {
        super.onPostExecute(addresses);

        // The flag is cleared only when the owner's context is a FragmentActivity that is not
        // finishing. With any other context the flag stays set, and the parsed list is not used
        // either way.
        if (owner.context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) owner.context;
            if (activity == null || activity.isFinishing()) {
                // Skip if the activity is gone or finishing.
                return;
            }
            PrefsUtil.saveBoolean(owner.context, "is_database_upgrade", false);
        }
    }
}
