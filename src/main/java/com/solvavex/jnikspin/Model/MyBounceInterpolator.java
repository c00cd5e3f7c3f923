/*
 * Maps animation time to a damped cosine that overshoots 1 and settles back toward it, for a
 * bouncing scale or move.
 */
package com.solvavex.jnikspin.Model;

import android.view.animation.Interpolator;

/**
 * A bounce that overshoots and settles: the amplitude sets how long the swing lasts, the frequency
 * how many times it swings.
 */
public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, int frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Computes 1 − e^(−t/amplitude)·cos(frequency·t), which is 0 at t = 0. With amplitude 0.2
        // and frequency 20, t = 1 gives about 1 − 0.0067·0.408 ≈ 0.997, so the end value is close
        // to 1 but not exactly 1.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
