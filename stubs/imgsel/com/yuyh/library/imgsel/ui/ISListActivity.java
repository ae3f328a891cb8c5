/*
 * Stand-in for ImageSelector's ISListActivity (not the library's code). It has no gallery of its
 * own: it opens the system image picker (ACTION_GET_CONTENT for images, ACTION_PICK from the media
 * store if nothing answers that), copies each picked image into the app's cache as a file (centre-
 * cropped to cropSize when needCrop is set) and returns the file paths under the "result"
 * string-list extra with RESULT_OK. A cancelled pick returns RESULT_CANCELED. It must be declared
 * in the app's manifest.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the config from the launching intent, falling back to Builder defaults when it is absent.
 * It starts the picker only on a fresh start, so an activity recreated after a configuration
 * change does not launch a second picker and waits for the pending result instead. It keeps at
 * most maxNum copied paths, or only one when multiSelect is off. It answers RESULT_CANCELED when
 * no picked image could be copied.
 */
public class ISListActivity extends Activity {

    public static final String INTENT_CONFIG = "config";
    public static final String INTENT_RESULT = "result";
    private static final int PICK = 1;

    private ISListConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        if (config.title != null) {
            setTitle(config.title);
        }
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.multiSelect && config.maxNum > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
            } catch (ActivityNotFoundException none) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = config.multiSelect ? Math.max(1, config.maxNum) : 1;
            for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                String path = toFile(uris.get(i), i);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(INTENT_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Copies (or crops) the picked image into the cache and returns the file path, or null. */
    private String toFile(Uri uri, int index) {
        File dir = new File(getCacheDir(), "imgsel");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            if (config.needCrop) {
                Bitmap source = BitmapFactory.decodeStream(in);
                if (source == null) {
                    return null;
                }
                Bitmap cropped = crop(source);
                try (OutputStream os = new FileOutputStream(out)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } else {
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private Bitmap crop(Bitmap source) {
        int aspectX = Math.max(1, config.aspectX);
        int aspectY = Math.max(1, config.aspectY);
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap cut = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        if (config.outputX > 0 && config.outputY > 0) {
            return Bitmap.createScaledBitmap(cut, config.outputX, config.outputY, true);
        }
        return cut;
    }
}
