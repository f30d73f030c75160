/*
 * Base for the app's fragments, giving them the support action bar of their host activity.
 */
package byot.android.nschool.lotterysambadapp;

import android.app.Fragment;
import android.support.v7.app.ActionBar;

public abstract class BaseFragment extends Fragment
{

    public ActionBar getActionBar()
    {
        // Works only when the host is a HomePageActivity; any other host makes this cast throw
        // ClassCastException.
        return ((HomePageActivity)getActivity()).getSupportActionBar();
    }
}
