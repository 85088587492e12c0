/*
 * Holds the capture settings for a camera session as mutable fields with defaults, read and
 * written through getters and setters that do no validation apart from the watermark length cap.
 * Accuracy thresholds are kept as strings. The client id and secret key setters store into the
 * endpoint and label fields, so getEndpoint and getLabel return them.
 */
package config;

public final class CameraConfig {
    /**
     * Defaults are no stitching, no model inspection, and forceSubmission false, which keeps
     * isRetakeRequired true until it is changed.
     */
    private boolean stitchMode = false;
    private String watermark = "";
    private boolean forceSubmission = false;
    private String endpoint = "";
    private String label = "";
    /**
     * rollAngle defaults to 60.0 and maxPhotoCount to 5; the setters accept any value, negatives
     * included.
     */
    private float rollAngle = 60.0f;
    private int maxPhotoCount = 5;
    /**
     * The three accuracy fields default to "0" and are passed through unparsed.
     */
    private String brightnessAccuracy = "0";
    private String blurAccuracy = "0";
    private String taskId = "";
    private boolean modelInspection = false;
    private String tiltAccuracy = "0";

    public final String getBlurAccuracy() {
        return this.blurAccuracy;
    }

    public final void setRollAngle(float rollAngle) {
        this.rollAngle = rollAngle;
    }

    public final void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    public final void setBlurAccuracy(String blurAccuracy) {
        this.blurAccuracy = blurAccuracy;
    }

    public final void setForceSubmission(boolean forceSubmission) {
        this.forceSubmission = forceSubmission;
    }

    public final String getBrightnessAccuracy() {
        return this.brightnessAccuracy;
    }

    public final void setBrightnessAccuracy(String brightnessAccuracy) {
        this.brightnessAccuracy = brightnessAccuracy;
    }

    public final void setStitchMode(boolean stitchMode) {
        this.stitchMode = stitchMode;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public final void setModelInspection(boolean modelInspection) {
        this.modelInspection = modelInspection;
    }

    public final String getWatermark() {
        return this.watermark;
    }

    public final void setWatermark(String watermark) {
        // Keeps only the first 100 UTF-16 chars, e.g. a 150-char text keeps chars 0–99; a null
        // argument throws NullPointerException.
        if (watermark.length() > 100) {
            watermark = watermark.substring(0, 100);
        }
        this.watermark = watermark;
    }

    public final int getMaxPhotoCount() {
        return this.maxPhotoCount;
    }

    public final float getRollAngle() {
        return this.rollAngle;
    }

    public final void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setTiltAccuracy(String tiltAccuracy) {
        this.tiltAccuracy = tiltAccuracy;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    public final String getTiltAccuracy() {
        return this.tiltAccuracy;
    }

    /**
     * Force submission lets a photo that failed a check be used anyway; without it a retake is
     * required.
     */
    public final boolean isRetakeRequired() {
        return !this.forceSubmission;
    }

    public final boolean isStitchMode() {
        return this.stitchMode;
    }

    public final boolean isModelInspection() {
        return this.modelInspection;
    }

    /**
     * Alias of setEndpoint: a client id overwrites any endpoint set earlier, and whichever of the
     * two is called last wins.
     */
    public final void setClientId(String clientId) {
        setEndpoint(clientId);
    }

    /**
     * Alias of setLabel in the same way, so getLabel returns the secret key when it was set last.
     */
    public final void setSecretKey(String secretKey) {
        setLabel(secretKey);
    }
}
