/*
 * Supplies a ViewPager with one page per built-in meme image. It holds an ordered list of 31
 * mipmap resource ids, built once in the constructor. The pager calls getCount, then
 * instantiateItem for each page it shows, which inflates pager_item and puts the id at that
 * position into its ImageView, and destroyItem when a page leaves. getImagem turns a position back
 * into a resource name, which the publishing screen sends to the server.
 */
package br.com.belmevo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPager extends PagerAdapter {
	private Activity activity;
    /**
     * Order here is page order: position 0 is memes_26 and position 30 is memes_56.
     */
    private List<Integer> mResources;
 
    public CustomViewPager(Activity ac) {
    	activity = ac;
        mResources = new ArrayList<Integer>();
        mResources.add(R.mipmap.memes_26);
        mResources.add(R.mipmap.memes_27);
        mResources.add(R.mipmap.memes_28);
        mResources.add(R.mipmap.memes_29);
        mResources.add(R.mipmap.memes_30);
        mResources.add(R.mipmap.memes_31);
        mResources.add(R.mipmap.memes_32);
        mResources.add(R.mipmap.memes_33);
        mResources.add(R.mipmap.memes_34);
        mResources.add(R.mipmap.memes_35);
        mResources.add(R.mipmap.memes_36);
        mResources.add(R.mipmap.memes_37);
        mResources.add(R.mipmap.memes_38);
        mResources.add(R.mipmap.memes_39);
        mResources.add(R.mipmap.memes_40);
        mResources.add(R.mipmap.memes_41);
        mResources.add(R.mipmap.memes_42);
        mResources.add(R.mipmap.memes_43);
        mResources.add(R.mipmap.memes_44);
        mResources.add(R.mipmap.memes_45);
        mResources.add(R.mipmap.memes_46);
        mResources.add(R.mipmap.memes_47);
        mResources.add(R.mipmap.memes_48);
        mResources.add(R.mipmap.memes_49);
        mResources.add(R.mipmap.memes_50);
        mResources.add(R.mipmap.memes_51);
        mResources.add(R.mipmap.memes_52);
        mResources.add(R.mipmap.memes_53);
        mResources.add(R.mipmap.memes_54);
        mResources.add(R.mipmap.memes_55);
        mResources.add(R.mipmap.memes_56);
    }
 
    @Override
    public int getCount() {
        return mResources.size();
    }
 
    /**
     * instantiateItem returns the inflated view itself as the page key, so a page matches its key
     * only by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
 
    	LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false and the view is added by hand below, because the pager expects
        // instantiateItem to put the page into the container itself.
        View itemView = inflater.inflate(R.layout.pager_item, container,
                false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewPager);
        imageView.setImageResource(mResources.get(position));
        container.addView(itemView);
        
        return itemView;
    }
    
    /**
     * Returns the full resource name in the form package:mipmap/entry, e.g. for position 4 a name
     * ending in mipmap/memes_30; AsyncTaskPublicarMeme keeps only the part after the slash.
     */
    public String getImagem(int position) {
    	return activity.getResources().getResourceName(mResources.get(position));
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of pager_item to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
