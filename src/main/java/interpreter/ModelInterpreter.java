/*
 * Loads the model bytes from a file or an asset into one OrtSession, and reads the input height
 * and width from the first input's shape. recognize scales the bitmap to that size, or keeps the
 * bitmap's own size when the model leaves it open. It packs the pixels as RGB floats and runs the
 * session. From the first output row it takes at most numClasses scores. close must be called once
 * the interpreter is no longer used.
 */
package interpreter;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;
import ai.onnxruntime.TensorInfo;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import classify.SortKeyItem;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs an image classification model (ONNX) on a bitmap. The model takes one float tensor
 * [1, height, width, 3] of RGB values in 0..1 and gives [1, n] class scores.
 */
public final class ModelInterpreter {
    private final OrtEnvironment env;
    private final OrtSession session;
    private final int numClasses;
    private final int inputWidth;
    private final int inputHeight;

    private ModelInterpreter(byte[] model, int numClasses) throws IOException {
        try {
            env = OrtEnvironment.getEnvironment();
            session = env.createSession(model, new OrtSession.SessionOptions());
            // Only the first model input is inspected, and recognize also feeds only that first
            // input name.
            long[] shape = ((TensorInfo) session.getInputInfo().values().iterator().next().getInfo()).getShape();
            // The shape is read as NHWC, so height is index 1 and width index 2. A dynamic
            // dimension comes back as −1, just like a non-4D shape, and recognize then falls back
            // to the bitmap's size.
            inputHeight = shape.length == 4 ? (int) shape[1] : -1;
            inputWidth = shape.length == 4 ? (int) shape[2] : -1;
        } catch (OrtException e) {
            // Load errors are rethrown as IOException, so both factory methods report a single
            // exception type.
            throw new IOException("Failed to load the model: " + e.getMessage(), e);
        }
        this.numClasses = numClasses;
    }

    public static ModelInterpreter fromFile(String path, int numClasses) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return new ModelInterpreter(readAll(in), numClasses);
        }
    }

    public static ModelInterpreter fromAsset(AssetManager assets, String path, int numClasses) throws IOException {
        try (InputStream in = assets.open(path)) {
            return new ModelInterpreter(readAll(in), numClasses);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is copied in 8 KiB chunks until read returns −1, because the model is needed
        // whole as a byte array.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Returns one item per class, labelled "0".."n-1" in class order, with the model's score; an
     * empty list when the model cannot be run.
     */
    public ArrayList<SortKeyItem> recognize(Bitmap bitmap) {
        int width = inputWidth > 0 ? inputWidth : bitmap.getWidth();
        int height = inputHeight > 0 ? inputHeight : bitmap.getHeight();
        // The original bitmap is used as-is when it already has the input size, and only otherwise
        // is a scaled copy made.
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        FloatBuffer input = FloatBuffer.allocate(pixels.length * 3);
        for (int pixel : pixels) {
            // Alpha is dropped and each channel is scaled to 0..1. For example, pixel 0xFF336699
            // gives 0.2, 0.4 and 0.6.
            input.put(((pixel >> 16) & 0xff) / 255f);
            input.put(((pixel >> 8) & 0xff) / 255f);
            input.put((pixel & 0xff) / 255f);
        }
        // The puts leave the position at the end of the buffer. Rewinding lets the tensor read
        // from the first value.
        input.rewind();

        ArrayList<SortKeyItem> result = new ArrayList<>();
        // Try-with-resources closes both the tensor and the output, even when run throws.
        try (OnnxTensor tensor = OnnxTensor.createTensor(env, input, new long[]{1, height, width, 3});
             OrtSession.Result output = session.run(Collections.singletonMap(
                     session.getInputNames().iterator().next(), tensor))) {
            // The first output is taken as a float[1][n] array, and row 0 holds the scores.
            float[] scores = ((float[][]) output.get(0).getValue())[0];
            // The list length is the smaller of numClasses and the number of model scores. For
            // example, numClasses 3 against 5 scores keeps classes 0 to 2.
            for (int i = 0; i < numClasses && i < scores.length; i++) {
                result.add(new SortKeyItem(String.valueOf(i), scores[i]));
            }
        } catch (OrtException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void close() {
        try {
            session.close();
        } catch (OrtException e) {
            e.printStackTrace();
        }
    }
}
