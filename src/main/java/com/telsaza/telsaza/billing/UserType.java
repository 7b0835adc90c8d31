package com.telsaza.telsaza.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's tier, stored in the preferences as its value.
 */
public enum UserType {
    FREE(0),
    AD_FREE(1);

    /** Value -> UserType. */
    public static final Map<Integer, UserType> valueMap = new HashMap<>();

    static {
        for (UserType type : values()) {
            valueMap.put(type.value, type);
        }
    }

    private final int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
