package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (the library is not served here): the text a LineChart
 * draws at its bottom right while enabled.
 */
public class Description {
    private boolean enabled = true;
    /**
     * The text is fixed here, unlike the library's Description, whose setText changes it.
     */
    private final String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
