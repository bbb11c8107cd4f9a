package glidemodule;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import androidx.annotation.NonNull;

/**
 * Combines {@link AbstractGlideModule} and {@link LegacyGlideModule} with empty defaults.
 */
public abstract class SimpleGlideModule extends AbstractGlideModule implements LegacyGlideModule {
  /**
   * Empty default, so subclasses override only the options or registrations they actually change.
   */
  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) { }

  /**
   * Whether this module is enabled; true by default.
   */
  public boolean isEnabled() {
    return true;
  }

}
