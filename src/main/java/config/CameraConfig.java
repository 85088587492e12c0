package config;

public final class CameraConfig {
    private boolean autoCapture = false;
    private String description = "";
    private boolean enabled = false;
    private String endpoint = "";
    private String label = "";
    private float scale = 60.0f;
    private int interval = 5;
    private String primaryVersion = "0";
    private String secondaryVersion = "0";
    private String title = "";
    private boolean useMirror = false;
    private String version = "0";

    public final String getSecondaryVersion() {
        return this.secondaryVersion;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final void setSecondaryVersion(String secondaryVersion) {
        this.secondaryVersion = secondaryVersion;
    }

    public final void setEnabled(boolean isopen) {
        this.enabled = isopen;
    }

    public final String getPrimaryVersion() {
        return this.primaryVersion;
    }

    public final void setPrimaryVersion(String primaryVersion) {
        this.primaryVersion = primaryVersion;
    }

    public final void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public final void setUseMirror(boolean useMirror) {
        this.useMirror = useMirror;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        if (description.length() > 100) {
            description = description.substring(0, 100);
        }
        this.description = description;
    }

    public final int getInterval() {
        return this.interval;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVersion() {
        return this.version;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isAutoCapture() {
        return this.autoCapture;
    }

    public final boolean isUseMirror() {
        return this.useMirror;
    }

    // Setters for the keys of the screen's "data" JSON, each joined to the field its reader uses.
    public final void setTaskId(String taskId) {
        setTitle(taskId);
    }

    public final void setMaximumNumber(int maximumNumber) {
        setInterval(maximumNumber);
    }

    public final int getMaxPhotoCount() {
        return getInterval();
    }

    public final void setModelInspection(boolean modelInspection) {
        setUseMirror(modelInspection);
    }

    public final void setQualityInspection(boolean qualityInspection) {
        setAutoCapture(qualityInspection);
    }

    public final boolean isStitchMode() {
        return isAutoCapture();
    }

    public final void setBrightnessAccuracy(String accuracy) {
        setPrimaryVersion(accuracy);
    }

    public final void setBlurAccuracy(String accuracy) {
        setSecondaryVersion(accuracy);
    }

    public final void setTiltAccuracy(String accuracy) {
        setVersion(accuracy);
    }

    public final void setRollAngle(float rollAngle) {
        setScale(rollAngle);
    }

    /**
     * Force submission lets a photo that failed a check be used anyway; without it a retake is
     * required.
     */
    public final void setForceSubmission(boolean forceSubmission) {
        setEnabled(forceSubmission);
    }

    public final boolean isRetakeRequired() {
        return !isEnabled();
    }

    public final void setImageWatermark(String watermark) {
        setDescription(watermark);
    }

    public final void setClientId(String clientId) {
        setEndpoint(clientId);
    }

    public final void setSecretKey(String secretKey) {
        setLabel(secretKey);
    }
}
