package com.jalrario.ultimatefanandroid.repository;

/**
 * Load state of a {@link Resource}
 */

public enum Status {
    SUCCESS,
    ERROR,
    /**
     * Request in flight; data may be null.
     */
    LOADING
}
