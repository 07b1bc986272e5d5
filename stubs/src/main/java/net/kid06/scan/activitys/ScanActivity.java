// Stand-in for the net.kid06 QR scanner (net.kid06.scan.activitys.ScanActivity): there is no
// camera here, so the "camera frame" is a QR image file whose path is passed in the intent extra
// EXTRA_SCAN_IMAGE ("scan_image"). After the layout is set up, the image is decoded with zxing on
// the main looper and the text goes to handleDecode. Without the extra, or when no QR code is found
// in the image, the screen stays open and waits, as a scanner does that sees no code.
package net.kid06.scan.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

public abstract class ScanActivity extends Activity {

    public static final String EXTRA_SCAN_IMAGE = "scan_image";

    private static final String TAG = "ScanActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        final String imagePath = getIntent().getStringExtra(EXTRA_SCAN_IMAGE);
        if (!TextUtils.isEmpty(imagePath)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    String text = decode(imagePath);
                    if (text != null) handleDecode(text);
                }
            });
        }
    }

    public abstract int getLayoutId();

    /** Called after setContentView(getLayoutId()); subclasses look up their views here. */
    public void initView() {
    }

    /** The text of the scanned QR code. */
    public abstract void handleDecode(String data);

    private static String decode(String imagePath) {
        // Read here and decoded from memory: the file stream that decodeFile opens is not needed.
        Bitmap bitmap = null;
        try {
            byte[] data = Files.readAllBytes(new File(imagePath).toPath());
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + imagePath, e);
        }
        if (bitmap == null) {
            Log.w(TAG, "no image at " + imagePath);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            Log.w(TAG, "no QR code found in " + imagePath, e);
            return null;
        }
    }
}
