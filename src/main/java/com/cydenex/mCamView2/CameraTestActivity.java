package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydenex.mCamView2.s2Device.SVQRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner for a device's ID: the back camera's preview is read by SVQRCodeReaderView, and
 * the first code whose text is a 9-digit ID goes back as the "CameraData" it was given (a new one
 * when none), with that camId, to IdPasswordSettingsCustom (request 995).
 */
public class CameraTestActivity extends Activity {
    CameraData cd;
    boolean read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_test_activity);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        if (cd == null)
            cd = new CameraData();
        findViewById(R.id.Btn_back).setOnClickListener(v -> finish());

        SVQRCodeReaderView reader = findViewById(R.id.qrCodeReader);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setDecodeHints(hints);
        reader.setQRDecodingEnabled(true);
        reader.setAutofocusInterval(2000L);
        reader.setBackCamera();
        reader.setOnQRCodeReadListener((text, points) -> onCodeRead(text));
    }

    private void onCodeRead(String text) {
        String id = text.trim();
        if (read || !id.matches("\\d{9}"))
            return;
        read = true;
        cd.camId = id;
        Intent data = new Intent();
        data.putExtra("CameraData", cd);
        setResult(RESULT_OK, data);
        finish();
    }
}
