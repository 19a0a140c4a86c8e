/*
 * Shows the app's name and version, and turns a user-picked JSON file into cameras for the caller.
 * The import button starts the system content picker. The picked file is read whole as UTF-8 text
 * and parsed by AppUtils.toList. Each entry with a non-empty camId goes into the returned list.
 * With no usable entry, the page stays open and shows a toast.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The app's name and version. Opened for a result (the camera lists, request 25) it also imports
 * cameras: a JSON array of CameraData picked by the user goes back with result 26 as the
 * ArrayList "CameraList".
 */
public class Information extends Activity {
    static final int RESULT_IMPORTED = 26;
    private static final int PICK_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        ((TextView) findViewById(R.id.app_version_text)).setText(
                getString(R.string.app_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        findViewById(R.id.Btn_back).setOnClickListener(v -> finish());
        View importBtn = findViewById(R.id.import_camera_btn);
        // getCallingActivity is non-null only when this page was started for a result, so the
        // import button appears only then.
        if (getCallingActivity() != null) {
            importBtn.setVisibility(View.VISIBLE);
            importBtn.setOnClickListener(v -> startActivityForResult(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("application/json").addCategory(Intent.CATEGORY_OPENABLE),
                    PICK_FILE));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        ArrayList<CameraData> cameras = new ArrayList<>();
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop stops at end of stream (-1) and also on a zero-length read.
            for (int n; (n = in.read(buf)) > 0; )
                text.write(buf, 0, n);
            Collection<CameraData> read = AppUtils.toList(text.toString(StandardCharsets.UTF_8.name()), CameraData.class);
            // A null parse result leaves the list empty, and null entries or entries with a
            // missing or empty camId are dropped. For example, an array of three entries where one
            // lacks camId returns two cameras.
            if (read != null)
                for (CameraData cd : read)
                    if (cd != null && cd.camId != null && !cd.camId.isEmpty())
                        cameras.add(cd);
        } catch (Exception e) {
            // A read or parse failure is only logged; any cameras already collected are still
            // checked below.
            Log.i("Information", "import: " + e);
        }
        // With nothing to import, the page does not set result 26; it stays open, so the user can
        // pick another file.
        if (cameras.isEmpty()) {
            Toast.makeText(this, R.string.camera_list_import_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_IMPORTED, new Intent().putExtra("CameraList", cameras));
        finish();
    }
}
