/*
 * Fills a downward-pointing arrow with the paint inherited from the base class: a vertical shaft
 * with two slanted wings meeting at the bottom center. The outline is rebuilt only when the bound
 * size changes and is reused on later draws.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import graphics.BasePaintDrawable;

public class ArrowDrawable extends BasePaintDrawable {

    /**
     * Both start at zero, so bounds of zero width and height never trigger a rebuild and draw the
     * empty path.
     */
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public final Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();

        // 仅在尺寸变化时重建路径
        if (cachedWidth != w || cachedHeight != h) {
            // Shaft width is 30/225 of the bound width in integer math: w=225 gives 30, and w=100
            // gives 13.
            int thickness = (30 * w) / 225;
            path.reset();
            float offset = thickness * 0.70710677F; // 粗细乘以 √2/2
            float legLen = thickness / 0.70710677F; // 粗细除以 √2/2

            // 1. 箭头尖端 (底部中心)
            path.moveTo(w / 2f, h);

            // 2. 左侧外角 (左边缘中点)
            path.lineTo(0, h / 2f);

            // 3. 左翼上缘 (左上方)
            path.lineTo(offset, h / 2f - offset);

            // 4. 左翼与杆身左侧交点
            path.lineTo(w / 2f - thickness / 2f, h - legLen - thickness / 2f);

            // 5. 杆身左上角
            path.lineTo(w / 2f - thickness / 2f, 0);

            // 6. 杆身右上角
            path.lineTo(w / 2f + thickness / 2f, 0);

            // 7. 杆身右侧与右翼交点
            path.lineTo(w / 2f + thickness / 2f, h - legLen - thickness / 2f);

            // 8. 右翼上缘 (右上方)
            path.lineTo(w - offset, h / 2f - offset);

            // 9. 右侧外角 (右边缘中点)
            path.lineTo(w, h / 2f);

            // 10. 闭合多边形
            path.close();

            cachedWidth = w;
            cachedHeight = h;
        }

        canvas.drawPath(path, paint);
    }
}
