/*
 * Splits an option string, stored in a config map under a given key, into space-separated tokens
 * and looks options up by flag name. Each flag is followed by its value. The typed getters return
 * the caller's default when the flag is absent or has no following token.
 */
package com.evderel.common.mc;

import java.util.Map;

class InitialParams {

    private String[] args;

    /**
     * An empty args array results when the map is null or empty or lacks the key. Splitting on a
     * single space means that two spaces in a row yield an empty token.
     */
    InitialParams(Map<String, String> otherConfigs, String initialKey) {
        if (otherConfigs == null || otherConfigs.isEmpty()) {
            args = new String[0];
        } else {
            String paramsStr = otherConfigs.get(initialKey);
            if (paramsStr == null) {
                args = new String[0];
            } else {
                args = paramsStr.split(" ");
            }
        }
    }

    /**
     * Returns the token after the first case-insensitive match. For example, in "-MaxConn 40
     * -MinConn" the key "-minconn" matches the last token, so null is returned.
     */
    protected final String filterArgs(String key) {
        if (args == null || args.length == 0) {
            return null;
        }
        for (int i = 0; i < args.length; i++) {
            if (key.equalsIgnoreCase(args[i])) {
                return i + 1 >= args.length ? null : args[i + 1];
            }
        }
        return null;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        String str = filterArgs(key);
        if (str == null) {
            return defaultValue;
        } else {
            // Boolean.parseBoolean yields true only for "true" in any case, so any other value
            // gives false rather than the default.
            return Boolean.parseBoolean(str);
        }
    }

    public int getIntValue(String key, int defaultValue) {
        String str = filterArgs(key);
        if (str == null) {
            return defaultValue;
        } else {
            // A value that is present but not numeric makes parseInt throw NumberFormatException;
            // the default applies only when the value is absent.
            return Integer.parseInt(str);
        }
    }

    public long getLongValue(String key, long defaultValue) {
        String str = filterArgs(key);
        if (str == null) {
            return defaultValue;
        } else {
            return Long.parseLong(str);
        }
    }

    public String getStringValue(String key, String defaultValue) {
        String str = filterArgs(key);
        if (str == null) {
            return defaultValue;
        }
        return str;
    }
}
