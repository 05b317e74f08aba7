/*
 * Shows the browser tabs held in MainActivity's static tabList in a RecyclerView and offers ways
 * back to the browser. onCreateView builds the list and registers a receiver for the "tabChoosed"
 * broadcast, and that broadcast swaps this fragment for a fresh FragmentBrowser in
 * R.id.framelayout. The options menu has three ways back: close every tab, keep only the current
 * tab, or open a new tab through an "addNewTab" argument. Each menu action first edits the static
 * tabList and currentTabIndex and then recreates the browser. The receiver is unregistered in
 * onDestroy, which pairs it with its registration in onCreateView.
 */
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

import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_alladapters.TabsAdapter;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;

public class FragmentChooseTabs extends Fragment {

   public RecyclerView tabsRecycler;
   public BroadcastReceiver tabReceiver;
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view=  inflater.inflate(R.layout.fragment_choose_tabs, container, false);

      // CustomAd.openAd is called only while the static flag SplashActivity.v1 is true, and the
      // check runs each time this view is created.
      if (SplashActivity.v1){

         CustomAd.openAd(requireActivity());
      }


      setHasOptionsMenu(true);
      // The host must be an AppCompatActivity that has a support action bar, because actionBar is
      // used directly below and later cast to WindowDecorActionBar.
      ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
      if (!actionBar.isShowing()) {
         actionBar.show();
      }

      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle("Choose Tab");

      // Clear the custom-view display option
      ((WindowDecorActionBar) actionBar).setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);

      tabsRecycler = view.findViewById(R.id.tabsRecycler);

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
      tabsRecycler.setItemAnimator(new DefaultItemAnimator());
      tabsRecycler.setLayoutManager(linearLayoutManager);
      // The adapter is handed MainActivity.tabList itself, and the menu actions below edit that
      // same static list.
      tabsRecycler.setAdapter(new TabsAdapter(MainActivity.tabList));



      // The list opens scrolled to the tab at currentTabIndex, so with 8 tabs and index 5 the
      // sixth row is brought into view.
      tabsRecycler.scrollToPosition(MainActivity.currentTabIndex);
      // Any "tabChoosed" broadcast replaces this fragment with a new FragmentBrowser. The intent's
      // extras are not read.
      tabReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            FragmentManager fragmentManager= requireActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
            fragmentTransaction.setReorderingAllowed(true);

            fragmentTransaction.replace(R.id.framelayout,new FragmentBrowser(),null);
            fragmentTransaction.commit();
         }
      };

         // On Android 13 and later, the RECEIVER_NOT_EXPORTED flag limits the receiver to
         // broadcasts sent from inside the app. Older releases use the overload that takes no
         // flag.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(tabReceiver,new IntentFilter("tabChoosed"), Context.RECEIVER_NOT_EXPORTED);
         }else{
            requireActivity().registerReceiver(tabReceiver,new IntentFilter("tabChoosed"));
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
      // Home closes every tab: the list is emptied and the index reset to 0 before the browser is
      // recreated.
      if(item.getItemId()==R.id.home){
         MainActivity.tabList.clear();
         MainActivity.currentTabIndex=0;

         fragmentManager = requireActivity().getSupportFragmentManager();
         fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.setReorderingAllowed(true);

         FragmentBrowser fragmentBrowser=new FragmentBrowser();
         fragmentTransaction.replace(R.id.framelayout,fragmentBrowser,null);
         fragmentTransaction.commit();
      }
      // Keeps only the tab at currentTabIndex. With 4 tabs and index 2, that tab becomes the only
      // entry, at index 0. The list must be non-empty and the index must be valid for the get
      // below.
      if(item.getItemId()==R.id.keepCurrent){

         // Take the current tab before the list is emptied
         TabWebView currentTab = MainActivity.tabList.get(MainActivity.currentTabIndex);
         MainActivity.tabList.clear();
         MainActivity.tabList.add(currentTab);
         MainActivity.currentTabIndex=0;

         fragmentManager = requireActivity().getSupportFragmentManager();
         fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.setReorderingAllowed(true);

         FragmentBrowser fragmentBrowser=new FragmentBrowser();
         fragmentTransaction.replace(R.id.framelayout,fragmentBrowser,null);
         fragmentTransaction.commit();
      }
      // The new browser gets the argument "addNewTab" set to true. The tab list itself is left
      // unchanged here.
      if(item.getItemId()==R.id.addTab){

         Fragment fragmentForNewTab=new FragmentBrowser();
         Bundle extra=new Bundle();
         extra.putBoolean("addNewTab",true);
         fragmentForNewTab.setArguments(extra);


         fragmentManager = requireActivity().getSupportFragmentManager();
         fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.setReorderingAllowed(true);

         fragmentTransaction.replace(R.id.framelayout,fragmentForNewTab,null);
         fragmentTransaction.commit();
      }
      return false;
   }

   @Override
   public void onDestroy() {

      // Unregisters the receiver that onCreateView registered on the same activity, so it stops
      // outliving this fragment.
      requireActivity().unregisterReceiver(tabReceiver);
      super.onDestroy();

   }
}
