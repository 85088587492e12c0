/*
 * Pairs a camera id with the characteristics read for it once, so later code can check lens facing
 * and capabilities without querying the camera manager again.
 */
package com.zennovik.scancodelib.camera;

import android.hardware.camera2.CameraCharacteristics;

public class CameraInfo {
    private final String id;
    private final CameraCharacteristics characteristics;
    public CameraInfo(String id, CameraCharacteristics characteristics) {
        this.id = id;
        this.characteristics = characteristics;
    }

    public String getId() {
        return id;
    }

    public CameraCharacteristics getCharacteristics() {
        return characteristics;
    }
}
