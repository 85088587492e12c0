// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning: ML Kit's decoder
// (libbarhopper) runs only on Android, so getClient gives a scanner that hands the decoding on to
// ZXing (com.google.zxing:core) and answers with a play-services Task like ML Kit does.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {

    public static BarcodeScanner getClient() {
        return new ZxingBarcodeScanner();
    }

    private static class ZxingBarcodeScanner implements BarcodeScanner {
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        private volatile boolean closed;

        ZxingBarcodeScanner() {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        /**
         * Decodes on the calling thread; the Task's listeners run on the main thread as ML Kit's
         * do. A frame without codes gives an empty list.
         */
        @Override
        public Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("BarcodeScanner is closed"));
            }
            List<Barcode> barcodes = new ArrayList<>();
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(),
                    image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                for (Result result : results) {
                    barcodes.add(new Barcode(result.getText(), format(result.getBarcodeFormat()), box(result.getResultPoints())));
                }
            } catch (NotFoundException e) {
                // 没有码：空列表
            }
            return Tasks.forResult(barcodes);
        }

        @Override
        public void close() {
            closed = true;
        }

        /**
         * ZXing's result points are the QR finder-pattern centres (plus any alignment point) or
         * the two ends of a 1D scan row, so this box lies inside the code and is flat for 1D
         * codes, while ML Kit's bounding box encloses the whole code.
         */
        private static Rect box(ResultPoint[] points) {
            if (points == null || points.length == 0) {
                return null;
            }
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                left = Math.min(left, p.getX());
                top = Math.min(top, p.getY());
                right = Math.max(right, p.getX());
                bottom = Math.max(bottom, p.getY());
            }
            return left > right ? null : new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
        }

        private static int format(BarcodeFormat format) {
            switch (format) {
                case CODE_128: return Barcode.FORMAT_CODE_128;
                case CODE_39: return Barcode.FORMAT_CODE_39;
                case CODE_93: return Barcode.FORMAT_CODE_93;
                case CODABAR: return Barcode.FORMAT_CODABAR;
                case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
                case EAN_13: return Barcode.FORMAT_EAN_13;
                case EAN_8: return Barcode.FORMAT_EAN_8;
                case ITF: return Barcode.FORMAT_ITF;
                case QR_CODE: return Barcode.FORMAT_QR_CODE;
                case UPC_A: return Barcode.FORMAT_UPC_A;
                case UPC_E: return Barcode.FORMAT_UPC_E;
                case PDF_417: return Barcode.FORMAT_PDF417;
                case AZTEC: return Barcode.FORMAT_AZTEC;
                default: return Barcode.FORMAT_UNKNOWN;
            }
        }
    }
}
