// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// The chart's description text; only its on/off switch is used.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
