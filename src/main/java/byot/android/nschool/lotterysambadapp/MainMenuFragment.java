/*
 * Builds the start menu from a four-item grid, an e-paper button and an advertisement image. Each
 * grid tap and the e-paper button launch HomePageActivity with a "fragKey" extra naming the
 * screen, and HomePageActivity uses that key to choose its fragment. Grid positions follow the
 * order of GridMenuAdapter's labels, so positions 0 to 3 map to today, old, subscribe and
 * upcoming.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class MainMenuFragment extends BaseFragment{
    private GridView menuGrid;
    private LinearLayout epaper;
    private ImageView adimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.mainmenu_layout, container, false);
        menuGrid = view.findViewById(R.id.mainMenuGrid);
        epaper = view.findViewById(R.id.epaperbutton);
        adimg=view.findViewById(R.id.home_adimg);
        // skipMemoryCache with NO_CACHE on both memory and network policy makes Picasso fetch the
        // advert over the network each time, so a changed image appears on the next open.
        Picasso.with(getActivity()).load("http://www.lotterysambad.com/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);
        // The adapter's count of 4 limits the click positions to 0–3, which the checks below
        // cover.
        GridMenuAdapter gridAdapter = new GridMenuAdapter(getActivity());
        menuGrid.setAdapter(gridAdapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each branch starts a new HomePageActivity, so returning from it lands back on
                // this menu.
                if (i==0){
                    Intent intent=new Intent(getActivity(),HomePageActivity.class);
                    intent.putExtra("fragKey","today");
                    startActivity(intent);
                }
                if(i==1){
                    Intent intent=new Intent(getActivity(),HomePageActivity.class);
                    intent.putExtra("fragKey","old");
                    startActivity(intent);
                }
                if(i==2){
                    Intent intent=new Intent(getActivity(),HomePageActivity.class);
                    intent.putExtra("fragKey","subscribe");
                    startActivity(intent);
                }
                if(i==3){
                    Intent intent=new Intent(getActivity(),HomePageActivity.class);
                    intent.putExtra("fragKey","upcoming");
                    startActivity(intent);
                }
            }
        });
        // Uses the "epaper" key, which HomePageActivity maps to epaperFragment.
        epaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),HomePageActivity.class);
                intent.putExtra("fragKey","epaper");
                startActivity(intent);
            }
        });

        return view;
    }
}
