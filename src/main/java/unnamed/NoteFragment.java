/*
 * Shows the order note field and a record button. Typed text is written to the shared order submit
 * cache on each change, and onResume restores a saved note into the field. Record taps go to the
 * host activity, which must implement RecordClickedListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;

public final class NoteFragment extends Fragment
  implements View.OnClickListener
{
  private RecordClickedListener listener;
  private EditText noteEdit;

  public static NoteFragment newInstance()
  {
    return new NoteFragment();
  }

  @Override
  public final void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    try
    {
      // Fails at attach when the host lacks the listener, so onClick can call it without a check.
      this.listener = ((RecordClickedListener)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
      throw new ClassCastException(paramActivity.toString() + " must implement OnRecordClickedListener");
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    this.listener.onRecordClicked();
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_note, null);
    ((ImageButton)localView.findViewById(R.id.ibtn_record_note)).setOnClickListener(this);
    this.noteEdit = ((EditText)localView.findViewById(R.id.edt_notice_order_notice));
    // The watcher keeps the cached note in step with the field.
    this.noteEdit.addTextChangedListener(new NoteTextWatcher(this));
    return localView;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    String str = OrderSubmitCache.getInstance().getNotice();
    // An empty cached note leaves the field as it is rather than clearing it.
    if (!TextUtils.isEmpty(str))
      this.noteEdit.setText(str);
  }
}
