/*
 * Maps animation progress to a decaying sine wave around 1, so animated values overshoot and
 * settle like a spring. A smaller tension gives faster oscillation.
 */
package cn.drabevex.vibrate.view;

import android.view.animation.Interpolator;

public class SpringInterpolator  implements Interpolator {

    private final float mTension;

    public SpringInterpolator() {
        mTension = 0.4f;
    }

    public SpringInterpolator(float tension) {
        mTension = tension;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine term is −1, giving 0. With tension 0.4, input 1 gives about 1.001.
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - mTension / 4) * (2 * Math.PI) / mTension) + 1);
    }
}
