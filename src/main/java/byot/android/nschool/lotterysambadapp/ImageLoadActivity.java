/*
 * Shows a set of e-paper page images in a swipeable slider, opening at a chosen page. onCreate
 * reads a count "size", a start index "place", and image names stored under the keys "0" to
 * size−1. It builds one slide per name from a fixed large-image folder, then moves the slider to
 * the start page. Auto-cycling is stopped at creation and again in onStop, so pages change only
 * when the user swipes. The floating button and the up arrow both just finish the screen.
 */
package byot.android.nschool.lotterysambadapp;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

public class ImageLoadActivity extends AppCompatActivity  implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener  {
    SliderLayout sliderLayout ;
    private ArrayList<String> weburl=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // String.valueOf turns a missing key into "null", which parseInt rejects with
        // NumberFormatException, so both "size" and "place" must be present and numeric.
        String place= String.valueOf(extras.get("place"));
        int size=Integer.parseInt(String.valueOf(extras.get("size")));

        // For size 3, this reads the keys "0", "1" and "2" in order, which fixes the slide order.
        for(int i=0;i<size;i++){
            String a=String.valueOf(extras.get(String.valueOf(i)));
            weburl.add(a);
        }

        setContentView(R.layout.activity_image_load);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sliderLayout = findViewById(R.id.slider);
        FloatingActionButton fab=findViewById(R.id.fab);
        sliderLayout.stopAutoCycle();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for(String name : weburl){

            Textslides textSliderView = new Textslides(this);
            // Each name is appended to a fixed folder path, so names must be file names relative
            // to that folder.
            String ur="http://www.lotterysambad.com/epaper/large/"+name;
            textSliderView
                    .description(name)
                    .image(ur)
                    .setScaleType(BaseSliderView.ScaleType.Fit);

                    //add your extra information
            textSliderView.bundle(new Bundle());
           // The name travels in the slide's bundle under "extra"; onSliderClick is empty, so
           // nothing here reads it back.
           textSliderView.getBundle()
                    .putString("extra",name);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        // place indexes the slides added above, so it must lie between 0 and size−1; it is applied
        // only after all the slides exist.
        sliderLayout.setCurrentPosition(Integer.parseInt(place));
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        DescriptionAnimation transformer = new DescriptionAnimation();
        sliderLayout.setCustomAnimation(transformer);
        sliderLayout.setDuration(13000);



        sliderLayout.addOnPageChangeListener(this);
    }

    @Override
    protected void onStop() {
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrolled(int positionOffset,float positionOffsetPixels,int s) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }


}
