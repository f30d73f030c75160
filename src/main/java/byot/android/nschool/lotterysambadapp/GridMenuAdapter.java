/*
 * Supplies the four tiles of the main menu grid, pairing each label with the icon at the same
 * index and whitening some tiles' backgrounds.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GridMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The labels and icons are parallel arrays: index i in one matches index i in the other.
     */
    private String[] menu = {" Today Results", " Old Results", " Subscribe to Us","Lottery   Notifications"};
    private int[] icons ={R.drawable.todayresults,R.drawable.oldresults,R.drawable.subscribe,R.drawable.upcoming};

    public GridMenuAdapter(Context applicationContext) {
        this.context = applicationContext;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // The count comes from menu, so icons must be at least as long, or getView throws
        // ArrayIndexOutOfBoundsException.
        return menu.length;
    }

    @Override
    public Object getItem(int i) {
        // Click handlers work from the position, so neither item nor id carries data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call; the recycled view passed in is ignored.
        view = inflater.inflate(R.layout.gridmenu_adapter, null);
        LinearLayout llgrid = view.findViewById(R.id.linear);
        ImageView icon = view.findViewById(R.id.madaptImageview);
        TextView names = view.findViewById(R.id.madaptTextview);
        icon.setImageResource(icons[i]);
        names.setText(menu[i]);

        // Positions 0 and 3 get a white background, while 1 and 2 keep whatever the layout sets.
        switch (i){
            case 0:
                llgrid.setBackgroundResource(R.color.colorWhite);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                llgrid.setBackgroundResource(R.color.colorWhite);
                break;

        }

        return view;
    }
}
