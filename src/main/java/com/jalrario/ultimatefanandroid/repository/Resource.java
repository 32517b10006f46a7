/*
 * Immutable wrapper that pairs a load Status with optional data and an optional FailedAPIResponse.
 * Instances are built only through the three static factories, which fix the status for each case.
 */
package com.jalrario.ultimatefanandroid.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;

/**
 * Convinient class for emitting data pushing to livedata
 */

public class Resource<T> {
    @NonNull public final Status status;
    @Nullable public final T data;
    @Nullable public final FailedAPIResponse message;

    /**
     * The constructor is private, so callers must choose a factory and cannot build inconsistent
     * combinations.
     */
    private Resource(@NonNull final Status status, @Nullable final T data, final @Nullable FailedAPIResponse message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@NonNull final T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * An error can carry data next to the failure. The repositories pass null here.
     */
    public static <T> Resource<T> error(final FailedAPIResponse msg, @Nullable final T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    /**
     * Loading can carry data already held. The repositories pass null here.
     */
    public static <T> Resource<T> loading(@Nullable final T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
