/*
 * Wraps a native renderer handle and forwards each call to the matching GLLib method with that
 * handle as the last argument. Drawing, viewport, rotation, aspect ratio and code boxes therefore
 * all act on the same native renderer. release frees it and sets the handle to 0, and
 * setNativeHandle can attach another.
 */
package com.zennovik.scancodelib.scan;

import com.zennovik.scancodelib.gl.Position;
import com.zennovik.scancodelib.lib.GLLib;

import java.util.List;

public class CameraRenderer {
    private long nativeHandle;

    public CameraRenderer(long handle) {
        this.nativeHandle = handle;
    }

    // 视图空间
    public void viewPort(int viewPortWidth, int viewPortHeight) {
        GLLib.viewPort(viewPortWidth, viewPortHeight, nativeHandle);
    }

    // 构建一个纹理
    public int newTexture() {
        return GLLib.newTexture(nativeHandle);
    }

    // 绘制相机画面
    public void drawCameraFrame() {
        GLLib.drawCameraFrame(nativeHandle);
    }

    // 界面旋转调整
    public void cameraPreviewRotaiton(float sensorOrientation, int physicalFlip) {
        // Values pass through in order; GLLib names the first exchangeYAngle and the second
        // surfaceRotationIndex.
        GLLib.cameraPreviewRotaiton(sensorOrientation, physicalFlip, nativeHandle);
    }

    // 画面和全屏显示缩放比调整
    public void aspectRatio(float aspectRatio) {
        GLLib.aspectRatio(aspectRatio, nativeHandle);
    }

    // 同步识别到的码至渲染库
    public void foundCodes(List<Position> codes) {
        GLLib.findCodes(codes, nativeHandle);
    }

    // 释放资源，调用后本地句柄置0
    public void release() {
        GLLib.release(nativeHandle);
        nativeHandle = 0;
    }

    /**
     * 检测屏幕坐标是否击中码框
     * @param screenTouchX 屏幕X轴触发坐标
     * @param screenTouchY 屏幕Y轴触发坐标
     * @return 命中码框下标
     */
    public int checkTappIsInRect(float screenTouchX, float screenTouchY) {
        // A one-element array serves as the native method's out parameter for the hit index.
        int[] index = new int[1];
        GLLib.checkTappIsInRect(screenTouchX, screenTouchY, index, nativeHandle);
        return index[0];
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void setNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }
}
