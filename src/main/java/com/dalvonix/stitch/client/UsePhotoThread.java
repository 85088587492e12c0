/*
 * Builds the screen's result on a worker thread and ends by sending exactly one message to
 * activity.handler. It copies the photo list. In stitch mode it makes sure stitch.jpg exists,
 * stitching only when the file is missing, and appends the file as the last entry. It then
 * serialises every entry, and may report the take synchronously before choosing MSG_USE_PHOTO or
 * MSG_USE_PHOTO_FAIL. Any exception along the way turns the whole result into a failure.
 */
package com.dalvonix.stitch.client;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import api.SimpleResponse;
import api.TakeRequest;
import app.download.ErrorLogger;
import app.download.FileUtils;
import app.download.ImageStitcher;
import config.ImageItem;
import request.RequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "use photos" step, run off the UI thread while the progress dialog shows. It builds the
 * result JSON {taskId, images: [{fileName, filePath, blurFlag, brightFlag, tiltFlag}]}; in stitch
 * mode the list ends in stitch.jpg (stitched again when the file is missing). When the
 * authorization granted front splicing, the take is reported to the server. The result goes to
 * the screen's StitchHandler.
 */
final class UsePhotoThread extends Thread {
    final StitchingCameraActivity activity;

    UsePhotoThread(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Null values are mapped to "" here, so no JSON field is ever put with a null value.
     */
    private static String text(String value) {
        return value == null ? "" : FileUtils.orEmpty(value);
    }

    @Override
    public final void run() {
        Message msg = new Message();
        try {
            // A copy is taken so that appending the stitch entry does not add it to the activity's
            // own photoList.
            ArrayList<ImageItem> images = new ArrayList<>(activity.photoList);
            if (activity.config.isStitchMode()) {
                File stitchFile = new File(activity.stitchPath);
                // The && short-circuits, so stitching runs only when the file is absent. A nonzero
                // return from the stitcher counts as failure.
                if (!stitchFile.exists() && ImageStitcher.stitchImages(activity, activity.photoList, activity.stitchPath) != 0) {
                    msg.what = StitchHandler.MSG_USE_PHOTO_FAIL;
                    activity.handler.sendMessage(msg);
                    // The early return is required: it keeps the message that was just sent from
                    // being sent a second time at the end of run.
                    return;
                }
                // The stitch entry carries only a name and a path, so its three flags go out as
                // "".
                ImageItem stitch = new ImageItem();
                stitch.fileName = stitchFile.getName();
                stitch.filePath = activity.stitchPath;
                images.add(stitch);
            }
            JSONArray list = new JSONArray();
            for (ImageItem item : images) {
                JSONObject image = new JSONObject();
                image.put("fileName", text(item.fileName));
                image.put("filePath", text(item.filePath));
                image.put("blurFlag", text(item.blurFlag));
                image.put("brightFlag", text(item.brightFlag));
                image.put("tiltFlag", text(item.tiltFlag));
                list.put(image);
            }
            JSONObject result = new JSONObject();
            result.put("taskId", text(activity.config.getTaskId()));
            result.put("images", list);

            // The report is sent only in stitch mode and only when the stored hasFrontSplicing is
            // exactly "1". A missing pref reads as "" and skips it.
            if (activity.config.isStitchMode() && "1".equals(FileUtils.getPref(activity, "hasFrontSplicing", ""))) {
                String tenantId = FileUtils.getPref(activity, "tenantId", "");
                HashMap<String, String> data = new HashMap<>();
                data.put("tenant_id", tenantId);
                data.put("task_id", text(activity.config.getTaskId()));
                // The count is photoList's size, so it excludes the stitch entry appended to
                // images. For example, three shots give a count of "3" and four entries in the
                // JSON.
                data.put("count", String.valueOf(activity.photoList.size()));
                // The request runs on this worker thread and blocks it. An exception thrown here
                // reaches the catch, so the take's result becomes a failure even though the JSON
                // was already built.
                SimpleResponse response = (SimpleResponse) RequestHelper.execute(new TakeRequest(tenantId, data));
                ErrorLogger.appendLog(activity, "take report code:" + response.code);
            }

            msg.what = StitchHandler.MSG_USE_PHOTO;
            msg.obj = result.toString();
        } catch (Exception ex) {
            ErrorLogger.appendLog(activity, "usephoto ex:" + ex.getMessage());
            msg.what = StitchHandler.MSG_USE_PHOTO_FAIL;
        }
        activity.handler.sendMessage(msg);
    }
}
