/*
 * Chart levels in two sets, prefixed CU_ and SI_, each supplying a width, a height and background
 * and text colors for a ChartEntry. Colors are resolved once from the application context when the
 * enum class first initializes, so HealthyApplication must be ready before any constant is first
 * used.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.HealthyApplication;

import android.support.v4.content.ContextCompat;

public enum CuSiLevel {
    CU_0(0f, 0f, R.color.toolbar_title_red, R.color.ui_color_4),
    CU_70(70f, 70f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    CU_126(126f, 126f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    CU_200(200f, 200f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    /**
     * The _600 constants carry a width of 250, unlike the other constants, whose width matches the
     * number in their name.
     */
    CU_600(250f, 600f, R.color.black, R.color.ui_color_4),

    CU_100(100f, 100f, R.color.ui_color_4, R.color.ui_color_4),
    CU_140(140f, 140f, R.color.ui_color_4, R.color.ui_color_4),

    /**
     * In the SI_ constants, the width keeps the CU-style figure while the height holds a different
     * number; SI_70, for example, is 70 by 3.9.
     */
    SI_0(0f, 0f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    SI_70(70f, 3.9f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    SI_126(126f, 7.0f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    SI_200(200f, 11.1f, R.color.toolbar_title_red, R.color.toolbar_title_red),
    SI_600(250f, 33.3f, R.color.black, R.color.ui_color_4),

    SI_100(100f, 5.6f, R.color.ui_color_4, R.color.ui_color_4),
    SI_140(140f, 7.8f, R.color.ui_color_4, R.color.ui_color_4),

    OTHER(-1f, -1f, R.color.black, R.color.ui_color_4);

    /**
     * Passed as the first two ChartEntry arguments in createModel.
     */
    private float width;
    private float height;

    /**
     * These hold resolved color ints, fixed for the life of the process once the enum initializes.
     */
    private int backgroundColor;
    private int textColor;

    CuSiLevel(float w, float h, int bgColor, int txColor) {
        this.width = w;
        this.height = h;
        this.backgroundColor = ContextCompat.getColor(HealthyApplication.getInstance().getApplicationContext(), bgColor);
        this.textColor = ContextCompat.getColor(HealthyApplication.getInstance().getApplicationContext(), txColor);
    }

    public ChartEntry createModel() {
        return new ChartEntry(width, height, backgroundColor, textColor, false);
    }
}
