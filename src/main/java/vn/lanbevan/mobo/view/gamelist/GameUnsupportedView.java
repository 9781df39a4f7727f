/*
 * Placeholder view for a game, chat or event feature that is unavailable. The constructor inflates
 * the layout into this view, finds the icon and text, and then showContent chooses both by type.
 * The game case shows the maintenance message stored in ModelMoboChat, while chat and event use
 * string resources. A type other than the three constants leaves the layout's defaults unchanged.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;

public class GameUnsupportedView extends RelativeLayout {
    public static final int GAME_UNSUPPORTED = 0;
    public static final int CHAT_UNSUPPORTED = 1;
    public static final int EVENT_UNSUPPORTED = 2;
    /**
     * The default is replaced in the constructor by the type passed in.
     */
    private int type = GAME_UNSUPPORTED;
    private ImageView icon;
    private TextView content;

    public GameUnsupportedView(Context context, int type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_gamelist_unsupport, this);
        icon = (ImageView) findViewById(ResourceIds.img_unsupport_ico);
        content = (TextView) findViewById(ResourceIds.tv_unsupport_content);

        showContent(this.type);
    }

    private void showContent(int type) {
        switch (type) {
            case GAME_UNSUPPORTED:
                icon.setImageResource(DrawableIds.sdk_mobo_ico_game_off);
                // Read once at construction, so a maintenance message set later only appears after
                // the view is created again.
                content.setText(ModelMoboChat.getInstance().getGameMaintainMessage());
                break;
            case CHAT_UNSUPPORTED:
                icon.setImageResource(DrawableIds.sdk_mobo_ico_chat_off);
                // The int overload of setText treats this value as a string resource id.
                content.setText(ResourceIds2.Game_system_unsupport_chat);
                break;
            case EVENT_UNSUPPORTED:
                icon.setImageResource(DrawableIds.sdk_mobo_ico_event_off);
                content.setText(ResourceIds2.Game_system_unsupport_event);
                break;
        }
    }
}
