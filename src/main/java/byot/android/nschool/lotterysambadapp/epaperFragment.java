/*
 * Shows a grid of e-paper pages under an advertisement image. onCreateView loads the ad with no
 * caching, then getRetrofitImage requests the page list asynchronously. Its callback copies each
 * result's name into weburl, binds an epaperAdapter to the grid and installs a click listener. The
 * listener reads weburl at tap time and hands the whole list to ImageLoadActivity, so the grid and
 * the viewer see the same names in the same order.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class epaperFragment extends BaseFragment {
    private GridView imageGrid;
    private Button epaper;
    private ImageView adimg;
   /**
    * Page names from the latest reply, in server order. The response callback fills it, and the
    * click listener reads it by grid position.
    */
   private ArrayList<String> weburl = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaper_layout, container, false);
        imageGrid = view.findViewById(R.id.imageGrid);
        epaper = view.findViewById(R.id.epaperbutton);
        adimg=view.findViewById(R.id.epaper_adimg);
        // Both memory and network caches are bypassed, so a new image published at the same
        // address shows on each visit instead of a stored copy.
        Picasso.with(getActivity())
                .load("http://www.results-portal.example/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);

        getActionBar().setTitle("E - Paper");
        // This only starts the request. The grid stays empty until the callback binds an adapter,
        // and it stays empty if the call fails, which is only logged.
        getRetrofitImage();

                return view;
    }

    private void getRetrofitImage() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.results-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitObjectAPI service = retrofit.create(RetrofitObjectAPI.class);
        Call<ImageList> call = service.getImageDetails();
        call.enqueue(new Callback<ImageList>() {
            @Override
            public void onResponse(Call<ImageList> call, Response<ImageList> response) {
                // An error status has no body, and a screen the user has left has no activity.
                if (response.body() == null || getActivity() == null) {
                    return;
                }
                List<IResult> iResult = response.body().getIResult();
                // Taken from the reply before the loop, so it equals the number of names the loop
                // adds to weburl.
                int size=iResult.size();
                // The list outlives the view, so names from an earlier reply are dropped first.
                weburl.clear();
                for (int i=0;i<iResult.size();i++){
                        String name=iResult.get(i).getName();
                        weburl.add(name);
                }
               epaperAdapter epapadapter=new epaperAdapter(getActivity(),size,weburl);
                imageGrid.setAdapter(epapadapter);
                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       String selects=weburl.get(position);
                          Intent intent=new Intent(getActivity(),ImageLoadActivity.class);
                        intent.putExtra("selects", selects);
                        // Tapping the second of three pages sends selects = weburl[1], place = 1
                        // and size = "3". Size goes as a String, so the receiver must read it back
                        // as one.
                        intent.putExtra("place",position);
                        intent.putExtra("size",""+weburl.size());
                        // Every page URL is passed under its index as the key
                        for(int i=0;i<weburl.size();i++){
                            String ids=weburl.get(i);
                            intent.putExtra(String.valueOf(i),ids);
                        }
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(Call<ImageList> call, Throwable t) {
                Log.d("onFailure", t.toString());
            }
        });

    }
}
