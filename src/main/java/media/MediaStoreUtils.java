/*
 * Classifies content URIs that belong to the MediaStore authority and gates the MediaStore
 * asset-file API. Video versus image depends only on a "video" path segment, so every other
 * MediaStore URI counts as an image. isPhotoPickerAvailable should pass before calling
 * openAssetFile.
 */
package media;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.RequiresExtension;

public final class MediaStoreUtils {

  public static final int MAX_WIDTH = 512;
  public static final int MAX_HEIGHT = 384;

  public static final int REQUIRED_EXTENSION_VERSION = 17;

  public static boolean isMediaStoreUri(Uri uri) {
    return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
        && MediaStore.AUTHORITY.equals(uri.getAuthority());
  }

  public static boolean isPickerUri(Uri uri) {
    return isMediaStoreUri(uri) && uri
        .getPathSegments()
        .contains("picker");
  }

  public static boolean isMediaStoreVideo(Uri uri) {
    return isMediaStoreUri(uri) && isVideoUri(uri);
  }

  public static boolean isMediaStoreImage(Uri uri) {
    return isMediaStoreUri(uri) && !isVideoUri(uri);
  }

  /**
   * uri must be non-null; the wrappers reach this only after isMediaStoreUri has rejected null.
   */
  public static boolean isVideoUri(Uri uri) {
    return uri.getPathSegments().contains("video");
  }

  @RequiresExtension(
      extension = Build.VERSION_CODES.R,
      version = REQUIRED_EXTENSION_VERSION
  )
  public static AssetFileDescriptor openAssetFile(Uri uri, ContentResolver resolver) throws FileNotFoundException {
    return MediaStore.openAssetFileDescriptor(resolver, uri, "r", null);
  }

  @ChecksSdkIntAtLeast(api = 17, extension = Build.VERSION_CODES.R)
  public static boolean isPhotoPickerAvailable() {
    // SDK_INT is tested first because SdkExtensions exists only from R onward.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        && (SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= REQUIRED_EXTENSION_VERSION);
  }

  public static boolean isValidSize(final int width, final int height) {
    // Integer.MIN_VALUE is rejected explicitly, while zero and other negatives pass; 512x384
    // passes, 513x100 fails.
    return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
        && width <= MAX_WIDTH && height <= MAX_HEIGHT;
  }
}
