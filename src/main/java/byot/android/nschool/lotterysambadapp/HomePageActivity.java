/*
 * Hosts one content screen chosen by the "fragKey" intent extra. onCreate reads the key and places
 * the matching fragment into the manageContainer container, or, with no key, starts MainActivity
 * instead. The key values "today", "old", "subscribe", "upcoming" and "epaper" come from
 * MainMenuFragment. For "results", the "valus" extra is passed on to ResultFragment as an argument
 * of the same name.
 */
package byot.android.nschool.lotterysambadapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HomePageActivity extends AppCompatActivity {
   /**
    * Overwritten in onCreate by the intent extra, which may set it to null.
    */
   private String fragKey="null";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        fragKey= getIntent().getStringExtra("fragKey");
        String value= getIntent().getStringExtra("valus");
        // With no key, this returns before any equals() call, which would otherwise throw on null;
        // no fragment is placed.
        if(fragKey == null){
            Intent intent1= new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent1);
            return;
        }
        // These checks are separate ifs against distinct literals, so at most one matches, and an
        // unknown key places no fragment.
        if(fragKey.equals("today"))
        {
            TodayFragment todayFragment = new TodayFragment();
            getFragmentManager().beginTransaction().replace(R.id.manageContainer,todayFragment).commit();
        }
        if(fragKey.equals("old"))
        {
            OldFragment oldFragment=new OldFragment();
            getFragmentManager().beginTransaction().replace(R.id.manageContainer,oldFragment).commit();
        }
        if(fragKey.equals("subscribe"))
        {
            SubscribeFragment subscribeFragment=new SubscribeFragment();
            getFragmentManager().beginTransaction().replace(R.id.manageContainer,subscribeFragment).commit();
        }
        if(fragKey.equals("upcoming"))
        {
            UpcomingFragment upcomingFragment=new UpcomingFragment();
            getFragmentManager().beginTransaction().replace(R.id.manageContainer,upcomingFragment).commit();
        }
        if(fragKey.equals("epaper"))
        {
            epaperFragment epaper=new epaperFragment();
            getFragmentManager().beginTransaction().replace(R.id.manageContainer,epaper).commit();
        }
        if(fragKey.equals("results"))
        {
            ResultFragment result=new ResultFragment();

            // "valus" is the key ResultFragment reads, matching the extra name read above.
            Bundle arguments = new Bundle();
            arguments.putString( "valus",value);
            result.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(R.id.manageContainer,result).commit();
        }
    }
}
