/*
 * Shows a grid of three document cards above an ad image loaded without caching, each card opening
 * its own activity. NotificationAdapter supplies a fixed title and icon for each position. The
 * click handler maps positions 0, 1 and 2 to OldRules_, Rules_ and Order_.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class UpcomingFragment extends BaseFragment {
    private GridView imageGrid;
    private ImageView adimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.upcomings_layout, container, false);
        getActionBar().setTitle("Lottery Notifications");
        imageGrid = view.findViewById(R.id.pdfGrid);
        adimg = view.findViewById(R.id.upcome_adimg);

        Picasso.with(getActivity())
                .load("http://www.newspaper.example/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);
        NotificationAdapter adapter = new NotificationAdapter(getActivity());
        imageGrid.setAdapter(adapter);
        return view;
    }

    private class NotificationAdapter extends BaseAdapter {
        /**
         * Parallel arrays indexed by position; getCount uses files.length, so images must have at
         * least as many entries.
         */
        int[] images = {R.drawable.pdfs, R.drawable.pdfs, R.drawable.pdfs};
        String[] files = {"Lotteries (Regulation) Act, 1998", "The Lotteries (Regulation) Rules, 2010", "Supreme Court Order"};

        private LayoutInflater inflater;
        private Context context;

        public NotificationAdapter(Activity activity) {
            this.context = activity;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int i) {
            // No item objects or ids are exposed; the grid relies only on getCount and getView.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View row = inflater.inflate(R.layout.gridicn_adapter, null);

            CardView cardView = row.findViewById(R.id.card_views);
            ImageView imageView = row.findViewById(R.id.pdfsimg);
            TextView textView = row.findViewById(R.id.pdfids);

            imageView.setImageResource(images[i]);
            textView.setText(files[i]);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent;

                    // i is the final position captured when the row was built, so each card opens
                    // the activity for its own slot; a position above 2 does nothing.
                    switch (i) {
                        case 0:
                            intent = new Intent(getActivity(), OldRules_.class);
                            startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(getActivity(), Rules_.class);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(getActivity(), Order_.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            return row;
        }
    }
}
