/*
 * Shows a camera preview on a SurfaceView, tries to decode a QR code from every preview frame and
 * writes each decoded text into the result view. The camera is opened in onResume and released in
 * onPause, and the surface may be created before or after that. hasSurface and the camera null
 * check together make startPreview run once both exist, whichever comes last.
 */
package com.belvoria.view.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.utils.Util;

import java.io.IOException;

/**
 * 二维码扫描：后置摄像头预览，逐帧解码
 */
@ContentView(R.layout.scan_capture)
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(R.id.capture_preview)
	private SurfaceView capture_preview;
	@ViewInject(R.id.capture_scan_result)
	private TextView capture_scan_result;

	private Camera camera;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to restart the
	 * preview when the surface survived a pause.
	 */
	private boolean hasSurface;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		capture_preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() opens the first back-facing camera. If it throws, camera stays null
			// from the last onPause, so no callback or preview is set up.
			camera = Camera.open();
		} catch (RuntimeException e) {
			Util.show("无法打开摄像头");
			return;
		}
		// The callback is registered before the preview starts, so the first frame already reaches
		// onPreviewFrame.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(capture_preview.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release, so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Util.show("无法打开摄像头");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每一帧预览交给解码，解出的文字显示出来 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is read from the camera parameters on every frame, because the decoder
		// needs the frame's width and height to read the buffer.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			capture_scan_result.setText(text);
		}
	}

	/**
	 * 解码一帧YUV预览数据
	 * 
	 * @return 二维码内容，没有识别到时为null
	 */
	private String decode(byte[] data, int width, int height) {
		// The crop covers the whole frame (0, 0, width, height), and false means no horizontal
		// mirroring; only the luminance plane at the start of the YUV data is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				width, height, 0, 0, width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)))
					.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset runs in finally, so state from one frame never carries into the next.
			reader.reset();
		}
	}
}
