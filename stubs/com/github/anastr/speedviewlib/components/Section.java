package com.github.anastr.speedviewlib.components;

/**
 * Stand-in for SpeedView's Section (the library is not served here): a coloured stretch of the
 * gauge's arc, from startOffset to endOffset as fractions of the whole arc.
 */
public class Section {
    private final float startOffset;
    private final float endOffset;
    private int color;

    public Section(float startOffset, float endOffset, int color) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.color = color;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getEndOffset() {
        return endOffset;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
