package glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import androidx.annotation.NonNull;

/**
 * Glide module that registers no components by default.
 */
public abstract  class AbstractGlideModule implements RegistryGlideModule {
  /**
   * Empty default, so subclasses override this only when they add registry components.
   */
  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    // Do nothing.
  }
}
