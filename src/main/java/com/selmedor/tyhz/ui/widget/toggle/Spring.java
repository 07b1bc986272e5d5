package com.selmedor.tyhz.ui.widget.toggle;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving a value towards its end value. It is advanced by the BaseSpringSystem
 * that created it, and tells its SpringListeners about each step.
 */
public class Spring {
    /** Stiffness and damping; slightly under critical damping, so the value overshoots a little. */
    private static final double TENSION = 300;
    private static final double FRICTION = 24;
    private static final double REST_THRESHOLD = 0.001;
    /** Integration step in seconds. */
    private static final double STEP = 0.001;

    private final BaseSpringSystem springSystem;
    private final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
    private double currentValue;
    private double endValue;
    private double velocity;
    private boolean wasAtRest = true;

    Spring(BaseSpringSystem springSystem) {
        this.springSystem = springSystem;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    /**
     * Jumps to value and rests there.
     */
    public Spring setCurrentValue(double value) {
        currentValue = value;
        endValue = value;
        velocity = 0;
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    /**
     * Starts moving towards value.
     */
    public Spring setEndValue(double value) {
        if (endValue == value && isAtRest()) {
            return this;
        }
        endValue = value;
        springSystem.activateSpring(this);
        for (SpringListener listener : listeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(velocity) <= REST_THRESHOLD && Math.abs(endValue - currentValue) <= REST_THRESHOLD;
    }

    public Spring addListener(SpringListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Moves the spring on by the given time. Returns true while it is still moving.
     */
    boolean advance(double seconds) {
        if (isAtRest() && wasAtRest) {
            return false;
        }
        if (wasAtRest) {
            wasAtRest = false;
            for (SpringListener listener : listeners) {
                listener.onSpringActivate(this);
            }
        }
        // Long gaps between frames are capped, so one slow frame does not make the value jump.
        double remaining = Math.min(seconds, 0.064);
        while (remaining > 0 && !isAtRest()) {
            double dt = Math.min(STEP, remaining);
            double acceleration = TENSION * (endValue - currentValue) - FRICTION * velocity;
            velocity += acceleration * dt;
            currentValue += velocity * dt;
            remaining -= dt;
        }
        boolean atRest = isAtRest();
        if (atRest) {
            currentValue = endValue;
            velocity = 0;
        }
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        if (atRest) {
            wasAtRest = true;
            for (SpringListener listener : listeners) {
                listener.onSpringAtRest(this);
            }
        }
        return !atRest;
    }
}
