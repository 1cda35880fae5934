/*
 * binds a list of ImageItem bitmaps to grid cells, reusing cells handed back by the grid and
 * setting each cell's image view to its item's bitmap.
 */
package cybevia.akgpr.net.Adapter;

import cybevia.akgpr.net.Object.ImageItem;
import cybevia.akgpr.net.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

// shows each picture of the avatar grid in its own layout

public class GridViewAdapter extends ArrayAdapter<ImageItem> {

    /**
     * the layout inflated for every new cell; it must hold an ImageView with id image, or the cast
     * and lookup in getView fail.
     */
    int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // a new cell is built only when no recycled view is given, so scrolling reuses cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        image.setImageBitmap(getItem(position).Image);
        return convertView;
    }
}
