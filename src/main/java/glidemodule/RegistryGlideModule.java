package glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import androidx.annotation.NonNull;

/**
 * Registers components with the Glide {@link Registry}.
 */
@Deprecated
public interface RegistryGlideModule {
  /**
   * @param context the context.
   * @param glide The glide instance being initialized.
   * @param registry The Registry to add components to.
   */
  void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry);
}
