/*
 * Lets the user pick a lottery name and request today's results. On view creation it loads the ad
 * image, starts an asynchronous request for lottery names, and records the current date in two
 * formats; the spinner is filled only when that request returns. Pressing the button checks that a
 * real name is chosen. It then replaces the container's fragment with a ResultFragment, passing
 * status, date and name as arguments.
 */
package byot.android.nschool.lotterysambadapp;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TodayFragment extends BaseFragment {

    private Spinner lotteryName;
    private ArrayList<String> lotteryNames;
    private ArrayList<String> filenames;
    private ListView filesList;
    private TextView dateText;
    private Button getResults;
    private ImageView adimg;

    private Calendar calendar;
    private SimpleDateFormat mdformat;
    private SimpleDateFormat cdformat;
    /**
     * strDate, with a two-digit year, is sent to ResultFragment; strgDate, day first with a
     * four-digit year, is shown to the user.
     */
    private String strDate;
    private String strgDate;
    /**
     * Set by the spinner's selection listener; null until a selection event fires.
     */
    private String selectedName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.todayresults_layout, container, false);
        adimg = view.findViewById(R.id.today_adimg);

        Picasso.with(getActivity())
                .load("http://www.newspaper.example/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);

        dateText = view.findViewById(R.id.resultdateText);
        lotteryName = view.findViewById(R.id.resultSpinner);
        getResults = view.findViewById(R.id.resultButton);

        ActionBar ab = getActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.abs_layout);

        lotteryNames = new ArrayList<>();
        filenames = new ArrayList<>();
        // Asynchronous: the spinner has no adapter until the reply arrives, so the button fails
        // validation until then.
        getLotteryName();

        calendar = Calendar.getInstance();
        mdformat = new SimpleDateFormat("yy-MM-dd");
        cdformat = new SimpleDateFormat("dd/MM/yyyy");

        // Both strings are taken once here, so the date does not change if the screen stays open
        // past midnight.
        strDate = mdformat.format(calendar.getTime());
        strgDate = cdformat.format(calendar.getTime());
        dateText.setText(strgDate);

        getResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validation()) {
                    ResultFragment fragment = new ResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "today");
                    bundle.putString("date", strDate);
                    bundle.putString("lname", selectedName);
                    fragment.setArguments(bundle);
                    // replace without addToBackStack removes this fragment, so Back does not
                    // return to it.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.manageContainer, fragment)
                            .commit();
                }
            }
        });
        return view;
    }

    private Boolean validation() {
        // Position 0 is the Select placeholder and -1 means nothing is selected, as when no
        // adapter is set yet; both fail.
        if (lotteryName.getSelectedItemPosition() <= 0) {
            lotteryName.setBackgroundResource(R.drawable.style_error);
            return false;
        }
        else {
            lotteryName.setBackgroundResource(R.drawable.style_spinner);
        }
        return true;
    }

    private void getLotteryName() {
        Retrofit retrofitObj = new Retrofit.Builder()
                .baseUrl("http://www.newspaper.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitObjectAPI retrofitObject = retrofitObj.create(RetrofitObjectAPI.class);
        Call<LotteryName> call = retrofitObject.getLotteryDetails();
        call.enqueue(new Callback<LotteryName>() {
            @Override
            public void onResponse(Call<LotteryName> call, Response<LotteryName> response) {
                LotteryName body = response.body();
                // An error status has no body, and a screen the user has left has no activity.
                if (body == null || getActivity() == null) {
                    return;
                }
                // The placeholder goes first so real names start at position 1, which validation
                // relies on.
                lotteryNames.add("Select");
                List<Result> results = body.getResult();

                for (int i = 0; i < results.size(); i++) {
                    String name = results.get(i).getLotteryname();
                    lotteryNames.add(name);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, lotteryNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                lotteryName.setAdapter(adapter);
                lotteryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing the placeholder also stores its text here, but validation keeps
                        // it from being sent.
                        selectedName = lotteryName.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onFailure(Call<LotteryName> call, Throwable t) {
                // Failure is only logged; the spinner then stays empty and the button never passes
                // validation.
                Log.d("onFailure", t.toString());
            }
        });
    }
}
