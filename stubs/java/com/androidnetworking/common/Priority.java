package com.androidnetworking.common;

/**
 * Stand-in for the Fast Android Networking library (not served): a request's priority.
 */
public enum Priority {
    /**
     * Only IMMEDIATE exists here; the library also has LOW, MEDIUM and HIGH.
     */
    IMMEDIATE
}
