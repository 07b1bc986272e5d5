package com.selmedor.tyhz.ui.widget.toggle;

/**
 * Receive updates on Spring related events.
 */
public interface SpringListener {

    /**
     * Called whenever the spring is updated.
     *
     * @param spring The spring when the change occurred.
     */
    void onSpringUpdate(Spring spring);

    /**
     * Called when a spring reaches its endstate target value.
     *
     * @param spring The spring that came to rest.
     */
    void onSpringAtRest(Spring spring);

    /**
     * Called when a spring leaves a resting state and becomes active.
     *
     * @param spring The spring that left the endstate.
     */
    void onSpringActivate(Spring spring);

    /**
     * Called when a spring's end state is changed.
     *
     * @param spring The spring that changed.
     */
    void onSpringEndStateChange(Spring spring);
}
