/*
 * Background half of GetAddresses: parses and stores user_addresses off the main thread. Back on
 * the main thread it clears is_database_upgrade, hides the progress dialog and passes the list to
 * onAddressesLoaded.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import java.util.ArrayList;

import org.json.JSONObject;

final class GetAddressesTask extends AsyncTask<JSONObject, Void, ArrayList> {

    final GetAddresses owner;

    GetAddressesTask(GetAddresses owner) {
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
        // The owner's context must be a FragmentActivity for this cast; when it is finishing, none
        // of the follow-up steps run.
        FragmentActivity activity = (FragmentActivity) owner.context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PrefsUtil.saveBoolean(owner.context, "is_database_upgrade", false);
        ProgressDialogFragment.hideProgress(activity);
        owner.onAddressesLoaded(addresses);
    }
}
