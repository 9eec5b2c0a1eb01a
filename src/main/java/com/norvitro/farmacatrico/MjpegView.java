/*
 * Shows a stream of bitmaps on a SurfaceView, using one background FrameThread that pulls each
 * frame from the MjpegFrameReader. It then places the frame with computeDestRect and draws it
 * under a lock on the surface holder. The running and surfaceReady flags are written by the
 * UI-side callbacks and read by that thread. setSource starts drawing, and stop() or surface
 * destruction ends it. Because a Java Thread can be started only once, every restart after stop()
 * builds a new FrameThread. The last frame is kept as a copy for callers, and a frame can be saved
 * to DCIM on request.
 */
package com.norvitro.farmacatrico;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.ui.MjpegFrameReader;

import java.io.IOException;

public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {
	public SurfaceHolder			surfaceHolder;
	public FrameThread				streamThread;
	public MjpegFrameReader			source			= null;
	/**
	 * Volatile because the render thread reads these flags that UI-thread callbacks set; clearing
	 * running ends its loop.
	 */
	public volatile boolean			running			= false;
	public volatile boolean			surfaceReady	= false;
	/**
	 * Set by stop() only when drawing was running, so the next setSource builds and starts a fresh
	 * thread instead of restarting the old one.
	 */
	public boolean					pending_restart	= false;

	//Bitmap
	public Bitmap					frame			= null;
	public Bitmap					temporaryBitmap	= null;
	public int						bitmap_width	= 640;
	public int						bitmap_height	= 480;
	public int						offset_x		= 0;
	public int						offset_y		= 0;
	public int						surface_width;
	public int						surface_height;
	/**
	 * Chooses the layout in computeDestRect: 1 centres the frame at its own size, 4 fits it
	 * keeping its aspect ratio, and 8 stretches it over the whole surface.
	 */
	public int						displayMode;
	/**
	 * When this is 1, the render thread saves the next frame it reads and resets the value to 0.
	 */
	public int						saveRequested	= 0;

	//Context
	public Context					context			= null;
	public static final int			ZERO			= 0;

	public MjpegView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = getHolder();
		this.context = context;
		surfaceHolder.addCallback(this);
		streamThread = new FrameThread(surfaceHolder);
		setFocusable(true);
		displayMode = 1;
		surface_width = getWidth();
		surface_height = getHeight();
	}

	public void setSource(MjpegFrameReader source) {
		this.source = source;
		// On the first call the thread from the constructor is started, or a new one if an earlier
		// stop() cleared it while not running. A null source starts nothing.
		if (!pending_restart) {
			if (this.source != null) {
				running = true;
				if (streamThread == null) {
					streamThread = new FrameThread(surfaceHolder);
				}
				streamThread.start();
			}
		} else {
			if (pending_restart && this.source != null) {
				running = true;
				SurfaceHolder holder = getHolder();
				holder.addCallback(this);
				streamThread = new FrameThread(holder);	//New FrameThread
				streamThread.start();
				pending_restart = false;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int f, int w, int h) {
		if (streamThread != null) {
			// Locks the same holder the render loop holds while drawing, so the size never changes
			// in the middle of a draw. The destination rectangle is computed once per thread, so a
			// later size change is not applied to it.
			synchronized (streamThread.holder) {
				surface_width = w;
				surface_height = h;
			} //closing synchronized.
		}
	}

	public void stop() {
		//This function stops and cleans resources used.
		if (running) {
			pending_restart = true;
		}
		running = false;
		// The source is closed first, so a thread waiting on a stalled stream gets an IOException
		// and leaves its read loop.
		if (source != null) {
			try {
				source.close();
			} catch (IOException e1) {
			}
		}
		if (streamThread != null) {
			boolean retry = true;
			// The join is retried until it completes without interruption.
			while (retry) {
				try {
					streamThread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
			streamThread = null;
		}
		source = null;
	}

	/**
	 * Returns the mutable copy of the most recent frame, or null before the first frame has been
	 * read.
	 */
	public Bitmap getTemporaryBMP() {
		if (temporaryBitmap != null) {
			return temporaryBitmap;
		} else {
			return null;
		}
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public class FrameThread extends Thread {
		public boolean		calculated	= false;
		public Rect			destRect	= null;
		public final SurfaceHolder holder;

		/**
		 * Also stores the offsets in the view's fields. Mode 1 with a 640x480 frame on a 1080x1920
		 * surface gives offsets (220, 720). Mode 4 gives 1080/(640/480)=810 for the height, which
		 * fits 1920, so the rectangle is (0, 555, 1080, 1365). Any other mode returns null.
		 */
		public final Rect computeDestRect(int width, int height) {
			//Calculate offset & dest dimensions depending on display mode
		Rect rect = null;
		if (displayMode == 1) {
			// centered, original size
				offset_x = (surface_width/2) - (width/2);
				offset_y = (surface_height/2) - (height/2);

				rect = new Rect(offset_x, offset_y, offset_x + width, offset_y + height);
			} else {
				if (displayMode == 4) {
				// scaled to fit the surface, keeping the aspect ratio
					int dstWidth, dstHeight;
					float wRatio = (float)width / (float)height;
					dstHeight = (int)((float)surface_width / wRatio);
					dstWidth = surface_width;
					// If the full-width height is too tall, the width is derived from the surface
					// height instead, so both dimensions stay inside the surface.
					if (dstHeight > surface_height) {
						dstWidth = (int)((float)surface_height * wRatio);
						dstHeight = surface_height;
					}
					offset_x = (surface_width/2) - (dstWidth/2);
					offset_y = (surface_height/2) - (dstHeight/2);

					rect = new Rect(offset_x, offset_y, offset_x + dstWidth, offset_y + dstHeight);
				} else {
					if (displayMode == 8) {
					// stretched over the whole surface
						offset_x = 0;
						offset_y = 0;

						rect = new Rect(0, 0, surface_width, surface_height);
					}
				}
		}

			return rect;
		}

		public final void saveFrame(Bitmap bmp) {
			String extension	= ".jpg";
			// The name comes from the current time in milliseconds, for example IMG_<millis>.jpg,
			// inside the public DCIM folder.
			String filepath		= "IMG_" + System.currentTimeMillis() + extension;
			String folder		= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
			app.image.ImageSaver.saveBitmap(bmp, folder, filepath);

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, filepath);
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				//Aggiunge la foto nella galleria di foto attraverso l'indice
		}

		public FrameThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		@Override
		public void run() {
			Canvas c = null;
			Paint p = new Paint();

			// Loops until running is cleared, drawing only while the surface exists.
			while (running) {
				if (surfaceReady) {
					c = null;
					try {
						if (frame == null) {
							frame = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);
							//Initial value is 640x480. See above.
						}
						// A read that fails with IOException, including one caused by stop()
						// closing the source, is caught below and the loop checks running again.
						frame = source.readFrame();
						if (frame != null) {
							temporaryBitmap = frame.copy(Bitmap.Config.ARGB_8888, true);
							if (saveRequested == 1) {
								saveRequested = 0;
								saveFrame(frame);
							}
							// The rectangle is computed from the size of the first frame only, and
							// that size is reused for later frames.
							if (!calculated) {
								calculated = true;
								destRect = computeDestRect(frame.getWidth(), frame.getHeight());
							}
							c = this.holder.lockCanvas();
							synchronized (this.holder) {
								// Black is painted first so the areas outside destRect, left by
								// modes 1 and 4, are cleared.
								c.drawColor(Color.BLACK);
								c.drawBitmap(frame, null, destRect, p);
							}
						}
					} catch (IOException e) {
					} finally {
						// The canvas is posted in finally so it is released even when a read fails
						// partway through the step.
						if (c != null) {
							this.holder.unlockCanvasAndPost(c);
							c = null;
						}
					}
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		// Without a surface there is nothing to draw on, so the thread is stopped. A later
		// setSource starts a new one.
		stop();
	}
}
