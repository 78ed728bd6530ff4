// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.components.Description): the chart's
// description label; the app only switches it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
