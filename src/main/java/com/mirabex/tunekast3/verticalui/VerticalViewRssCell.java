/*
 * A feed-item cell that shows a rounded image and a content text area fixed at four lines. Clicks
 * are routed by the item type of the bound data. Weather (12) and traffic (13) open their menu
 * screens using URLs from the station profile. Any other item broadcasts an item-clicked intent,
 * as a video episode when the source is "youtube" with a guid and as a web page otherwise.
 * setNextScreenTitle() reads the bound data to choose a default title, so data should be set
 * before it is called.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.views.EllipsizingTextView;
import com.mirabex.tunekast3.views.RoundedImageView;

public class VerticalViewRssCell  extends VerticalItemView {

    private RoundedImageView imageView;
    private EllipsizingTextView contentView ;
    
    private String url;
    /**
     * Compared to "youtube" ignoring case; together with guid, it selects the video-episode path
     * on click.
     */
    private String source;
    /**
     * Needed for the video path: if it is empty, a "youtube" item falls back to the web path.
     */
    private String guid;
    private String imgUrl;
    private String imgMd5;
    private String nextScreenTitle;
    
    
    public VerticalViewRssCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        url = "";
        source ="";
        guid = "";
        imgUrl = "";
        imgMd5 = "";
        nextScreenTitle = "";
    }

    public VerticalViewRssCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        url = "";
        source ="";
        guid = "";
        imgUrl = "";
        imgMd5 = "";
        nextScreenTitle = "";
    }

    public VerticalViewRssCell(Context context) {
        super(context);

        url = "";
        source ="";
        guid = "";
        imgUrl = "";
        imgMd5 = "";
        nextScreenTitle = "";
    }
    
    
    @Override
    public void initialize() {
        super.initialize();

        // The same radius rounds the image corners and the content background so their shapes
        // match.
        float radius = this.controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
        
        this.imageView = this.findViewById(R.id.vertical_view_rss_image);
        this.imageView.setRadius(radius);
        this.imageView.setCornersEnabled(true, true, false, false);
        
        this.contentView = this.findViewById(R.id.vertical_view_rss_content);
        this.contentView.setBackgroundDrawable(ColorChanger.buildRoundedDrawable(this.getContext(), radius, Color.WHITE, false, false, true, true));
        // Only the left side gets padding, a quarter of the radius in whole pixels; for example, a
        // 18px radius gives 4px.
        this.contentView.setPadding(this.controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) /4,0,0,0);
        this.contentView.setText("");
        
        // Calls this cell's setMaxLines(), which sets the min, max and exact line count on
        // contentView, so it must come after contentView is found.
        this.setMaxLines(4);

        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // item type 12: weather
                if(data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.WQXAFM.menuItemClicked");
                    intent.putExtra("com.mirabex.WQXAFM.USE_NAME", true);
                    intent.putExtra("com.mirabex.WQXAFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                    intent.putExtra("com.mirabex.WQXAFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
                    // The target URL is read from the station profile at click time; the cell's
                    // url field and image data are not used on this path.
                    intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                    intent.putExtra("nxt_scrn_title", nextScreenTitle);
                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(VerticalViewRssCell.this.getContext()).sendBroadcast(intent);
                // item type 13: traffic
                } else if(data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13) {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.WQXAFM.menuItemClicked");
                    intent.putExtra("com.mirabex.WQXAFM.USE_NAME", true);
                    intent.putExtra("com.mirabex.WQXAFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                    intent.putExtra("com.mirabex.WQXAFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                    intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                    intent.putExtra("nxt_scrn_title", nextScreenTitle);
                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(VerticalViewRssCell.this.getContext()).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.WQXAFM.sliderOrCurrentMasterItemClicked");
                    // For example, source "YouTube" with guid "abc" sends video_episode with that
                    // guid. Source "youtube" with an empty guid, or any other source, sends web1
                    // with the image url and md5.
                    if (!TextUtils.isEmpty(source) && "youtube".equalsIgnoreCase(source) && !TextUtils.isEmpty(guid)) {
                        intent.putExtra("action_type", "video_episode");
                        intent.putExtra("line2", nextScreenTitle);
                        intent.putExtra("action_url", url);
                        intent.putExtra("action_guid", guid);
                    } else {
                        intent.putExtra("action_type", "web1");
                        intent.putExtra("action_url", url);
                        intent.putExtra("line2", nextScreenTitle);
                        intent.putExtra("img_url", imgUrl);
                        intent.putExtra("img_md5", imgMd5);
                    }
                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(VerticalViewRssCell.this.getContext()).sendBroadcast(intent);
                }
            }
        });
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        // Null or empty input is replaced by a resource title: the weather title when the bound
        // data is type 12, otherwise the generic RSS default. Traffic items (13) get the generic
        // default too.
        if(TextUtils.isEmpty(nextScreenTitle)) {
            if(data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12)
                this.nextScreenTitle = getResources().getString(R.string.weather_title);
            else
                this.nextScreenTitle = getContext().getString(R.string.default_title_for_rss_view_cell);
        } else {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    /**
     * @return the imageView
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * @param urlText the url to set
     */
    public void setUrl(String urlText) {
        this.url = urlText;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @param guid the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * The text is written straight to the view and not kept in a field, so clearText() and
     * clearBlockData() are the only ways to empty it.
     */
    public void setContentText(String text) {
        this.contentView.setText(text);
    }
    
    public void setImgMd5(String md5) {
        this.imgMd5 = md5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    

    
    /**
     * Resets the cell for reuse. nextScreenTitle is set to "" directly here, so the resource
     * default is not applied until setNextScreenTitle() runs again.
     */
    public void clearBlockData() {
        super.clearBlockData();

        this.contentView.setText("");
        controller.refreshImageBackground(this.imageView);
        url = "";
        source = "";
        guid = "";
        nextScreenTitle = "";
        imgUrl = "";
        imgMd5 = "";
    }

    public void clearText() {
        this.contentView.setText("");
    }
    
    /**
     * Setting the minimum, the maximum and the exact count to the same n fixes the content height
     * at n lines whatever the text length.
     */
    public void setMaxLines(int numOfLines) {
        this.contentView.setMinLines(numOfLines);
        this.contentView.setMaxLines(numOfLines);
        this.contentView.setLines(numOfLines);
    }
}
