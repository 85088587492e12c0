/*
 * Loads the opencv_java4 native library the first time this class is initialized.
 */
package app.download;

public final class OpenCvLoader {
    /**
     * Because it is assigned in the static block, this is not a compile-time constant, so reading
     * it triggers the library load.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        System.loadLibrary("opencv_java4");
    }
}
