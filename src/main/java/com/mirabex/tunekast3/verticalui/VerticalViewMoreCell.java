/*
 * A "more" cell with a custom-font label and a colored divider line. Its tap broadcasts a
 * menu-item-clicked intent through LocalBroadcastManager. Taps are ignored until setReady(true),
 * and clearBlockData sets the flag back to false along with the navigation fields. The mapped item
 * type of the bound data picks the intent: 12 and 13 open fixed menu entries whose URLs come from
 * the station profile, and any other type builds the intent from destType, url, srcUrl, line1 and
 * optional extended data.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView {
    private String url = "";
    private String srcUrl = "";
	private String destType = "";
	private String line1 = "";
	private String line2 = "";
	private String imgUrl = "";
	private String imgMd5 = "";
    private String nextScreenTitle = "";
	/**
	 * Gates the click listener; it stays false until the owner calls setReady(true).
	 */
	private boolean isReady = false;
	/**
	 * Serializable, so it can go into the intent as an extra. It is added only when non-null.
	 */
	private Serializable extendedData;

	public VerticalViewMoreCell(Context context) {
		super(context);
	}

	public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalViewMoreCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize() {

		super.initialize();

		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isReady) {
					// For mapped type 12, the weather menu name and event are used, the URL is
					// taken from the station profile, and nextScreenTitle supplies the title.
					if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
						Intent i = new Intent();
						i.setAction("com.mirabex.WQXAFM.menuItemClicked");
						i.putExtra("com.mirabex.WQXAFM.USE_NAME", true);
						i.putExtra("com.mirabex.WQXAFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
						i.putExtra("com.mirabex.WQXAFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
						i.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
						i.putExtra("nxt_scrn_title", nextScreenTitle);
						if (analyticsEvent != null && analyticsEvent.supported()) {
							i.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
						}
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
					} else if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13) {
						Intent i = new Intent();
						i.setAction("com.mirabex.WQXAFM.menuItemClicked");
						i.putExtra("com.mirabex.WQXAFM.USE_NAME", true);
						i.putExtra("com.mirabex.WQXAFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
						i.putExtra("com.mirabex.WQXAFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
						i.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
						i.putExtra("nxt_scrn_title", nextScreenTitle);
						if (analyticsEvent != null && analyticsEvent.supported()) {
							i.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
						}
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
					} else {
						Intent i = new Intent();
						i.setAction("com.mirabex.WQXAFM.menuItemClicked");
						i.putExtra("com.mirabex.WQXAFM.USE_NAME", true);
						i.putExtra("com.mirabex.WQXAFM.menuItemExtras", destType);
						i.putExtra("com.mirabex.WQXAFM.EXTRA_APP_REF_NAME", destType);
						i.putExtra("nxt_scrn_url", url);
						i.putExtra("src_url", srcUrl);
						i.putExtra("nxt_scrn_title", line1);
						i.putExtra("view_type", url);
						if (analyticsEvent != null && analyticsEvent.supported()) {
							i.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
						}
						if (extendedData != null) {
							i.putExtra("EXTENDED_DATA", extendedData);
						}
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
					}
				}
			}
		});

		TextView label = findViewById(R.id.vertical_view_more_label);
		// Font slot 0 from the UI manager sets the label's typeface and size scale.
		CustomFont customFont = controller.getUiManager().getCustomFont(0);
		label.setTypeface(customFont.getTypeface());
		// getDimension already returns pixels, so the size is applied in px to avoid a second
		// conversion; for example, 14 px with scale 1.2 gives 16.8 px.
		final float size = getResources().getDimension(R.dimen.vui_item_more_text_size);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, customFont.getScale() * size);

		View line = findViewById(R.id.vertical_view_more_line);
		// The divider color comes from the UI manager.
		int color = controller.getUiManager().asColor(100);
		line.setBackgroundDrawable(new ColorDrawable(color));
	}

	public void setExtendedData(Serializable extendedData) {
		this.extendedData = extendedData;
	}

	public Serializable getExtendedData() {
		return extendedData;
	}

	public String getUrl() {
		return url;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	/**
	 * Only the type 12 and 13 branches use this title, and clearBlockData does not reset it.
	 */
	public void setNextScreenTitle(String nextScreenTitle) {
		this.nextScreenTitle = nextScreenTitle;
	}

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDestType() {
		return destType;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getImgMd5() {
		return imgMd5;
	}

	public void setImgMd5(String imgMd5) {
		this.imgMd5 = imgMd5;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public void clearBlockData() {
		super.clearBlockData();
		this.isReady = false;
		this.url = "";
        this.srcUrl = "";
		this.destType = "";
		this.line1 = "";
		this.line2  = "";
		this.imgUrl = "";
		this.imgMd5 = "";
		this.extendedData = null;
	}
}
