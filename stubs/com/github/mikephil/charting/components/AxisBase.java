package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's AxisBase (the library is not served here): the settings both axes
 * share and the range the chart last computed for the axis.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Axis line width in dp. */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** Number of labels (2 to 25); not forced, the chart rounds the step and may show another count. */
    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    /** The minimum follows the data again. */
    public void resetAxisMinimum() {
        customMinimum = false;
    }

    /** The maximum follows the data again. */
    public void resetAxisMaximum() {
        customMaximum = false;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Sets the range from the data bounds: a fixed end stays, a free end gets spaceFraction of the
     * range as room.
     */
    public void calculate(float dataMin, float dataMax, float spaceFraction) {
        float min = customMinimum ? axisMinimum : dataMin;
        float max = customMaximum ? axisMaximum : dataMax;
        if (max - min == 0f) {
            if (!customMaximum) {
                max += 1f;
            }
            if (!customMinimum) {
                min -= 1f;
            }
        }
        float space = Math.abs(max - min) * spaceFraction;
        axisMinimum = customMinimum ? min : min - space;
        axisMaximum = customMaximum ? max : max + space;
    }

    /** The label values for the current range. */
    public float[] computeLabels() {
        float min = axisMinimum;
        float max = axisMaximum;
        if (forceLabels) {
            float[] labels = new float[labelCount];
            float step = (max - min) / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                labels[i] = min + step * i;
            }
            return labels;
        }
        double step = niceStep((max - min) / labelCount);
        if (step <= 0 || Double.isNaN(step) || Double.isInfinite(step)) {
            return new float[0];
        }
        double first = Math.ceil(min / step) * step;
        int n = 0;
        for (double v = first; v <= max + step * 1e-6; v += step) {
            n++;
        }
        float[] labels = new float[n];
        for (int i = 0; i < n; i++) {
            labels[i] = (float) (first + step * i);
        }
        return labels;
    }

    /** The raw step rounded to 1, 2, 5 or 10 times a power of ten. */
    private static double niceStep(double raw) {
        if (raw <= 0) {
            return 0;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    /** Label text: no decimals for whole steps, else up to two. */
    public String formatLabel(float value) {
        if (Math.abs(value) < 1e-5f) {
            value = 0f;
        }
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
