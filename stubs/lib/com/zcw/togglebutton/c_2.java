/*
 * Replacement of the switch widget library "com.zcw.togglebutton", which no registry serves.
 * c_2 is the name this app's code gives to the toggle listener.
 */
package com.zcw.togglebutton;

/**
 * Called once for each actual switch change.
 */
public interface c_2 {

    /**
     * @param button   the switch that changed
     * @param on       its new state
     * @param fromUser true when the user tapped it, false when the code set it
     */
    void a(ToggleButton button, boolean on, boolean fromUser);
}
