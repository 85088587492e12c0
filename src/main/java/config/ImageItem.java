/*
 * Holds one photo's data as public string fields. It is Serializable so that lists of items can
 * travel in Intent extras, and UsePhotoThread writes each field into the result JSON.
 */
package config;

import java.io.Serializable;

/**
 * One photo of the session: its file, thumbnail, the preview frame kept as the stitch reference
 * (path) and the quality flags ("1" passed, "0" failed).
 */
public class ImageItem implements Serializable {
    public String fileName;
    public String filePath;
    public String thumbPath;
    public String path;
    public String blurFlag;
    public String brightFlag;
    public String tiltFlag;
}
