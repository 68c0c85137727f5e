/*
 * Small working replacement for uCrop's UCropFragment (see UCrop). It shows the part of the image
 * that will be kept (the centred crop, dimmed outside a circle when asked, with a grid when asked);
 * cropAndSaveImage() decodes the source (turned upright by its EXIF orientation), crops it centred
 * to the aspect ratio, scales it down within the maximum size and writes it to the destination in
 * the chosen format and quality, off the main thread. The host hears the result through
 * UCropFragmentCallback: RESULT_OK with the output URI, or UCrop.RESULT_ERROR with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropFragment extends Fragment {
    private static final int PREVIEW_MAX_SIZE = 1024;

    private UCropFragmentCallback callback;

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    static UCropFragment newInstance(Bundle uCrop) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(uCrop);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) getParentFragment();
        } else if (context instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement UCropFragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // uCrop's own crop view lets the user move, zoom and rotate the image; this preview is a
        // fixed ImageView, so the kept area is always the centred crop.
        PreviewView preview = new PreviewView(inflater.getContext(),
                args.getBoolean(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER), args.getBoolean(UCrop.Options.EXTRA_SHOW_CROP_GRID, true));
        preview.setBackgroundColor(Color.BLACK);
        ContentResolver resolver = inflater.getContext().getContentResolver();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bitmap = crop(resolver, args, PREVIEW_MAX_SIZE);
                main.post(() -> preview.setImageBitmap(bitmap));
            } catch (IOException | RuntimeException e) {
                main.post(() -> finish(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e)));
            }
        }, "UCropPreview").start();
        return preview;
    }

    public void cropAndSaveImage() {
        Bundle args = requireArguments();
        ContentResolver resolver = requireContext().getContentResolver();
        Handler main = new Handler(Looper.getMainLooper());
        callback.loadingProgress(true);
        new Thread(() -> {
            Intent result = new Intent();
            int resultCode = Activity.RESULT_OK;
            try {
                Bitmap bitmap = crop(resolver, args, 0);
                Uri output = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                        args.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name()));
                try (OutputStream out = resolver.openOutputStream(output)) {
                    if (out == null || !bitmap.compress(format, args.getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), out)) {
                        throw new IOException("Cannot write the cropped image to " + output);
                    }
                }
                // The result carries only the output URI; uCrop's also holds the crop aspect
                // ratio, the output width and height and the crop offsets.
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            } catch (IOException | RuntimeException e) {
                resultCode = UCrop.RESULT_ERROR;
                result.putExtra(UCrop.EXTRA_ERROR, e);
            }
            int code = resultCode;
            main.post(() -> finish(code, result));
        }, "UCrop").start();
    }

    private void finish(int resultCode, Intent data) {
        if (callback != null) {
            callback.loadingProgress(false);
            callback.onCropFinish(new UCropResult(resultCode, data));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * The source, upright, cropped centred to the aspect ratio and scaled down within the maximum
     * size (and within limit, when it is above zero).
     */
    static Bitmap crop(ContentResolver resolver, Bundle args, int limit) throws IOException {
        Uri input = args.getParcelable(UCrop.EXTRA_INPUT_URI);
        int maxWidth = args.getInt(UCrop.EXTRA_MAX_SIZE_X);
        int maxHeight = args.getInt(UCrop.EXTRA_MAX_SIZE_Y);
        if (limit > 0) {
            maxWidth = maxWidth > 0 ? Math.min(maxWidth, limit) : limit;
            maxHeight = maxHeight > 0 ? Math.min(maxHeight, limit) : limit;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode the image " + input);
        }
        // Decoding at a fraction of the size is enough while the shorter side still covers the
        // larger maximum.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int shorter = Math.min(bounds.outWidth, bounds.outHeight);
        while (maxWidth > 0 && maxHeight > 0 && shorter / (decode.inSampleSize * 2) >= Math.max(maxWidth, maxHeight)) {
            decode.inSampleSize *= 2;
        }
        Bitmap source;
        try (InputStream in = open(resolver, input)) {
            source = BitmapFactory.decodeStream(in, null, decode);
        }
        if (source == null) {
            throw new IOException("Cannot decode the image " + input);
        }
        int degrees;
        try (InputStream in = open(resolver, input)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotations are applied; mirrored EXIF orientations come out unmirrored
            // here, whereas uCrop also flips them.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees != 0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(degrees);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true);
        }

        int width = source.getWidth();
        int height = source.getHeight();
        float aspectX = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X);
        float aspectY = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                cropWidth = Math.max(1, Math.round(height * aspectX / aspectY));
            } else {
                cropHeight = Math.max(1, Math.round(width * aspectY / aspectX));
            }
        }
        float scale = 1f;
        if (maxWidth > 0 && cropWidth * scale > maxWidth) {
            scale = maxWidth / (float) cropWidth;
        }
        if (maxHeight > 0 && cropHeight * scale > maxHeight) {
            scale = maxHeight / (float) cropHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /** The crop shown as it will be kept, with the dimmed layer and grid drawn over it. */
    private static class PreviewView extends ImageView {
        private final boolean circle;
        private final boolean grid;
        private final Paint dim = new Paint();
        private final Paint line = new Paint();

        PreviewView(Context context, boolean circle, boolean grid) {
            super(context);
            this.circle = circle;
            this.grid = grid;
            setScaleType(ScaleType.FIT_CENTER);
            dim.setColor(0x8C000000);
            line.setColor(Color.WHITE);
            line.setStrokeWidth(1f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getDrawable() == null) {
                return;
            }
            RectF area = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(area);
            if (circle) {
                Path outside = new Path();
                outside.setFillType(Path.FillType.INVERSE_WINDING);
                outside.addOval(area, Path.Direction.CW);
                canvas.drawPath(outside, dim);
            }
            if (grid) {
                for (int i = 1; i < 3; i++) {
                    float x = area.left + area.width() * i / 3;
                    float y = area.top + area.height() * i / 3;
                    canvas.drawLine(x, area.top, x, area.bottom, line);
                    canvas.drawLine(area.left, y, area.right, y, line);
                }
            }
        }
    }
}
