/*
 * Start screen: shows the logo in place of the title in the action bar and places the main menu
 * fragment into mainContainer.
 */
package byot.android.nschool.lotterysambadapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main_menu);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo);
    MainMenuFragment fragment=new MainMenuFragment();
    // A new fragment is added on every onCreate, including after a configuration change.
    getFragmentManager().beginTransaction().replace(R.id.mainContainer,fragment).commit();

    }
}
