/*
 * Callback for a tap on a row control, given the tapped view and the row position.
 */
package unnamed;

import android.view.View;

public interface OnItemActionListener {
    void onItemAction(View v, int position);
}
