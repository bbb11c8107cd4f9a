/*
 * Subclasses draw with the shared paint; setAlpha and setColorFilter change that paint and
 * invalidateSelf asks for a redraw, so the change shows on the next frame. Opacity is always
 * reported as translucent, whatever the alpha.
 */
package graphics;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A drawable that fills its shape with one anti-aliased paint (ArrowDrawable); alpha and colour
 * filter go to that paint.
 */
public abstract class BasePaintDrawable extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
