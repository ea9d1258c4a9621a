package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the push SDK's agent: there is no push service. It only keeps the alias set for
 * each alias type, so logging in and out behave as with the service.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Sets the alias of this type, replacing any earlier one.
     */
    public synchronized boolean addExclusiveAlias(String alias, String type) throws Exception {
        // The alias is kept only in this process's map and true is always returned, whereas the
        // push SDK registers it with its server.
        aliases.put(type, alias);
        return true;
    }

    /**
     * Removes the alias of this type if it is the one given.
     */
    public synchronized boolean removeAlias(String alias, String type) throws Exception {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
            return true;
        }
        return false;
    }
}
