// Stand-in for the camera/gallery image picker library the app calls (no served package does
// it; the camera and gallery are the device's). openPicker asks the system for an image from the
// gallery or the camera, with request code 234; getPickedBitmap reads the image the chosen app, or
// a test, sends back: a content Uri, or the camera's "data" thumbnail.
package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.InputStream;

public final class ImagePickerHelper {
    public static final int REQUEST_CODE = 234;

    private ImagePickerHelper() {
    }

    public static void openPicker(Activity activity, String title) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    /** The picked image, or null when the result is not a picked image or cannot be read. */
    public static Bitmap getPickedBitmap(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return null;
        if (data.getData() != null) {
            try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("ImagePickerHelper", "Cannot read " + data.getData(), e);
                return null;
            }
        }
        Bundle extras = data.getExtras();
        Object thumbnail = extras == null ? null : extras.get("data");
        return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
    }
}
