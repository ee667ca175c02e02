/*
 * Implemented by the activity hosting the note fragment to handle taps on the record button.
 */
package unnamed;

public abstract interface RecordClickedListener
{
  public abstract void onRecordClicked();
}
