// Stand-in for AMap's com.amap.api.maps.model.ImageOptions, which no served 3dmap build carries:
// only a parameter type of AMapNativeGlOverlayLayer_NativeFunCallListenerImplementor.getCustomImageData.
package com.amap.api.maps.model;

public class ImageOptions
{
}
