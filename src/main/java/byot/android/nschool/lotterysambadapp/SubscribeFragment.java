/*
 * Shows a subscription screen made of an advertisement image fetched without caching, a block of
 * HTML text in a WebView, and three input fields for name, city and phone. When the subscribe
 * button is pressed, validation checks the fields and marks failing ones with an error background.
 * Only if every check passes does sendContactDetails post the values through Retrofit. The request
 * runs asynchronously and the fields are cleared as soon as it is queued. A toast appears only
 * when a response with a body arrives while the fragment is still attached.
 */
package byot.android.nschool.lotterysambadapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubscribeFragment extends BaseFragment {

    private EditText contactName;
    private EditText contactCity;
    private EditText contactPhone;
    private Button subscribe;
    private ImageView adimg;

    /**
     * Static HTML shown in the WebView, with justified paragraphs at a reduced font size.
     */
    private String myData = "<p align=\"justify\" font-family:'Times New Roman', Times, serif; > <font size='.9'>Started in 1992, Sample Gazette has " +
            " completed more than 25 years, and is the only Daily Lottery Bengali NewsPaper in " +
            " Eastern India. Sample Gazette is published and printed simultaneously " +
            " from Kolkata and Siliguri and cover the " +
            " whole West Bengal in terms  of circulation and availability.</p>\n" +
            "<p align=\"justify\" font-family:'Times New Roman', Times, serif; > <font size='.9'> At the cost of merely Rs.2/-, Sample " +
            " Gazette is available to you with a full range  " +
            "of Daily News. Lottery Draw Schedules, Lottery Results, and much more. " +
            "You can write to us at <u><a href=\"http://www.google.com/\">editor@newspaper.example</a></u></p>\n" +
            "<p align=\"justify\" font-family:'Times New Roman', Times, serif; > <font size='.9'> To subscribe to your copy of Sample " +
            " Gazette, give us " +
            "your details.";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.subscribe_layout, container, false);

        contactName = view.findViewById(R.id.subscribeNameText);
        contactCity = view.findViewById(R.id.subscribeMailText);
        contactPhone = view.findViewById(R.id.subscribePhoneText);
        subscribe = view.findViewById(R.id.subscribeButton);
        adimg = view.findViewById(R.id.sub_adimg);

        // Memory and network caches are both bypassed, so the image is downloaded again every time
        // the view is created and reflects any replacement on the server.
        Picasso.with(getActivity())
                .load("http://www.newspaper.example/advertisement/advertisment.jpg")
                .fit()
                .skipMemoryCache()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(adimg);

        final WebView webView = view.findViewById(R.id.subscribeText);
        // The markup itself is loaded, padded with a space on each side, rather than a URL being
        // fetched.
        webView.loadData(String.format(" %s ", myData), "text/html", "utf-8");
        webView.setWebViewClient(new MyWebView(getActivity()));
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Setting DISPLAY_SHOW_CUSTOM alone clears the other display flags, including title
        // display, and the subscribe action-bar layout is shown instead.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.abs_sublayout);
        getActionBar().setTitle("Subscribe to Us");

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    // Values are trimmed again here, matching what validation checked, so leading
                    // or trailing spaces are never sent.
                    String name = contactName.getText().toString().trim();
                    String city = contactCity.getText().toString().trim();
                    String phone = contactPhone.getText().toString().trim();
                    sendContactDetails(name, city, phone);
                }
            }
        });
        return view;
    }

    /**
     * Builds a new Retrofit client on each call, with Gson turning the JSON reply into a
     * Subscriber, and queues the request so it runs off the main thread.
     */
    private void sendContactDetails(String name, String city, String phone) {

        Retrofit retrofitObj = new Retrofit.Builder()
                .baseUrl("http://www.newspaper.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitObjectAPI retrofitObject = retrofitObj.create(RetrofitObjectAPI.class);
        Call<Subscriber> call = retrofitObject.getSubscription(name, city, phone);
        call.enqueue(new Callback<Subscriber>() {
            @Override
            public void onResponse(Call<Subscriber> call, Response<Subscriber> response) {
                Subscriber contact = response.body();
                // An error status has no body, and a screen the user has left can show no toast.
                if (contact == null || getActivity() == null) {
                    return;
                }

                // Both the getter and the field are read and logged; appending an empty string
                // turns a null value into the text null before it reaches Log.d.
                String data = contact.getMsg();
                String more = contact.msg;

                Log.d("display", data + "");
                Log.d("displays", more + "");
                Toast.makeText(getActivity()," Subscribe Request sent..",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Subscriber> call, Throwable t) {
                // A failure is only logged; the user sees no message, and the fields have already
                // been cleared.
                Log.d("onFailure", t.toString());
            }
        });
        // Runs right after enqueue and before any reply, so the input is gone whether or not the
        // request succeeds.
        contactName.setText("");
        contactCity.setText("");
        contactPhone.setText("");
    }

    /**
     * If all three fields are empty, each gets the error background but no message. Otherwise the
     * backgrounds are reset and the checks run in order, stopping at the first failure, so at most
     * one field gets an error message per press.
     */
    private Boolean validation() {
        String name = contactName.getText().toString().trim();
        String city = contactCity.getText().toString().trim();
        String phone = contactPhone.getText().toString().trim();
        if (name.isEmpty() && city.isEmpty() && phone.isEmpty()) {
            contactName.setBackgroundResource(R.drawable.style_error);
            contactCity.setBackgroundResource(R.drawable.style_error);
            contactPhone.setBackgroundResource(R.drawable.style_error);
            return false;
        }
        else
        {
            contactName.setBackgroundResource(R.drawable.style_spinner);
            contactCity.setBackgroundResource(R.drawable.style_spinner);
            contactPhone.setBackgroundResource(R.drawable.style_spinner);
        }
        if( name.isEmpty()) {
            contactName.setBackgroundResource(R.drawable.style_error);
            contactName.setError("Name should not be Empty");
            return false;
        }
        else {
            contactName.setBackgroundResource(R.drawable.style_spinner);
        }
        if( city.isEmpty()) {
            contactCity.setBackgroundResource(R.drawable.style_error);
            contactCity.setError("City name should not be Empty");
            return false;
        }
        else {
            contactCity.setBackgroundResource(R.drawable.style_spinner);
        }
        if( phone.isEmpty()) {
            contactPhone.setBackgroundResource(R.drawable.style_error);
            contactPhone.setError("Phone number should not be Empty");
            return false;
        }
        else {
            contactPhone.setBackgroundResource(R.drawable.style_spinner);
        }

        // Only the length of the trimmed text is checked: 9876543 has 7 characters and fails,
        // while any text of 10 or more characters passes.
        if(phone.length() < 10){
            contactPhone.setBackgroundResource(R.drawable.style_error);
            contactPhone.setError("Enter valid Phone Number");
            return false;
        }
        else {
            contactPhone.setBackgroundResource(R.drawable.style_spinner);
        }
        return true;
    }
}
