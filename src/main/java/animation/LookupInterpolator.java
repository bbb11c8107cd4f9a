/*
 * Turns animation progress into a value read from evenly spaced samples, linearly blending the two
 * neighbouring entries.
 */
package animation;

import android.view.animation.Interpolator;

/**
 * 查找表差值器
 */
public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Five values: input 0.6 gives index 2 and offset 0.1, so the result lies 40% of the way
        // from values[2] to values[3].
        int index = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float offset = input - (index * step);
        return values[index] + ((offset / step) * (values[index + 1] - values[index]));
    }
}
