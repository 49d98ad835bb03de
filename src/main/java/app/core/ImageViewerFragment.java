/*
 * Shows one stored image from the vault directory as a zoomable page. The bitmap is loaded and
 * downscaled when the view is created, and recycled when the view is destroyed. onCreateView
 * resolves the file name, from the constructor or the arguments bundle. loadBitmap then reads the
 * whole file and hands it to decodeScaled, or falls back to a default picture when the file is
 * missing or too short. Rotation calls replace the bitmap with a rotated copy and push it into the
 * zoom view, while rotation keeps the net angle for resetRotation. Rotation needs onCreateView to
 * have run, because rotateBitmap uses zoomView.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.zoom.ZoomImageView;

/**
 * Lint check is suppressed because of the one-argument constructor. It also keeps fileName in the
 * arguments, so an instance the system remakes with the no-argument constructor reads it back in
 * onCreateView.
 */
@SuppressLint("ValidFragment")
public class ImageViewerFragment extends Fragment implements ViewerPage {

	/**
	 * Base name without extension; the file read is VAULT_DIR, a separator, this name and ".glfx".
	 */
	private String fileName;
	private ZoomImageView zoomView;
	/**
	 * Set by loadBitmap, swapped for a new rotated bitmap on each turn, and recycled and nulled in
	 * onDestroyView.
	 */
	private Bitmap bitmap;
	/**
	 * This page's accumulated rotation; each left turn subtracts 90.
	 */
	private int rotation = 0;
	
	public ImageViewerFragment(){}
	
	public ImageViewerFragment(String fileName) {
		this.fileName = fileName;
		Bundle args = new Bundle();
		args.putString("fileName", fileName);
		setArguments(args);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments are read only when the field is unset, so a name passed to the constructor
		// takes precedence.
		if (fileName == null && getArguments() != null) fileName = getArguments().getString("fileName");
		View view = inflater.inflate(R.layout.show_image_layout, container, false);
		// The bitmap has to be loaded before setImageBitmap below; the activity supplies the
		// resources and the screen width.
		loadBitmap(getActivity());
		zoomView = (ZoomImageView) view.findViewById(R.id.zoomView);
		zoomView.setImageBitmap(bitmap);
		return view;
	}

	private void loadBitmap(Context context) {
		File origFile = new File(ImageHideTask.VAULT_DIR + File.separator + this.fileName + ".glfx");
        if (origFile.exists()) {
            // The buffer holds the whole file at once, with the long length cast to int.
            byte[] fileData = new byte[(int) origFile.length()];
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(origFile));
                bis.read(fileData, 0, fileData.length);
                bis.close();
            } catch (Exception e) {
            }
            // More than 5 bytes are needed because decodeScaled skips the first 5; a file of 5
            // bytes or fewer shows the default picture.
            if (fileData != null && fileData.length > 5) {
            bitmap = decodeScaled(fileData, context.getResources().getDisplayMetrics().widthPixels);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_picture);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_picture);
        }		
	}
	
	// Decodes the data after its 5-byte header, halving the sample size until it fits maxWidth
	private Bitmap decodeScaled(byte[] data, int maxWidth) {
	    BitmapFactory.Options bounds = new BitmapFactory.Options();
	    bounds.inJustDecodeBounds = true;
	    bounds.inDither = true;
	    // This first pass only fills outWidth and outHeight without allocating pixels.
	    BitmapFactory.decodeByteArray(data, 5, data.length - 5, bounds);
	    int originalSize = bounds.outWidth;
	    // The target is the smaller of the screen width and the image width.
	    int width = maxWidth > originalSize ? originalSize : maxWidth;

	    int inSampleSize = 1;
	    // Example: image 4000 wide, screen 1080: 2000 > 1080 gives size 2000 and sample 2; 1000 is
	    // not > 1080, so sample 2 decodes about 2000 wide. When the bounds pass fails, outWidth is
	    // not positive and the sample stays 1.
	    while (originalSize > 0 && originalSize / 2 > width) {
	        originalSize /= 2;
	        inSampleSize *= 2;
	    }
	    bounds.inJustDecodeBounds = false;
	    bounds.inDither = false;
	    bounds.inSampleSize = inSampleSize;
	    // Turning off density scaling keeps the decoded size set only by inSampleSize.
	    bounds.inScaled = false;
	    bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;

	    return BitmapFactory.decodeByteArray(data, 5, data.length
	            - 5, bounds);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Once nulled, getSizeText returns "" and rotations keep a null bitmap until onCreateView
        // loads it again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void rotateLeft() {
		// The sum is never wrapped, so after five left turns it is -450; resetRotation then
		// rotates by 450, which rotateBitmap reduces to 90.
		rotation += -90;
		rotateBitmap(-90);
	}
	
	private void rotateBitmap(int v) {
		Matrix matrix = new Matrix();
        // Java's remainder keeps the sign, so the angle stays between -359 and 359.
        matrix.postRotate(v % 360);
        if (bitmap != null) {
        	// createBitmap returns a new bitmap; width and height swap on a 90-degree turn.
        	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  bitmap.getHeight(), matrix, false);
        }
        zoomView.setImageBitmap(bitmap);
	}
	
	/**
	 * reset only zeroes the counter; the returned bitmap stays as currently rotated.
	 */
	public Bitmap getBitmap(boolean reset) {
		if (reset) {
			rotation = 0;
		}
		return bitmap;
	}
	
	public String getFileName() {
		return this.fileName;
	}

	
	/**
	 * Gives the decoded size, for example "1080 x 720", which can be smaller than the stored image
	 * because of sampling; "" when there is no bitmap.
	 */
	public String getSizeText() {
		String text = "";
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			text = width + " x " + height;			
		}
		return text;
	}

	public void resetRotation() {
		// Undoes this page's sum; after two left turns rotation is -180, so this turns by +180.
		rotateBitmap(-rotation);
		rotation = 0;
	}
	
}
