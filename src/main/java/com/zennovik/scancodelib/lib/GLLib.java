/*
 * Loads the native scancode library when the class is first used and declares the native entry
 * points of the camera renderer. initCamera returns a native handle that every other method takes
 * as its last argument; CameraRenderer holds that handle and forwards its calls here.
 * checkTappIsInRect writes its hit index into click[0] instead of returning it.
 */
package com.zennovik.scancodelib.lib;

import android.content.res.AssetManager;

import com.zennovik.scancodelib.gl.Position;
import com.zennovik.scancodelib.scan.BmpWrapper;

import java.util.List;

public class GLLib {
    static {
        // 加载本地库
        init();
    }

    /**
     * Also run by the static block; loading an already loaded library again does nothing.
     */
    public static void init() {
        System.loadLibrary("scancode");
    }

    // 初始化相机渲染器，返回本地句柄
    public static native long initCamera(AssetManager assetManager, BmpWrapper context,
                                         BmpWrapper startButton, BmpWrapper flashOnButton);

    // 构建一个纹理
    public static native int newTexture(long ptr);

    // 绘制相机画面
    public static native void drawCameraFrame(long ptr);

    // 扫码预览界面旋转调整
    public static native void cameraPreviewRotaiton(float exchangeYAngle, int surfaceRotationIndex, long ptr);

    // 画面和全屏显示缩放比调整
    public static native void aspectRatio(float aspectRatio, long ptr);

    // 视图空间
    public static native void viewPort(int viewPortWidth, int viewPortHeight, long ptr);

    // 同步识别到的码
    public static native void findCodes(List<Position> codes, long ptr);

    // 释放本地资源
    public static native void release(long ptr);

    // 检测屏幕坐标是否击中码框，结果下标写入click[0]
    public static native void checkTappIsInRect(float screenTouchX, float screenTouchY, int[] click, long ptr);
}
