/*
 * Scans a single picture through the hosted fragment on demand and prints what the fragment
 * reports back. It reads scan.image, or when that property is unset it makes a QR code of
 * scan.text and saves it first. The picture is scaled onto one preview frame of a 720 by 1280
 * viewport and delivered once.
 */
package com.zennovik.scancodelib.camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Example, run on demand (not part of the test suite):
 * mvn -B -q test -Dtest=ScanExample -Dscan.image=path/to/image.png
 * Hosts ScanCodeFragment in Robolectric, lets the stand-in camera deliver the image as one frame
 * and prints what the fragment calls back. Without scan.image it first writes a QR code of
 * scan.text (ZXing) to target/scan-example.png and scans that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowGLLib.class, ScanHost.RecordingSession.class, ScanHost.FrameImage.class})
public class ScanExample {

    @Test
    public void scanImageFile() throws Exception {
        // An empty default stands for an unset property.
        String path = System.getProperty("scan.image", "");
        File file;
        if (path.isEmpty()) {
            file = new File("target/scan-example.png");
            ImageIO.write(ScanHost.qrCode(System.getProperty("scan.text", "https://example.com/scan"), 300), "png", file);
            System.out.println("made " + file.getPath());
        } else {
            file = new File(path);
        }
        // ImageIO.read returns null when no reader handles the file's format.
        BufferedImage picture = ImageIO.read(file);
        if (picture == null) {
            throw new IllegalArgumentException("not an image: " + file);
        }
        // With the viewport fallback the preview is 1280 by 720, long side first, and
        // frame(picture) scales onto that.
        ScanHost host = new ScanHost().start(720, 1280);
        host.deliver(host.frame(picture));
        if (host.results.isEmpty() && !host.fragment.codes.isEmpty()) {
            // several codes: the fragment waits for a tap; list what it found
            host.fragment.codes.forEach(p -> System.out.println("found (tap to choose): " + p.getRawValue()));
        }
        // One code calls back once, so only the first result is printed.
        System.out.println(host.results.isEmpty() ? "scan result: none" : "scan result: " + host.results.get(0));
    }
}
