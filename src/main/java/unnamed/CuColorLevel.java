/*
 * Fixed chart levels, each turning two float values and a background color resource into a
 * ChartEntry; every level uses ui_color_4 for its text color. Colors are resolved through the
 * application context when the enum class first initializes, so HealthyApplication.getInstance()
 * must already return an instance by then.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.HealthyApplication;

import android.support.v4.content.ContextCompat;

public enum CuColorLevel {
    CU_0(0f, 0f, R.color.toolbar_title_red),
    CU_20(20f, 20f, R.color.ui_color_4),
    CU_60(60f, 60f, R.color.ui_color_4),
    CU_90(90f, 90f, R.color.ui_color_4),

    CU_140(140f, 140f, R.color.ui_color_4),
    CU_180(180f, 180f, R.color.toolbar_title_red),
    CU_200(200f, 200f, R.color.toolbar_title_red),

    OTHER(-1f, -1f, R.color.black);

    private float width;
    private float height;

    /**
     * These hold resolved color ints from ContextCompat.getColor, not resource ids.
     */
    private int backgroundColor;
    private int textColor;

    CuColorLevel(float w, float h, int bgColor) {
        this.width = w;
        this.height = h;
        this.backgroundColor = ContextCompat.getColor(HealthyApplication.getInstance().getApplicationContext(), bgColor);
        this.textColor = ContextCompat.getColor(HealthyApplication.getInstance().getApplicationContext(), R.color.ui_color_4);
    }

    public ChartEntry createModel() {
        return new ChartEntry(width, height, backgroundColor, textColor, false);
    }

}
