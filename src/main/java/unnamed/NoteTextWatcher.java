/*
 * Copies the note text, trimmed, into the shared order submit cache after each edit. The other two
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;

final class NoteTextWatcher
  implements TextWatcher
{
  final NoteFragment fragment;

  NoteTextWatcher(NoteFragment paramNoteFragment)
  {
    this.fragment = paramNoteFragment;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Because of the trim, input made only of whitespace is stored as an empty note.
    String str = paramEditable.toString().trim();
    OrderSubmitCache.getInstance().setNotice(str);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
