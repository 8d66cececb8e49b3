/*
 * Stand-in for the map view of the map SDK (a renderer, not rebuilt here): a plain view that shows
 * the place and the coordinates the camera was last moved to.
 */
package cn.galdetix.albs.location;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import cn.galdetix.albs.R;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Keeps the last requested place, coordinates and visibility in fields and renders them into one
 * TextView whenever that view exists.
 */
public class MapViewFragment extends SupportFragment {
    private TextView tvPlace;
    private String place = "";
    private double lat;
    private double lng;
    private boolean visible = true;

    public static MapViewFragment newInstance() {
        return new MapViewFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albs_fragment_map_view, container, false);
        tvPlace = view.findViewById(R.id.tv_map_place);
        show();
        return view;
    }

    /**
     * 把镜头移到 place（坐标为 0 时只按名称）；视图未建好时先记下，建好后显示。
     */
    public void mapMoveCamera(String place, double lat, double lng) {
        this.place = place == null ? "" : place;
        this.lat = lat;
        this.lng = lng;
        show();
    }

    public void setMapViewVisibility(boolean visibility) {
        visible = visibility;
        show();
    }

    /**
     * Runs after every change and when the view is created; without a view the values are only
     * stored.
     */
    private void show() {
        if (tvPlace == null) {
            return;
        }
        // INVISIBLE keeps the view's space in the layout.
        tvPlace.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // When both coordinates are exactly 0, only the name is shown. Otherwise, for example,
        // place A at 31.2, 121.5 shows "A" with "31.200000, 121.500000" on a second line.
        // Locale.ROOT keeps a dot as the decimal separator.
        tvPlace.setText(lat == 0 && lng == 0 ? place
                : String.format(Locale.ROOT, "%s\n%.6f, %.6f", place, lat, lng));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later calls only update the fields.
        tvPlace = null;
    }
}
