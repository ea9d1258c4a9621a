/*
 * getName always returns the fixed NAME in this stub, whereas each share SDK platform reports its
 * own name.
 */
package cn.sharesdk.framework;

/**
 * Replacement of the share SDK's target platform. The share stand-in has one, named
 * {@link #NAME}.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final String NAME = "ShareStandIn";

    public String getName() {
        return NAME;
    }
}
