/*
 * Fills a grid with e-paper page images, loading each one with Glide from a fixed server path
 * followed by the file name at that position.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

class epaperAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private int sizes;
    private ArrayList<String> weburl;

    public epaperAdapter(Activity activity, int size, ArrayList<String> weburls) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.weburl = weburls;
        this.sizes = size;
    }

    @Override
    public int getCount() {
        // The count comes from size, not weburl, so size must not exceed weburl.size() or getView
        // throws IndexOutOfBoundsException.
        return sizes;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row, and Glide fills its image asynchronously.
        View row = inflater.inflate(R.layout.gridicon_adapter, null);
        ImageView adaptweb = row.findViewById(R.id.madaptweb);
        String url = "http://www.newspaper.example/epaper/large/" + weburl.get(i);

        Glide.with(context).load(url)
                .into(adaptweb);
        return row;
    }
}
