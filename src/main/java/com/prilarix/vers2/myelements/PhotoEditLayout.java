/*
 * Hosts a photo viewer with a toolbar that switches between a zoom mode and a rectangle-selection
 * mode, and that applies a crop. The constructor inflates the layout and links the selector and
 * photo views back to this layout. It hides the crop button, the selector overlay and the zoom
 * buttons, and routes each button click to onClick. The selector reports its drag state through
 * onSelectorChanged, which shows or hides the crop button. Pressing crop reads the selector's
 * corners and hands an ordered rectangle to the photo view. selectedAction is the single mode
 * state that all toolbar clicks read and write.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilarix.R;

public class PhotoEditLayout extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Mode values for selectedAction. Only one mode is active at a time, and pressing the active
	 * mode's button again returns to NO_ACTION.
	 */
	private static final int NO_ACTION = 0;
	private static final int ACTION_ZOOM = 1;
	private static final int ACTION_SELECT = 2;
	
	private PhotoSelectorView selectorView;
	private PhotoView photoView;
	private View crop;
	private ImageView selection;
	private ImageView zoom;
	private View zoomMi;
	private View zoomPl;
	
	private int selectedAction = NO_ACTION;
	
	/**
	 * Set by setOnlyView; its only effect here is hiding the selection button.
	 */
	private boolean onlyView = false;
	/**
	 * Becomes true on the first crop click and is not reset here; callers read it through
	 * isWasCroped.
	 */
	private boolean wasCroped = false;

	public PhotoEditLayout(Context context) {
		this(context, null);
	}
	
	public PhotoEditLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoEditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.photo_edit_layout, this);
		selectorView = findViewById(R.id.selectorView);
		photoView = findViewById(R.id.photoView);
		// The selector calls onSelectorChanged on every touch event, so this link must exist
		// before any touch arrives.
		selectorView.setPhotoEditLayout(this);
		photoView.setPhotoEditLayout(this);
		crop = findViewById(R.id.crop);
		selection = findViewById(R.id.selection);
		zoom = findViewById(R.id.zoom);
		zoomMi = findViewById(R.id.zoom_mi);
		zoomPl = findViewById(R.id.zoom_pl);
		// Starting state is NO_ACTION, so only the zoom and selection buttons show.
		crop.setVisibility(GONE);
		selectorView.setVisibility(GONE);
		zoomMi.setVisibility(GONE);
		zoomPl.setVisibility(GONE);
		selection.setOnClickListener(this);
		zoom.setOnClickListener(this);
		zoomMi.setOnClickListener(this);
		zoomPl.setOnClickListener(this);
		crop.setOnClickListener(this);
	}
	
	/**
	 * The crop button is visible only while the selector shows a rectangle larger than its drag
	 * threshold.
	 */
	public void onSelectorChanged(boolean selecting) {
		if(selecting) {
			crop.setVisibility(VISIBLE);
		} else {
			crop.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(R.id.zoom == v.getId()) {
			// Whether zoom is entered or left, the selector is hidden and its outline cleared, so
			// crop cannot be pressed while zooming.
			if(selectedAction == ACTION_ZOOM) {
				selectedAction = NO_ACTION;
				zoom.setImageResource(R.drawable.zoom);
				selection.setImageResource(R.drawable.selection);
				zoomMi.setVisibility(GONE);
				zoomPl.setVisibility(GONE);
				crop.setVisibility(GONE);
				selectorView.setSelecting(false);
				selectorView.setVisibility(GONE);
			} else {
				selectedAction = ACTION_ZOOM;
				zoom.setImageResource(R.drawable.zoom_sel);
				selection.setImageResource(R.drawable.selection);
				zoomMi.setVisibility(VISIBLE);
				zoomPl.setVisibility(VISIBLE);
				crop.setVisibility(GONE);
				selectorView.setSelecting(false);
				selectorView.setVisibility(GONE);
			}
		} else if(R.id.selection == v.getId()) {
			if(selectedAction == ACTION_SELECT) {
				selectedAction = NO_ACTION;
				zoom.setImageResource(R.drawable.zoom);
				selection.setImageResource(R.drawable.selection);
				zoomMi.setVisibility(GONE);
				zoomPl.setVisibility(GONE);
				crop.setVisibility(GONE);
				selectorView.setSelecting(false);
				selectorView.setVisibility(GONE);
			} else {
				// Entering selection only shows the overlay; the crop button stays hidden until a
				// drag passes the selector's threshold.
				selectedAction = ACTION_SELECT;
				zoom.setImageResource(R.drawable.zoom);
				selection.setImageResource(R.drawable.selection_sel);
				zoomMi.setVisibility(GONE);
				zoomPl.setVisibility(GONE);
				selectorView.setVisibility(VISIBLE);
			}
		} else if(R.id.zoom_mi == v.getId()) {
			photoView.zoomMinus();
		} else if(R.id.zoom_pl == v.getId()) {
			photoView.zoomPlus();
		} else if(R.id.crop == v.getId()) {
			// The selector stores the raw touch-down and last-move points, so the end can lie left
			// of or above the start. The min/max picks below pass top-left then bottom-right:
			// start (300,50) and end (100,200) give (100,50) to (300,200).
			float startX = selectorView.getSelectorStartX();
			float startY = selectorView.getSelectorStartY();
			float endX = selectorView.getSelectorEndX();
			float endY = selectorView.getSelectorEndY();
			photoView.cropBitmap(startX < endX ? startX : endX, startY < endY ? startY : endY, endX > startX ? endX : startX, endY > startY ? endY : startY, this.getWidth(), this.getHeight());
			crop.setVisibility(GONE);
			selectorView.setSelecting(false);
			// Selection mode and the overlay stay active after cropping, but the outline is
			// cleared so the next drag starts fresh.
			wasCroped = true;
		}
	}

	public void setImageBitmapPath(String absoluteFilePath) {
		photoView.setImageBitmapPath(absoluteFilePath);
	}
	
	/**
	 * Passing false does not re-show a selection button hidden by an earlier true.
	 */
	public void setOnlyView(boolean onlyView) {
		this.onlyView = onlyView;
		if(onlyView) {
			selection.setVisibility(GONE);
		}
	}

	public boolean isWasCroped() {
		return wasCroped;
	}
	
}
