// Stand-in for Fabric's InitializationException (not served): unchecked, so a catch of it compiles
// around calls that declare no checked exception.
package io.fabric.sdk.android;

public class InitializationException extends RuntimeException {

    public InitializationException(String detailMessage) {
        super(detailMessage);
    }
}
