/*
 * Loads, encodes, crops and rescales bitmaps, and maps ids to JPEG files in an app-private
 * "imageDir" directory. saveImage writes to the same path that getImagePathById builds, so a saved
 * client photo can be found again from its id.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class ImageUtils {

	public static String PHOTO_PREFIX = "PHOTO_CLIENT_";
	/**
	 * Width in pixels that scaleBitmap scales to; the height follows the aspect ratio.
	 */
	private static Double TARGET_WIDTH = 256d;

	public static Bitmap loadBitmap(String path) {
		File imgFile = new File(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// decodeFile returns null when the file is missing or cannot be decoded.
			return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }
	public static byte[] bitmapToBytes(Bitmap pBitmap) {
		Log.v("UtilImage","getByteFromBitmap");
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect here.
		pBitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
		return blob.toByteArray();
	}

	public static Bitmap toCircle(Bitmap bitmap) {
		int dimension = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Crops the centre to a square the size of the shorter side, e.g. 300x200 becomes 200x200.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, dimension, dimension);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The oval is drawn filled, before the stroke style is set, and serves only as an alpha
		// mask.
		canvas.drawOval(rectF, paint);
		paint.setColor(0xFF0000FF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4.0f);

		// SRC_IN keeps bitmap pixels only where the oval is opaque, so the corners stay
		// transparent from drawARGB.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	public static String getImageDir(Context context) {
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()){
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
	}
	public static String getImagePath(Context context, String pPaqueteId) {
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()){
            directory.mkdirs();
        }
        // Files here are named by the given id alone, without PHOTO_PREFIX, so they never clash
        // with the client photos from getImagePathById.
        File mypath = new File(directory, pPaqueteId + ".jpg");
        return mypath.getAbsolutePath();
	}
	public static String getImagePathById(Context context, int pClientId) {
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        if (!directory.exists()){
            directory.mkdirs();
        }
        File mypath = new File(directory, PHOTO_PREFIX + pClientId + ".jpg");
        return mypath.getAbsolutePath();
	}
	public static boolean saveImage (Context context, Bitmap pImageBitmap, int pClientId) {
		FileOutputStream fos = null;
		try {
			File mypath = new File(getImagePathById(context, pClientId));
			fos = new FileOutputStream(mypath);
			// Writes the image as JPEG at full quality; any exception closes the stream quietly
			// and returns false.
			pImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			return false;
		}
	}
	public static Bitmap scaleBitmap (Bitmap pImageBitmap){
		Log.v("UtilImage","subReescalarBitmap");
        Double originWidth, originHeight, finalHeight, finalWidth;
        finalWidth = Double.valueOf(TARGET_WIDTH);
        originWidth = Double.valueOf(pImageBitmap.getWidth());
        originHeight = Double.valueOf(pImageBitmap.getHeight());
        // Keeps the aspect ratio: for a 1024x768 bitmap the height is 768 / (1024 / 256) = 192,
        // giving 256x192.
        finalHeight = originHeight / ( originWidth / finalWidth );
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(pImageBitmap, finalWidth.intValue(), finalHeight.intValue(), true);
        ByteArrayOutputStream blob=new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
        return scaledBitmap;
    }
}
