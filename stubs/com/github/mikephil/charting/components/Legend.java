// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// The chart's legend; only its on/off switch is used (it is not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
