/*
 * Caches the child views of one two-game row so getView looks them up once per inflated row and
 * keeps them in the row's tag. The first fields belong to the game at the even index and the
 * second fields to the game at the odd index that follows.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.view.uis.ViewFeedImage;

class GameListGridViewHolder {
    ViewFeedImage firstIcon;
    TextView firstName;

    ImageView firstDownloadIcon;
    ImageView firstPlayIcon;
    ImageView firstUpdateIcon;
    RelativeLayout firstItemLayout;
    TextView firstFriendsText;
    /**
     * Five star images for the first slot, filled by GameListUtils.setRatingStars.
     */
    ImageView firstStar1;
    ImageView firstStar2;
    ImageView firstStar3;
    ImageView firstStar4;
    ImageView firstStar5;
    ViewFeedImage secondIcon;
    TextView secondName;

    ImageView secondDownloadIcon;
    ImageView secondPlayIcon;
    ImageView secondUpdateIcon;
    RelativeLayout secondItemLayout;
    TextView secondFriendsText;
    /**
     * Five star images for the second slot, hidden together with the rest of that slot when the
     * row has no second game.
     */
    ImageView secondStar1;
    ImageView secondStar2;
    ImageView secondStar3;
    ImageView secondStar4;
    ImageView secondStar5;

}
