/*
 * Stand-in for jiecaovideoplayer 5.x (see JCVideoPlayer): the standard player, with its thumbnail
 * and the width and height it is shown at.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImageView;
    public int widthRatio;
    public int heightRatio;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addThumb() {
        thumbImageView = new ImageView(getContext());
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected JCVideoPlayer newPlayer() {
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(getContext());
        player.thumbImageView.setImageDrawable(thumbImageView.getDrawable());
        return player;
    }
}
