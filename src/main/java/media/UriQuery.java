/*
 * Lets callers supply how a Uri is queried into a Cursor.
 */
package media;

import android.database.Cursor;
import android.net.Uri;

public interface UriQuery {

  Cursor query(Uri uri);
}
