/*
 * Implements ViewBinding without holding any views; getRoot gives back null instead of a root
 * view.
 */
package com.dalvonix.stitch.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CameraTestlayoutBinding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
