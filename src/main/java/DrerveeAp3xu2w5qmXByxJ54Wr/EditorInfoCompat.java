/*
 * Assigns the given MIME type array to an EditorInfo's contentMimeTypes field.
 */
package DrerveeAp3xu2w5qmXByxJ54Wr;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat
{
  public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) { editorInfo.contentMimeTypes = contentMimeTypes; }
}
