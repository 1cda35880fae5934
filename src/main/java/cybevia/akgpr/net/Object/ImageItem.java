/*
 * holds one bitmap for a grid cell shown by GridViewAdapter.
 */
package cybevia.akgpr.net.Object;

import android.graphics.Bitmap;

public class ImageItem {
    public Bitmap Image;

    public ImageItem(Bitmap image) {
        Image = image;
    }
}
