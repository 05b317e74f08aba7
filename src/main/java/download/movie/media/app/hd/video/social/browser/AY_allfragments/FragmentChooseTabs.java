package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.ReceiverRegistrar;

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_alladapters.TabsAdapter;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.Vibwiev;

public class FragmentChooseTabs extends Fragment {

   public RecyclerView tabsRecycler;
   public BroadcastReceiver tabReceiver;
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view=  inflater.inflate(R.layout.fragment_choose_tabs, container, false);

      if (SplashActivity.v1){

         CustomAd.openAd(q());
      }


      e0(true);
      e0(true);
      ActionBar actionBar = ((AppCompatActivity)q()).r();
      if (!actionBar.g()) {
         actionBar.o();
      }

      actionBar.k();
      actionBar.l(true);
      actionBar.n("Choose Tab");

      // Clear the custom-view display option
      ((WindowDecorActionBar) actionBar).u(0, ActionBar.DISPLAY_SHOW_CUSTOM);

      tabsRecycler = view.findViewById(R.id.tabsRecycler);

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(q());
      tabsRecycler.setItemAnimator(new DefaultItemAnimator());
      tabsRecycler.setLayoutManager(linearLayoutManager);
      tabsRecycler.setAdapter(new TabsAdapter(MainActivity.tabList));



      tabsRecycler.e0(MainActivity.launchCount);
      tabReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            FragmentManager fragmentManager= q().o();
            FragmentTransaction fragmentTransaction= fragmentManager.d();
            fragmentTransaction.j();

            fragmentTransaction.i(R.id.fragmentContainer,new FragmentBrowser(),null);
            fragmentTransaction.c();
         }
      };

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.registerReceiver(q(), tabReceiver,new IntentFilter("tabChoosed"));
         }else{
            q().registerReceiver(tabReceiver,new IntentFilter("tabChoosed"));
         }



      return view;
   }

   @Override
   public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
      inflater.inflate(R.menu.fragmentchooseinbrowser_menu,menu);
   }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      FragmentManager fragmentManager;
      FragmentTransaction fragmentTransaction;
      if(item.getItemId()==R.id.home){
         MainActivity.tabList.clear();
         MainActivity.launchCount=0;

         fragmentManager = q().o();
         fragmentTransaction = fragmentManager.d();
         fragmentTransaction.j();

         FragmentBrowser fragmentBrowser=new FragmentBrowser();
         fragmentTransaction.i(R.id.fragmentContainer,fragmentBrowser,null);
         fragmentTransaction.c();
      }
      if(item.getItemId()==R.id.keepCurrent){

         // Take the current tab before the list is emptied
         Vibwiev currentTab = (Vibwiev) MainActivity.tabList.get(MainActivity.launchCount);
         MainActivity.tabList.clear();
         MainActivity.tabList.add(currentTab);
         MainActivity.launchCount=0;

         fragmentManager = q().o();
         fragmentTransaction = fragmentManager.d();
         fragmentTransaction.j();

         FragmentBrowser fragmentBrowser=new FragmentBrowser();
         fragmentTransaction.i(R.id.fragmentContainer,fragmentBrowser,null);
         fragmentTransaction.c();
      }
      if(item.getItemId()==R.id.addTab){

         Fragment fragmentForNewTab=new FragmentBrowser();
         Bundle extra=new Bundle();
         extra.putBoolean("addNewTab",true);
         fragmentForNewTab.d0(extra);


         fragmentManager = q().o();
         fragmentTransaction = fragmentManager.d();
         fragmentTransaction.j();

         fragmentTransaction.i(R.id.fragmentContainer,fragmentForNewTab,null);
         fragmentTransaction.c();
      }
      return false;
   }

   @Override
   public void onDestroy() {

      q().unregisterReceiver(tabReceiver);
      super.onDestroy();

   }
}
