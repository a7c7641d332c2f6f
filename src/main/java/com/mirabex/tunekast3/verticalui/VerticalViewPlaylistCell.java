/*
 * A list cell that shows a rounded image and a text area holding the title and subtitle. Setters
 * store navigation data, and the click handler set up in initialize() reads that data at click
 * time. Content type 7 in multistation mode switches station directly; every other click
 * broadcasts an in-process intent. clearBlockData() resets the cell so it can be rebound.
 * initialize() must run before the text setters, clearText() or clearBlockData(), because they use
 * the views it looks up.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

public class VerticalViewPlaylistCell extends VerticalItemView {

    private RoundedImageView imageView;
    private AutoEllipsizedTextView textView;
    /**
     * Sent as action_url on a normal click, but passed as the target station id when content type
     * 7 switches station.
     */
    private String url;
    private String destType;
    private String title;
    private String subtitle;
    private String nextScreenTitle;

    private String imgUrl;
    private String imgMd5;
    /**
     * Merged into the click intent after the fixed extras, so any key it shares with them (for
     * example action_url) replaces that value.
     */
    private Bundle additionalIntentParameters;
    /**
     * An int that defaults to 0; only the value 7 changes what a click does.
     */
    private int contentType;


    /**
     * All string fields start as empty strings so the click intent and updateText() have values
     * before any setter runs; the other two constructors do the same.
     */
    public VerticalViewPlaylistCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        url = "";
        destType = "";
        title = "";
        subtitle = "";
        nextScreenTitle="";
        imgUrl = "";

        imgMd5 = "";
    }

    public VerticalViewPlaylistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        url = "";
        destType = "";
        title = "";
        subtitle="";
        nextScreenTitle="";
        imgUrl = "";
        imgMd5 = "";
    }

    public VerticalViewPlaylistCell(Context context) {
        super(context);
        url = "";
        destType = "";
        title = "";
        subtitle="";
        nextScreenTitle="";
        imgUrl = "";
        imgMd5 = "";
    }

    @Override
    public void initialize() {
        super.initialize();

        // One radius is used for the image corners and the text background so their rounded shapes
        // match.
        float radius = this.controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);

        this.textView = this.findViewById(R.id.vertical_view_playlist_text);
        textView.setBackgroundDrawable(ColorChanger.buildRoundedDrawable(this.getContext(), radius, Color.WHITE, false, false, true, true));
        // Only the left side gets padding, a quarter of the radius in whole pixels; for example, a
        // 18px radius gives 4px, because integer division drops the remainder.
        textView.setPadding(this.controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) /4,0,0,0);

        this.imageView = this.findViewById(R.id.vertical_view_playlist_image);
        this.imageView.setRadius(radius);
        this.imageView.setCornersEnabled(true, true, false, false);

        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // content type 7 switches directly to another station in multistation mode
                if(contentType==7 &&
                        controller.getChangeMultistationHelper().isMultistation()) {
                    try {
                        // Any exception from the switch is logged and swallowed, so a bad station
                        // id produces no navigation at all.
                        controller.getChangeMultistationHelper().ChangeStationTo(VerticalViewPlaylistCell.this.getContext(), controller.getHandler(), VerticalViewPlaylistCell.this.url);
                    } catch (Exception e) {
                        LogFactory.get().e(VerticalViewPlaylistCell.class, "Fail to parse next station id");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.WQXAFM.sliderOrCurrentMasterItemClicked");
                    intent.putExtra("action_type", VerticalViewPlaylistCell.this.destType);
                    intent.putExtra("action_url", VerticalViewPlaylistCell.this.url);
                    intent.putExtra("img_url", VerticalViewPlaylistCell.this.imgUrl);
                    intent.putExtra("img_md5", VerticalViewPlaylistCell.this.imgMd5);
                    // The subtitle goes out as line1 and nextScreenTitle as line2; the displayed
                    // title is not sent.
                    intent.putExtra("line1", VerticalViewPlaylistCell.this.subtitle);
                    intent.putExtra("line2", VerticalViewPlaylistCell.this.nextScreenTitle);
                    if (additionalIntentParameters != null) {
                        intent.putExtras(additionalIntentParameters);
                    }
                    // analyticsEvent comes from the superclass; its name is attached only when the
                    // event reports itself as supported.
                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.WQXAFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(VerticalViewPlaylistCell.this.getContext()).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Keeps the caller's Bundle itself, so clearBlockData() later empties that same Bundle.
     */
    public void setAdditionalIntentParameters(Bundle parameters) {
        additionalIntentParameters = parameters;
    }

    /**
     * Both text setters rebuild the whole text from title and subtitle, so they can be called in
     * either order.
     */
    public void setTitleText(String titleText) {
        this.title = titleText;
        this.updateText();
    }

    public void setSubtitleText(String titleText) {
        this.subtitle = titleText;
        this.updateText();
    }

    /**
     * Not displayed; it is only carried as line2 when the cell is clicked.
     */
    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public RoundedImageView getImageView() {
        return this.imageView;
    }

    public void setUrl(String urlText) {
        this.url = urlText;
    }

    public void setDestType(String destTypeText) {
        this.destType = destTypeText;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setImgMd5(String md5) {
        this.imgMd5 = md5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * Resets the cell for reuse: it asks the controller to restore the image background, empties
     * the text and resets the stored strings. contentType keeps its old value.
     */
    public void clearBlockData() {
        super.clearBlockData();

        controller.refreshImageBackground(this.imageView);

        this.textView.setText("");

        url = "";
        destType = "";
        title = "";
        nextScreenTitle = "";
        subtitle="";
        imgUrl = "";
        // clear() also empties the caller's Bundle, because it is the same object that
        // setAdditionalIntentParameters() stored.
        if (additionalIntentParameters != null) {
            additionalIntentParameters.clear();
            additionalIntentParameters = null;
        }

        imgMd5 = "";
    }

    private void updateText() {
        String text;

        // TextUtils.isEmpty treats both null and "" as empty. With title "Mix" and subtitle "Live"
        // the text is "Mix\nLive"; with an empty title it is just "Live", with no leading newline.
        if (TextUtils.isEmpty(title)) {
            text = subtitle;
        } else
            text = title + "\n" + subtitle;

        this.textView.setText(text);
    }

    /**
     * Clears only the text fields; the url, types and image data stay bound.
     */
    public void clearText() {
        this.title = "";
        this.nextScreenTitle = "";
        this.subtitle = "";

        this.updateText();
    }

    /**
     * Setting the minimum, the maximum and the exact line count to the same n fixes the height at
     * n lines, even when the text is shorter.
     */
    public void setMaxTextViewLines(int numOfLines) {
        this.textView.setMaxLines(numOfLines);
        this.textView.setMinLines(numOfLines);
        this.textView.setLines(numOfLines);
    }

}
