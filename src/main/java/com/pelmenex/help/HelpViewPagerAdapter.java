/*
 * Supplies the five help fragments to the pager by position and passes the mode flag only to
 * HelpOne and HelpFive. totalPage is public and static, so changing it changes the page count of
 * every adapter. Positions outside 0 to 4 fall through to a blank Fragment.
 */
package com.pelmenex.help;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HelpViewPagerAdapter extends FragmentPagerAdapter {
	
    private Context _context;
    public static int totalPage=5;
    public int fl=0;
   
    public HelpViewPagerAdapter(Context context,FragmentManager fm,int flag) {
       super(fm);
        _context=context;
        fl = flag;
      
    }

    @Override
    public Fragment getItem(int position) {
// Default result for any position without a case below.
Fragment f = new Fragment();
        
        switch(position){
        case 0:
        	f = HelpOne.newInstance(_context, fl);
            break;
        
        case 1:
        	f = HelpTwo.newInstance(_context);
            break;
        case 2:
        	f = HelpThree.newInstance(_context);
        	break;
        case 3:
        	f = HelpFour.newInstance(_context);
        	break;
        case 4:
        	f = HelpFive.newInstance(_context, fl);
        	break;
        
        
        }
        return (f);
       
    }

    @Override
    public int getCount() {
        return (totalPage);
    }
   
}
