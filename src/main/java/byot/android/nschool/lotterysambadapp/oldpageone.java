/*
 * First step of the old-results flow: the user picks a past date and moves on to the lottery-name
 * screen. Tapping the date text opens a DatePickerDialog limited to the month before yesterday,
 * and its listener stores the pick in strDate and shows it in dateText. The button proceeds only
 * when validation sees the text changed from its "date" placeholder. It then replaces this
 * fragment in R.id.oldframes with oldpagetwo, passing strDate under the key "date".
 */
package byot.android.nschool.lotterysambadapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class oldpageone extends BaseFragment {

    private TextView dateText;
    private Button getResults;
    private SimpleDateFormat cdformat;
    private Calendar calendar;
    private SimpleDateFormat mdformat;
    private String strDate;
    private String strgDate;
    private String today;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oldpage1_layout, container, false);

        dateText = view.findViewById(R.id.olddateText);
        getResults = view.findViewById(R.id.oldnext);

        // Swaps the action bar to the custom old-results layout on a light grey background;
        // oldpagetwo applies the same setup.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.abs_oldlayout);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#efefef")));

        dateText.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {

                // Selectable range: the 30 days up to yesterday
                final Calendar c = Calendar.getInstance();
                // The picker opens on yesterday.
                c.setTime(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS));

                // Year, month and day are read before c is moved, so the dialog opens on yesterday
                // while c then becomes the earliest allowed day. With today as day D, it opens on
                // D-1 and the minimum is D-31.
                final int mYear = c.get(Calendar.YEAR);
                final int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                c.add(Calendar.DATE, -30);

                mdformat = new SimpleDateFormat("dd/MM/yyyy");

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        strDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        Date date = new Date(year, monthOfYear, dayOfMonth);
                        Calendar cal = Calendar.getInstance();
                        // cal keeps the current time of day and takes only the picked date. With
                        // dayOfMonth 5 and monthOfYear 2, the text reads "05/03/" plus the
                        // four-digit year.
                        cal.set(year, monthOfYear, dayOfMonth);

                        SimpleDateFormat newFormat = new SimpleDateFormat("yy-MM-dd");
                        SimpleDateFormat swapFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // The value sent on to oldpagetwo is this yy-MM-dd text, not the
                        // dd/MM/yyyy text shown to the user.
                        strDate = newFormat.format(date);
                        dateText.setText(swapFormat.format(cal.getTime()));

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                // Uses the same now-minus-one-day value as the opening day, so the newest
                // selectable day is yesterday.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);

                datePickerDialog.show();

            }
        });

        getResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validation())
                {
                    oldpagetwo oftwo = new oldpagetwo();
                    Bundle bundle = new Bundle();
                    bundle.putString("date", strDate);
                    oftwo.setArguments(bundle);

                    // Replaces this screen inside R.id.oldframes with no back-stack entry.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.oldframes, oftwo)
                            .commit();


                }
            }
        });


        return view;

    }
    /**
     * Passes only when dateText no longer reads "date", ignoring case and surrounding spaces. On
     * failure it switches to the error style and sets an error message; on success it restores the
     * spinner style.
     */
    private Boolean validation(){
        if (dateText.getText().toString().trim().equalsIgnoreCase("date"))
        {
            dateText.setBackgroundResource(R.drawable.style_error);
            dateText.setError("Select a Date");
            return false;
        }
        else{
            dateText.setBackgroundResource(R.drawable.style_spinner);
            return true;
        }
    }
}
