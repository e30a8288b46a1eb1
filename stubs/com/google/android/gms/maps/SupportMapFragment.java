// Stand-in for Google Maps' SupportMapFragment: a plain view that draws the map's lines and
// markers (no tiles) and hands out its GoogleMap through getMapAsync.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        map = new GoogleMap(mapView);
        return mapView;
    }

    /** Like the real one, the callback runs later on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // In this stub a callback posted before onCreateView is dropped, while the SDK holds
            // it until the map is ready.
            if (map != null) callback.onMapReady(map);
        });
    }

    private final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(0xFFE8EEE4);
            // In this stub any tap reports the camera target, while the SDK reports the tapped
            // point.
            setOnClickListener(v -> map.click(map.getCameraPosition().target));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = map.getProjection();
            for (Polyline line : map.getPolylines()) {
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                Point previous = null;
                for (LatLng p : line.getPoints()) {
                    Point point = projection.toScreenLocation(p);
                    if (previous != null) canvas.drawLine(previous.x, previous.y, point.x, point.y, paint);
                    previous = point;
                }
            }
            paint.setColor(Color.RED);
            for (Marker marker : map.getMarkers()) {
                if (!marker.isVisible()) continue;
                Point point = projection.toScreenLocation(marker.getPosition());
                canvas.drawCircle(point.x, point.y, 12f, paint);
            }
        }
    }
}
