package com.cydenex.utility;

/**
 * How a central-scene node reports its key attributes (class 91).
 */
public enum SceneSupportType {
    NORMAL, HAS_IDENTICAL, NO_IDENTICAL
}
