/*
 * Renders one slider page as an image with a caption. Zoom on the image comes from a PhotoView
 * attacher, and the slider's own image loading and click handling are bound through
 * bindEventAndShow.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Textslides extends BaseSliderView {
    public Textslides(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text,null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        PhotoViewAttacher attacher = new PhotoViewAttacher(target);
        attacher.update();
        TextView description = v.findViewById(R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }
}
