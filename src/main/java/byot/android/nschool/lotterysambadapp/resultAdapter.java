/*
 * Adapter that builds one row per entry of filenames, each with the same icon and the entry's
 * text, and a white background on even rows.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class resultAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> filenames;
    private LayoutInflater inflater;
    /**
     * Of these five drawables, only index 2 is used, for every row.
     */
    private int[] icons = {R.drawable.todayresults,R.drawable.oldresults,R.drawable.subscribe,R.drawable.upcoming,R.drawable.upcoming};

    public resultAdapter(Activity context, ArrayList<String> filenames) {
        this.context = context;

        inflater = LayoutInflater.from(this.context);
        this.filenames = filenames;
    }

    @Override
    public int getCount() {
        return filenames.size();
    }

    /**
     * getItem and getItemId return fixed placeholders, so callers must read filenames directly by
     * position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is not used, so no background
        // or text carries over between positions.
        View row = inflater.inflate(R.layout.filelists_adapter, null);
        LinearLayout linear=row.findViewById(R.id.linear);
        ImageView icon = row.findViewById(R.id.madaptImageview);
        TextView fileNames = row.findViewById(R.id.madaptTextview);
        icon.setImageResource(icons[2]);
        fileNames.setText(filenames.get(i));
        // Even rows get a white background
        if (i%2==0){
            linear.setBackgroundResource(R.color.colorWhite);
        }

        return row;
    }

}
