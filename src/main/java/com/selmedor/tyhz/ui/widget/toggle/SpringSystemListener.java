package com.selmedor.tyhz.ui.widget.toggle;

/**
 * Provides callbacks for the steps of the simulation loop when using a BaseSpringSystem.
 */
public interface SpringSystemListener {

    /**
     * Called when a BaseSpringSystem is about to integrate one time step.
     *
     * @param springSystem the BaseSpringSystem about to integrate a step
     */
    void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * Called when a BaseSpringSystem just finished integrating a step.
     *
     * @param springSystem the BaseSpringSystem that just finished integrating
     */
    void onAfterIntegrate(BaseSpringSystem springSystem);
}
