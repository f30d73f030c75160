/*
 * Displays a PDF in an activity, extending Rules with view binding, state retention, menu handling
 * and intent building through the AndroidAnnotations runtime. On creation the activity registers
 * itself as a view-change listener and restores any retained uri and page number. After that, each
 * setContentView call fires onViewChanged, which binds pdfView and runs afterViews. Across a
 * configuration change the uri and page number travel in a private holder that also wraps whatever
 * Rules itself retains. The options menu routes the pickFile item to pickFile, and results for
 * request code 42 go to onResult.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Rules_
    extends Rules
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is installed as the global one are told
     * when this activity's content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in only around init_ and super.onCreate, so the
        // registration in init_ lands on this instance's notifier; the earlier one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pdflayout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Null on a fresh start; after a configuration change it holds the uri and page number
        // saved by onRetainCustomNonConfigurationInstance, restored here before super.onCreate
        // runs.
        NonConfigurationInstancesHolder holder = ((NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        if (holder!= null) {
            uri = holder.uri;
            pageNumber = holder.pageNumber;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens here rather than in onCreate, so pdfView stays null and afterViews has
        // not run until a content view is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Rules_.IntentBuilder_ intent(Context context) {
        return new Rules_.IntentBuilder_(context);
    }

    public static Rules_.IntentBuilder_ intent(Fragment fragment) {
        return new Rules_.IntentBuilder_(fragment);
    }

    public static Rules_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new Rules_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call, so afterViews runs again if the content view is
        // replaced.
        pdfView = ((PDFView) hasViews.internalFindViewById(R.id.pdfView));
        afterViews();
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        // Unwraps the holder so Rules and its superclasses see only the object they retained
        // themselves, not this activity's uri and page number.
        NonConfigurationInstancesHolder holder = ((NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        return holder == null ? null : holder.superNonConfigurationInstance;
    }

    @Override
    public NonConfigurationInstancesHolder onRetainCustomNonConfigurationInstance() {
        // Packs the superclass's retained object with the current uri and page number; init_ reads
        // them back on the next creation.
        NonConfigurationInstancesHolder holder = new NonConfigurationInstancesHolder();
        holder.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        holder.uri = uri;
        holder.pageNumber = pageNumber;
        return holder;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.options, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pickFile:
                pickFile();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code is handled here; any other result reaches only the
            // superclass.
            case 42:
                onResult(resultCode, data);
                break;
        }
    }

    private static class NonConfigurationInstancesHolder {

        public Object superNonConfigurationInstance;
        public Uri uri;
        public Integer pageNumber;

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, Rules_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Rules_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), Rules_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the activity from the most specific launcher available: a support fragment first,
         * then a platform fragment, then an Activity context. A plain context can only use
         * startActivity, so no result comes back in that case.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
