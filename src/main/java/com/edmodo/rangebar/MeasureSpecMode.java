package com.edmodo.rangebar;

import android.view.View.MeasureSpec;

/**
 * Wrapper enum class to expose the {@link MeasureSpec} mode values.
 */
public enum MeasureSpecMode {

    /**
     * The child can be as large as it wants up to the specified size.
     */
    AT_MOST(MeasureSpec.AT_MOST),

    /**
     * The parent has determined an exact size for the child.
     */
    EXACTLY(MeasureSpec.EXACTLY),

    /**
     * The parent has not imposed any constraint on the child.
     */
    UNSPECIFIED(MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    private MeasureSpecMode(int mode) {
        mModeValue = mode;
    }

    /**
     * Find the {@link MeasureSpecMode} for the given {@code measureSpec}.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        // Only the mode bits of the spec are compared; the size bits are ignored.
        int mode = MeasureSpec.getMode(measureSpec);
        for (MeasureSpecMode value : values()) {
            if (value.getModeValue() == mode) {
                return value;
            }
        }
        // Reached only if the mode matches none of the three platform constants, so callers must
        // handle null.
        return null;
    }

    /**
     * Get the internal integer mode value for this {@link MeasureSpecMode}.
     *
     * @return The mode value.
     */
    public int getModeValue() {
        return mModeValue;
    }
}
