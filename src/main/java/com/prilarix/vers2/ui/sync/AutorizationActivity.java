/*
 * Hosts the sync account screens in one fragment container and starts with UserSettingFragment on
 * first creation. Back presses are offered first to the current fragment when it is one of five
 * known types. Each returns true when it used the press, and otherwise normal activity back
 * handling runs. Any other fragment is popped from the back stack and also removed in a separate
 * transaction. onStart and onStop report the activity's visibility to the application object.
 */
package com.prilarix.vers2.ui.sync;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.ui.MyApplication;

public class AutorizationActivity extends MyActivityNew {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_new);
        
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragmentContainer, new UserSettingFragment());
			ft.commit();
			
		}
    }

    
    @Override
	public void onBackPressed() {
    	final FragmentManager fm = getSupportFragmentManager();
    	final Fragment lastFragment = fm.findFragmentById(R.id.fragmentContainer);
    	if (lastFragment instanceof UserSettingFragment) {
 			if (!((UserSettingFragment) lastFragment).onBackPressed()){
 				super.onBackPressed();
 			}
 		}else if (lastFragment instanceof RegisterFragment){
 			if (!((RegisterFragment) lastFragment).onBackPressed()){
 				super.onBackPressed();
 			}
 		} else if(lastFragment instanceof ResetFinancePMPasswordFragment){
 			if (!((ResetFinancePMPasswordFragment) lastFragment).onBackPressed()){
 				super.onBackPressed();
 			}
 		}else if(lastFragment instanceof UserLoginFragment){
 			if (!((UserLoginFragment) lastFragment).onBackPressed()){
 				super.onBackPressed();
 			}
 		}else if(lastFragment instanceof ChangePassFragment){
 			if (!((ChangePassFragment) lastFragment).onBackPressed()){
 				super.onBackPressed();
 			}
 		}else{
 			// The pop is queued, and the explicit remove also takes the current fragment off when
 			// it sits in the container without its own back-stack entry.
 			fm.popBackStack();
 			FragmentTransaction ft = fm.beginTransaction();
 			ft.remove(lastFragment);	
 			ft.commit();
 		}
    }
    
    @Override
	protected void onResume() {
        super.onResume();
    }
    
    
    
    @Override
	protected void onStart() {
		super.onStart();

		// Reports the activity as visible after the superclass has started it; onStop reports the
		// reverse before the superclass stops it.
		MyApplication.getInstance().activityStateChanged(true);
	}



	@Override
	protected void onStop() {
		MyApplication.getInstance().activityStateChanged(false);
		super.onStop();
	}
}
