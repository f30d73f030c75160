/*
 * Second step of the old-results flow: given the date chosen on the previous screen, it asks the
 * server which lotteries ran that day and lets the user pick one. onCreateView reads the "date"
 * argument, starts getLotteryName and keeps the date in strDate. The callback fills a spinner
 * whose first entry is a placeholder. The button passes validation only for a real lottery, then
 * replaces R.id.manageContainer with a ResultFragment carrying status "old", the date and the
 * chosen name.
 */
package byot.android.nschool.lotterysambadapp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class oldpagetwo extends BaseFragment{

    private Spinner lotteryName;
    private Button getResults;
    private ArrayList<String> lotteryNames;
    private String strDate;
    private String selectedName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.oldpage2_layout, container, false);
        // getArguments() must be non-null, so this fragment needs a bundle. A missing "date" key
        // becomes the text "null" through String.valueOf.
        String date = String.valueOf(getArguments().get("date"));

        lotteryName = view.findViewById(R.id.oldSpinner);
        getResults = view.findViewById(R.id.oldButton);

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.abs_oldlayout);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#efefef")));

        // Created before the request, so the callback always has a list to append to.
        lotteryNames = new ArrayList<>();
        getLotteryName(date);

        strDate = date;

        getResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {

                    ResultFragment rf = new ResultFragment();
                    Bundle bundle = new Bundle();
                    // The status "old" plus date and lname tell ResultFragment which past draw to
                    // show. selectedName is the text of the spinner's current item.
                    bundle.putString("status","old");
                    bundle.putString("date", strDate);
                    bundle.putString("lname", selectedName);
                    rf.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.manageContainer, rf)
                            .commit();
                }
            }
        });
        return view;
    }

    /**
     * Position 0 is the "Select" placeholder, and -1 means the list has not loaded. Either marks
     * the spinner with the error style and blocks navigation.
     */
    private Boolean validation() {
        if (lotteryName.getSelectedItemPosition() <= 0) {
            lotteryName.setBackgroundResource(R.drawable.style_error);
            return false;
        } else {
            lotteryName.setBackgroundResource(R.drawable.style_spinner);
            return true;
        }
    }

    /**
     * Fetches the lotteries for one date through getLotteryDetail. The callback runs later, so the
     * spinner has no entries until the reply arrives.
     */
    private void getLotteryName(String date) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.results-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitObjectAPI service = retrofit.create(RetrofitObjectAPI.class);
        Call<LotteryName> call = service.getLotteryDetail(date);
        call.enqueue(new Callback<LotteryName>() {
            @Override
            public void onResponse(Call<LotteryName> call, Response<LotteryName> response) {
                // An error status has no body, and a screen the user has left has no activity.
                if (response.body() == null || getActivity() == null) {
                    return;
                }
                // First entry is a placeholder; validation() rejects position 0
                lotteryNames.add("Select");
                List<Result> results = response.body().getResult();
                for (int i = 0; i < results.size(); i++) {
                    String name = results.get(i).getLotteryname();
                    lotteryNames.add(name);
                }

                // Built only after the placeholder and all names are in lotteryNames. With two
                // lotteries, the spinner shows Select, then both names at positions 1 and 2.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lotteryNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                lotteryName.setAdapter(adapter);
                lotteryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Records every selection, including the placeholder at position 0.
                        // validation checks the position, so the name "Select" is never sent on.
                        selectedName = lotteryName.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }

            @Override
            public void onFailure(Call<LotteryName> call, Throwable t) {
                // A failed request is only logged; the spinner stays without an adapter and
                // validation keeps blocking navigation.
                Log.d("onFailure", t.toString());
            }
        });
    }
}
