/*
 * Shows the result files for one lottery on one date. onCreateView reads a date, a lottery name
 * and a status from the fragment arguments, loads an uncached banner image, and uses the status to
 * start one of two Retrofit requests. Each request posts the date and name to the results
 * endpoint. Its callback copies each result's PDF file name into the filenames list, which backs
 * both the list adapter and the tap handler. A tap opens DownloadActivity with the chosen name and
 * a "today" or "old" marker that matches the request that filled the list.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResultFragment extends BaseFragment {
    private TextView text;
    private ListView filesList;
    /**
     * Row positions in the list view index straight into this list, so the adapter and the click
     * handler must both use this same instance.
     */
    private ArrayList<String> filenames;
    private ImageView adimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.reults_layout, container, false);

        filesList = rootview.findViewById(R.id.filesList);
        text = rootview.findViewById(R.id.nofileText);
        adimg=rootview.findViewById(R.id.res_adimg) ;
        // The memory cache and the network cache are both bypassed, so an image replaced at the
        // same address is fetched again each time the view is created.
        Picasso.with(getActivity())
                .load("http://www.results-portal.example/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);
        // A new list is made each time the view is created, so file names from an earlier view do
        // not carry over into this one.
        filenames = new ArrayList<>();
        getActionBar().setTitle("Results");
        Bundle bundle = getArguments();
        // The status value picks the request: "today" goes to sendLotteryvalue and "old" goes to
        // sendLotteryvalues.
        String date = bundle.getString("date");
        String lotName = bundle.getString("lname");
        String day = bundle.getString("status");
        switch (day) {

            case "today":
                sendLotteryvalue(date, lotName);
                break;
            case "old":
                sendLotteryvalues(date, lotName);
                break;

            // Any other status sends no request. The no-file text is shown and the list is hidden.
            default:
                text.setVisibility(View.VISIBLE);
                filesList.setVisibility(View.INVISIBLE);
                break;

        }
         return rootview;
    }
    //retrofit call
    private void sendLotteryvalue(String sDate, String sname) {
        // A new client is built for each call. GsonConverterFactory parses the reply body into a
        // FileList.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.results-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
        retrofit2.Call<FileList> call = api.doGetResults(sDate, sname);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be changed inside them.
        call.enqueue(new retrofit2.Callback<FileList>() {
            @Override
            public void onResponse(Call<FileList> call, Response<FileList> response) {
                // A reply for a screen the user has left has nowhere to go.
                if (getActivity() == null) {
                    return;
                }
                // String.valueOf gives "null" for a null list, so this branch is the no-result
                // case. An error status has no body and takes it too.
                List<LotteryResult> filelist = response.body() == null ? null : response.body().getResult();
                if (String.valueOf(filelist).equalsIgnoreCase("null")) {
                    text.setVisibility(View.VISIBLE);
                    filesList.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), "No Files Found", Toast.LENGTH_SHORT).show();
                } else {
                    // Each result adds its PDF file name. A list that is present but empty adds
                    // nothing and falls through to the toast in the else branch below.
                    for (int i = 0; i < filelist.size(); i++) {
                        String fname = filelist.get(i).getPdffilename();
                        filenames.add(fname);
                    }
                    if (filenames.size() > 0) {
                        resultAdapter resultfiles = new resultAdapter(getActivity(), filenames);
                        filesList.setAdapter(resultfiles);
                        // Position i in the list view maps to filenames index i because the
                        // adapter was built on this same list.
                        filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String fname = filenames.get(i);
                                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                                // Marks the file as coming from the today request. The old path
                                // passes "old" here instead.
                                intent.putExtra("days", "today");
                                intent.putExtra("fname", fname);
                                startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "No Files Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FileList> call, Throwable t) {
                // On a network or parsing failure the call is only cancelled. The view stays as it
                // was inflated and no message is shown.
                call.cancel();
            }
        });

    }

    /**
     * Sends the same request to the same endpoint as sendLotteryvalue. Taps on the resulting list
     * carry the "old" marker.
     */
    private void sendLotteryvalues(String sdate, String sName) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.results-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
        retrofit2.Call<FileList> call = api.doGetResults(sdate, sName);
        call.enqueue(new retrofit2.Callback<FileList>() {
            @Override
            public void onResponse(Call<FileList> call, Response<FileList> response) {
                if (getActivity() == null) {
                    return;
                }
                // A null body or a null result list leads to the no-file branch, the same as in
                // the today path.
                List<LotteryResult> filelist = response.body() == null ? null : response.body().getResult();
                if (String.valueOf(filelist).equalsIgnoreCase("null")) {
                    text.setVisibility(View.VISIBLE);
                    filesList.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), "No Files Found", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < filelist.size(); i++) {
                        String fname = filelist.get(i).getPdffilename();
                        filenames.add(fname);
                    }
                    // Unlike the today path, there is no size check here. An empty result list
                    // gives an empty list view with no toast.
                    resultAdapter resultfiles = new resultAdapter(getActivity(), filenames);
                    filesList.setAdapter(resultfiles);
                    filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            String fname = filenames.get(i);
                            Intent intent = new Intent(getActivity(), DownloadActivity.class);
                            // DownloadActivity receives "old" from this path, where the today path
                            // sends "today".
                            intent.putExtra("days", "old");
                            intent.putExtra("fname", fname);
                            startActivity(intent);

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<FileList> call, Throwable t) {
                call.cancel();
            }
        });

    }
}
