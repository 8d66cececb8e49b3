/*
 * Stand-in for JiaoZiVideoPlayer / jiecaovideoplayer 5.x (fm.jiecao.jcvideoplayer_lib, not served by
 * any registry). A video player is a device, so playing is not rebuilt: the player shows its
 * thumbnail with a start button, and a full-screen copy of itself over the activity's content. The
 * library's view ids (start, fullscreen, back, back_tiny) are the app's resources of those names.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The player: a url set up with setUp, a state that the start button moves between normal (0),
 * playing (2) and paused (5), and the buttons that open and close the full-screen player.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    /** The id of the full-screen player added to the activity's content. */
    public static final int FULLSCREEN_ID = 33797;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    /** setUp's screen value of the full-screen player. */
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;
    public int currentScreen;
    protected Object[] objects;
    protected final TextView startButton;
    protected final TextView fullscreenButton;
    protected final TextView backButton;
    protected final TextView backTinyButton;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        addThumb();
        startButton = button("start", "播放", Gravity.CENTER);
        fullscreenButton = button("fullscreen", "全屏", Gravity.BOTTOM | Gravity.END);
        backButton = button("back", "返回", Gravity.TOP | Gravity.START);
        backTinyButton = button("back_tiny", "关闭", Gravity.TOP | Gravity.END);
        setScreen(0);
    }

    /** The thumbnail view, under the buttons. */
    protected abstract void addThumb();

    private TextView button(String idName, String text, int gravity) {
        TextView button = new TextView(getContext());
        button.setId(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.objects = objects;
        currentState = CURRENT_STATE_NORMAL;
        setScreen(screen);
    }

    private void setScreen(int screen) {
        currentScreen = screen;
        boolean fullscreen = screen == SCREEN_WINDOW_FULLSCREEN;
        backButton.setVisibility(fullscreen ? VISIBLE : GONE);
        backTinyButton.setVisibility(GONE);
    }

    /** Adds a full-screen player of the same video, in the same state, over the activity's content. */
    public void startWindowFullscreen() {
        ViewGroup content = JCUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        JCVideoPlayer player = newPlayer();
        player.setId(FULLSCREEN_ID);
        player.setUp(url, SCREEN_WINDOW_FULLSCREEN, objects);
        player.currentState = currentState;
        content.addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the full-screen player from the activity's content. */
    public void quitFullscreen() {
        ViewGroup content = JCUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        View player = content.findViewById(FULLSCREEN_ID);
        if (player != null) {
            content.removeView(player);
        }
    }

    protected abstract JCVideoPlayer newPlayer();

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            currentState = currentState == CURRENT_STATE_PLAYING ? CURRENT_STATE_PAUSE : CURRENT_STATE_PLAYING;
        } else if (v.getId() == fullscreenButton.getId()) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitFullscreen();
            } else {
                startWindowFullscreen();
            }
        } else if (v.getId() == backButton.getId() || v.getId() == backTinyButton.getId()) {
            quitFullscreen();
        }
    }
}
