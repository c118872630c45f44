/*
 * Opens the camera when the view is built and follows the surface's lifecycle: creation binds the
 * surface as the preview display, each size change starts the preview, and destruction stops it.
 */
package com.draverel.pro_earth;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview for devices without a light sensor. It holds the open camera that MainActivity
 * starts and takes pictures with.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	Camera camera;

	public Preview(Context context) {
		super(context);
		camera = Camera.open();
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// A surface reports at least one size change after its creation, so the preview starts
		// only once the display is bound and sized.
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera stays open: MainActivity takes pictures with it when it shows again.
		camera.stopPreview();
	}
}
