package glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import androidx.annotation.NonNull;

/**
 * Applies options to the Glide builder and registers components with the Glide registry.
 */
@Deprecated
public interface FullGlideModule extends RegistryGlideModule, LegacyGlideModule {

  /**
   * Re-declares both inherited callbacks without defaults, so every implementor must provide each
   * one.
   */
  @Override void registerComponents(
          @NonNull Context context,
          @NonNull Glide glide, @NonNull Registry registry);

  @Override void applyOptions(@NonNull Context context,@NonNull GlideBuilder builder);
}
