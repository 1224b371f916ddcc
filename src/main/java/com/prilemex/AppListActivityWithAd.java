/*
 * Shows MyApp's shared entry list in a ListView and handles taps on its rows. Each row shows a
 * title, a description and an icon. onCreate calls initialization first, because that creates the
 * click listener the adapter is built with. It then registers the adapter with MyApp so later
 * changes to the list redraw the screen, and onDestroy removes that registration. A tap reads the
 * row index from the view's tag and looks the entry up in the same list. For an ad entry it
 * reports an ad click to the API; for an in-house entry it launches that entry's package.
 */
package com.prilemex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilia.urduaqwal.CommonUtilities;
import com.dorvilia.urduaqwal.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppListActivityWithAd  extends Activity{

	
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Clearing the reference stops MyApp from notifying an adapter whose screen is gone.
		MyApp.getMyApp().adaperList=null;
	}
	
	Context context;
	
	private ListView listView;
	private AppListActivityWithAd.AdapterAdsAppList adaperList;
	

	private View.OnClickListener clickListenerListItem;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
		setContentView(R.layout.activityapplistwithad);
		
		initialization();
		context=this;
		
		// Rows come from the shared myloadedAds list. The click handler looks entries up in the
		// same list by row position, and MyApp tells the adapter when the list changes.
		adaperList = new AdapterAdsAppList(this,R.layout.row_applist, MyApp.getMyApp().myloadedAds, clickListenerListItem);
		listView.setAdapter(adaperList);
		MyApp.getMyApp().adaperList=adaperList;

	
			
	}
	public void initialization()
	{

		//initializing listview
		listView= (ListView) findViewById(R.id.mylistView);

		clickListenerListItem=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the row index that loadView set, used here to index the same shared
				// list the adapter draws from.
				int position= (Integer) v.getTag();
				
				MyApp.App appo=MyApp.getMyApp().myloadedAds.get(position);
				
				if(appo!=null)
				{	
					// An ad entry with no ad object attached does nothing when tapped.
					if(appo.getIsAd())
					 {
						 if(appo.getAppNextAd()!=null)
						 {
							 MyApp.getMyApp().api.adClicked(appo.getAppNextAd());
						 }
					 }
					else
					{
						CommonUtilities.launchApp(AppListActivityWithAd.this, appo.getAppPackageName());
					}
				}
			}
		};
		
	}
	/**
	 * list is the same ArrayList handed to super, so changes MyApp makes to it show up after
	 * notifyDataSetChanged.
	 */
	public static class AdapterAdsAppList extends ArrayAdapter<MyApp.App>
	{
		private Activity context;
		private ArrayList<MyApp.App> list;

		private View.OnClickListener clickListenerListItem;
		
	    public AdapterAdsAppList(Activity context, int resource,ArrayList<MyApp.App> objects, View.OnClickListener clickListenerListItem) {
	        super(context, resource, objects);
	        this.context=context;
	        this.list=objects;
	        this.clickListenerListItem=clickListenerListItem;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	       

	    	View v = convertView;

	        // If inflating or binding throws, convertView is returned unchanged.
	        try 
	        {

	            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	           
	          v = loadView(v, vi, position);
	        }
	        catch(Exception ex)
	        {                   
	        }
	        
	        return v;
	    }
	    
	    
		
		private View loadView(View view, LayoutInflater layoutInflator, int position)
		{
			
			// A new row is inflated on every call; the recycled view passed in is not reused.
			View view1 = layoutInflator.inflate(R.layout.row_applist, null);
			
			MyApp.App app=list.get(position);
			
			
			TextView textViewName = (TextView) view1.findViewById(R.id.textViewTitle);
			TextView textViewDescription = (TextView) view1.findViewById(R.id.textViewDescription);
			
			ImageView imageViewIcon=(ImageView)view1.findViewById(R.id.iconImageView);
		
			textViewName.setText(app.getTitle());
			textViewDescription.setText(app.getDescription());
			
			// Ad icons load from the ad's image URL, and in-house icons from a PNG in assets named
			// by iconPath; for example, iconPath "fancytext" loads appicons/fancytext.png. Both
			// are scaled to 100x100.
			if(app.getIsAd())
			{
				Picasso.with(context).load(app.getAppNextAd().getImageURL()).resize(100, 100).into(imageViewIcon);
			}
			else
			{
				Picasso.with(context).load("file:///android_asset/appicons/"+app.getIconPath()+".png").resize(100, 100).into(imageViewIcon);
			}
		
			view1.setOnClickListener(clickListenerListItem);
			// The click listener reads this tag back as the entry's index.
			view1.setTag(position);
			return view1;
		}
	}
	
}
