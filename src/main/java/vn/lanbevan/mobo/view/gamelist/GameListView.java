/*
 * Shows the game catalogue in an XListView, using a list adapter in portrait and a grid adapter
 * otherwise, based on the orientation read once at construction. Construction inflates the layout,
 * binds both adapters to the shared games and installed-package lists, then requests the first
 * page. Pull-to-load-more advances the page and fetches on a background thread, gated by the
 * loading and endOfList flags. refresh re-reads installed packages and hands them, with games and
 * domain, to the active adapter.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelGame;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.XListView;
import vn.lanbevan.mobo.sdk.chat.utils.XListView.IXListViewListener;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.ResultListener;

public class GameListView extends RelativeLayout implements IXListViewListener {
	private final String viewName = "GameListView";
	
	private Context context;
    private final int reloadWhat = 1000;
	
	XListView listView;
	GameListGridAdapter gridAdapter;
	GameListAdapter portraitAdapter;
	List<ModelGame> games = new ArrayList<ModelGame>();
	
	ResultListener<Boolean> resultListener; 
	
	String domain;
	
	Boolean loading = false;
	Boolean endOfList = false;
	
	/**
	 * Static, so every GameListView shares one logger, built with the access token available when
	 * the class loads.
	 */
	static Logger logger = new Logger(MEUtil.getAccessToken());
	int page = 0;
	
	List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
	
	Boolean loadedOnce = false;
	
	int orientation = Configuration.ORIENTATION_UNDEFINED;
	
	private Handler reloadHandler = new Handler(new GameListHandlerCallback(this));
	
	public GameListView(Context context, ResultListener<Boolean> rListener) {
		super(context);
		
		this.resultListener = rListener;
		
		this.context = context;
		logger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		// The view and adapters must exist before getData, because results are delivered into
		// them.
		initView(context);
		
		getData();
	}
	
	private void initView(Context context) {  
    	// orientation = 0: undefined
    	// orientation = 1: portrait
    	// orientation = 2: landscape
    	orientation = getResources().getConfiguration().orientation;
		
		LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_gamelist_game_list, this);

		listView = (XListView)findViewById(ResourceIds.rotate_header_grid_view_frame);
		
		// domain is still null here. Both adapters receive the same games list, so filling it
		// updates whichever adapter is attached.
		gridAdapter = new GameListGridAdapter(context, games, domain, installedApps);
		portraitAdapter = new GameListAdapter(context, games, domain, installedApps);
		
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		listView.setPullRefreshEnable(false);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            listView.setAdapter(portraitAdapter);
        } else {
            listView.setAdapter(gridAdapter);
        }
	}

	/**
	 * The next page is fetched by GameListRefreshTask on a new thread. Once endOfList is set, the
	 * footer is stopped and load-more is switched off.
	 */
	private void loadMore() {
		if(!endOfList) {
			page++;
			new Thread(new GameListRefreshTask(this)).start();
		} else {
			listView.stopLoadMore();
			
			listView.setPullLoadEnable(false);
		}
	}
	
	/**
	 * During game maintenance, no request is made and the listener is told success straight away.
	 */
	final void getData() {
		if (!ModelMoboChat.getInstance().isGameMaintain())
		{
	        LogManager.getInstance().warn(viewName, String.valueOf(page));
			ChatAPI.getInstance().gameList(page, 2, "hdpi", new GameListResultListener(this));			
		}
		else {
			resultListener.onSuccess(true);
		}

	}
	
	final List<PackageInfo> getListApp(){
		return context.getPackageManager().getInstalledPackages(0); 
	}

    public void refresh() {
    	// A fresh package list replaces the field, so the adapter must be given it again through
    	// setData or updateData.
    	installedApps = getListApp();
    	if(orientation == Configuration.ORIENTATION_PORTRAIT){
    		portraitAdapter.setData(games, domain, installedApps);
    		portraitAdapter.notifyDataSetChanged();
    	} else {
    		gridAdapter.updateData(games, domain, installedApps);
    		gridAdapter.notifyDataSetChanged();
    	}
    }

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
	      // While a load is in progress, extra load-more gestures only stop the footer animation.
	      if (!loading){
	          loading = true;
	          loadMore();
	      } else {
	    	  listView.stopLoadMore();
	      }
	}
}
