/*
 * Results archive screen: shows the same advert image as the main menu, loaded without caching,
 * then places an oldpageone fragment into the oldframes area of its own layout.
 */
package byot.android.nschool.lotterysambadapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class OldFragment extends BaseFragment {
    private ImageView adimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view =(ViewGroup)inflater.inflate(R.layout.oldresults_layout,container,false);
        adimg=view.findViewById(R.id.old_adimg);
        Picasso.with(getActivity()).load("http://www.lotterysambad.com/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);
        oldpageone fragment=new oldpageone();
        // The transaction goes through the activity's fragment manager, not
        // getChildFragmentManager(), into a container that lives inside this fragment's view.
        getFragmentManager().beginTransaction().replace(R.id.oldframes,fragment).commit();
        return view;
    }
}
