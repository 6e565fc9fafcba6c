/*
 * Hosts a photo view with a dashed selection overlay and its buttons, switching between a zoom
 * mode and a selection mode. The constructor inflates the layout and gives both child views a
 * reference back to this layout. The overlay reports every touch back through onSelectorChanged,
 * which shows the crop button only while a selection exists. The crop button passes the
 * selection's corners to the photo view together with this layout's size.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilarix.R;

public class PhotoEditLayout extends FrameLayout implements android.view.View.OnClickListener {

    private PhotoSelectorView selectorView;
    private PhotoView photoView;
    private View crop;
    private ImageView selection;
    private ImageView zoom;
    private View zoomMi;
    private View zoomPl;

    public PhotoEditLayout(Context context) {
        this(context, null);
    }

    public PhotoEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The back references are set before any touch can reach the children; the crop button and
     * overlay start hidden so the view opens in zoom mode.
     */
    public PhotoEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.photo_edit_layout, this);
        selectorView = findViewById(R.id.selectorView);
        photoView = findViewById(R.id.photoView);
        selectorView.setPhotoEditLayout(this);
        photoView.setPhotoEditLayout(this);
        crop = findViewById(R.id.crop);
        selection = findViewById(R.id.selection);
        zoom = findViewById(R.id.zoom);
        zoomMi = findViewById(R.id.zoom_mi);
        zoomPl = findViewById(R.id.zoom_pl);
        crop.setVisibility(View.GONE);
        selectorView.setVisibility(View.GONE);
        selection.setOnClickListener(this);
        zoom.setOnClickListener(this);
        zoomMi.setOnClickListener(this);
        zoomPl.setOnClickListener(this);
        crop.setOnClickListener(this);
    }

    /**
     * Called on every touch on the overlay, so the crop button follows the selection state during
     * the drag.
     */
    public void onSelectorChanged(boolean selecting) {
        if(selecting)
        {
            crop.setVisibility(View.VISIBLE);
        } else {
            crop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Zoom mode shows the zoom buttons, clears and hides the selection overlay, and marks the
        // zoom icon as selected.
        if(R.id.zoom==view.getId())
        {
            zoom.setImageResource(R.drawable.zoom_sel);
            selection.setImageResource(R.drawable.selection);
            zoomMi.setVisibility(View.VISIBLE);
            zoomPl.setVisibility(View.VISIBLE);
            crop.setVisibility(View.GONE);
            selectorView.setSelecting(false);
            selectorView.setVisibility(View.GONE);
        } else if(R.id.selection==view.getId())
        {
            zoom.setImageResource(R.drawable.zoom);
            selection.setImageResource(R.drawable.selection_sel);
            zoomMi.setVisibility(View.GONE);
            zoomPl.setVisibility(View.GONE);
            selectorView.setVisibility(View.VISIBLE);
        } else if(R.id.zoom_mi==view.getId())
        {
            photoView.zoomMinus();
        } else if(R.id.zoom_pl==view.getId())
        {
            photoView.zoomPlus();
        } else if(R.id.crop==view.getId())
        {
            float startX = selectorView.getSelectorStartX();
            float startY = selectorView.getSelectorStartY();
            float endX = selectorView.getSelectorEndX();
            float endY = selectorView.getSelectorEndY();
            photoView.cropBitmap((startX<endX?startX:endX),
                    (startY<endY?startY:endY),
                    (endX>startX?endX:startX),
                    (endY>startY?endY:startY), getWidth(), getHeight());

            crop.setVisibility(View.GONE);
            selectorView.setSelecting(false);
        }
    }
}
