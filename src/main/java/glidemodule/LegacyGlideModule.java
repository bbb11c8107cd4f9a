package glidemodule;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import androidx.annotation.NonNull;

/**
 * Applies options to the Glide builder.
 */
@Deprecated
public interface LegacyGlideModule {

  /**
   * @param context the context.
   * @param builder the GlideBuilder to apply options to.
   */
  void applyOptions(@NonNull  Context context, @NonNull  GlideBuilder builder);
}
