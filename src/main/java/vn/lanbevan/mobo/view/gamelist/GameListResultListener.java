/*
 * Handles the server's answer to a game-list request, reading and writing GameListView's fields
 * directly. onSuccess and onFail move to the SDK activity's UI thread before touching the list.
 * Code "1" carries Base64-encoded JSON whose "games" array is appended to gameListView.games and
 * pushed into the adapter for the current orientation. Code "-12" shows an error dialog, and
 * "-1000" records maintenance and reports success to the view's own listener. A failure stops the
 * load-more indicator, clears the loading flag and steps the page counter back by one.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.app.Dialog;
import android.content.res.Configuration;
import android.util.Base64;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelGame;
import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class GameListResultListener implements ResultListener {
	final GameListView gameListView;

	GameListResultListener(GameListView v) {
		gameListView = v;
	}

	public void handleResponse(String res) {
        // Called before the code is checked, so the load-more indicator stops for every answer,
        // including unknown codes.
        gameListView.listView.stopLoadMore();

        ModelGameMessage gameDataMess = Message.GSON.fromJson(res,ModelGameMessage.class);
        // Codes are compared as strings. Any code other than "1", "-12" or "-1000" is otherwise
        // ignored and leaves loading unchanged.
        if ("1".equals(gameDataMess.getCode())){
            gameListView.endOfList = gameDataMess.isLastPage();
            String dataStr = gameDataMess.getData();
            if (dataStr != null) {
            	// Flag 0 is Base64.DEFAULT; the bytes are turned into text with the platform
            	// default charset.
            	String decodeBase64Data = new String(Base64.decode(dataStr, 0));            	
            	LogManager.getInstance().warn("GameListView", decodeBase64Data);
            	// The subclass token keeps List<ModelGame> as the target type, so Gson builds
            	// ModelGame elements.
            	Type gameListType = new GameListTypeToken(this).getType();

            	try {
		            JSONObject resObj = new JSONObject(decodeBase64Data);
		            String domain = ModelDomain.getInstance().getUrlMoboMedia();	            
		            String gameListStr = resObj.getString("games");
		
		            gameListView.domain = domain;
		
		            // The installed-app list is re-read for every page so status icons match what
		            // is installed now.
		            gameListView.installedApps = gameListView.getListApp();
		            
		            // Both adapters get the domain, although only one of them receives data below.
		            gameListView.gridAdapter.setImageBaseUrl(gameListView.domain);
		            gameListView.portraitAdapter.setBaseUrl(gameListView.domain);
		
		            List<ModelGame> newGames = Message.GSON.fromJson(gameListStr, gameListType);
		            if(newGames != null) {
		              // Pages accumulate here; only handler message 1000 replaces the list with an
		              // empty one.
		              gameListView.games.addAll(newGames);
		              
                      if (gameListView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    	  gameListView.portraitAdapter.setData(gameListView.games, gameListView.domain, gameListView.installedApps);
                    	  gameListView.portraitAdapter.notifyDataSetChanged();
                      } else {
                    	  gameListView.gridAdapter.updateData(gameListView.games, gameListView.domain, gameListView.installedApps);
                    	  gameListView.gridAdapter.notifyDataSetChanged();
                      }
		
		              // loading is cleared only when the games array parsed; a parse error below
		              // is just logged.
		              gameListView.loading = false;
		            }
		            
		            if(!gameListView.loadedOnce) {
		                gameListView.loadedOnce = true;
		            }
		            
				} catch (Exception ex) {
					LogManager.getInstance().error("GameListView","gameList Error: "+ ex.getMessage());
				}
            }
        } 
        else if("-12".equals(gameDataMess.getCode())){
        	gameListView.logger.e("GameListView","Cannot find api G_GAME_LIST_SDK [Code = -12]");
    		String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_dialog_title);
    		String buttonText = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_dialog_button);
    		String content = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_server_not_found_api);
    		Dialog alertDialog = DialogManager.getInstance().createDialog(content, title, buttonText);
    		alertDialog.show();
        }
        else if("-1000".equals(gameDataMess.getCode())){
        	gameListView.logger.e("GameListView","Server maintain [Code = -1000]");
        	ModelMoboChat.getInstance().setIsGameMaintain(true);
        	ModelMoboChat.getInstance().setGameMaintainMessage(gameDataMess.getMsg());
        	
        	// Passes true to the view's own result listener after the maintenance message has been
        	// stored for GameUnsupportedView.
        	gameListView.resultListener.onSuccess(true);
        }
	}

	@Override
	public void onFail(final String res) {
		// Failures hop to the UI thread as well, because handleFailure touches the list view.
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				handleFailure(res);
			}
		});
	}

	void handleFailure(String res) {
		LogManager.getInstance().error("GameListView", "Get game list error: "+res);
		gameListView.listView.stopLoadMore();
		
		if(!gameListView.loadedOnce) {
			gameListView.loadedOnce = true;
		}
		gameListView.loading = false;
		
		// Steps the page back one, for example from 3 to 2, and leaves it at 0 when nothing was
		// loaded.
		if(gameListView.page > 0) {
			gameListView.page--;
		}
	}

	@Override
	public void onSuccess(final Object obj) {
		// ChatAPI answers on its HTTP thread; the list and dialogs are the UI thread's
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				handleResponse((String) obj);
			}
		});
	}
}
