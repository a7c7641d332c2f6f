/*
 * A search-box cell for podcasts. When the edit field gains focus, the cell pauses the
 * controller's list-change notifications and auto-scroll timer and widens the cancel button. When
 * the field loses focus, it undoes all of that, empties the field and hides the keyboard. While
 * the user types, the hint icon and the clear button swap places. The keyboard's search action
 * broadcasts a podcast menu intent with the query and the next-screen url and title. Focus then
 * moves to the cell itself, so the focus-loss branch runs.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.axhive.utils.StringUtils;

public class VerticalViewPodcastSearchCell extends VerticalItemView {

    private EditText searchEdit;
    private View searchHintTextView;
    private View clearSearchButton;
    private View cancelSearchButton;
    /**
     * No constructor initializes these, so they stay null in the intent unless their setters run.
     */
    private String nextScreenUrl;
    private String nextScreenTitle;

    public VerticalViewPodcastSearchCell(Context context) {
        super(context);
    }

    public VerticalViewPodcastSearchCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewPodcastSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNextScreenUrl(String nextScreenUrl) {
        this.nextScreenUrl = nextScreenUrl;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    /**
     * Shows or hides the cancel button through its width alone: WRAP_CONTENT shows it and 0
     * collapses it. Its visibility never changes. setLayoutParams is needed so the new width
     * triggers a relayout.
     */
    private void showSearchButton(boolean needShow) {
        if (needShow) {
            ViewGroup.LayoutParams layoutParams = cancelSearchButton.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelSearchButton.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = cancelSearchButton.getLayoutParams();
            layoutParams.width = 0;
            cancelSearchButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        searchEdit = findViewById(R.id.podcast_search_edit);
        cancelSearchButton = findViewById(R.id.podcast_search_cancel);
        clearSearchButton = findViewById(R.id.podcast_search_clear);
        searchHintTextView = findViewById(R.id.podcast_search_icon_layout);

        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus-gain steps are undone in reverse on focus loss: the timer is enabled
                // and restarted, and notifications are turned back on.
                if (v == searchEdit) {
                    // pause list updates and auto scrolling while the user is typing
                    if (hasFocus) {
                        controller.getBlockFactory().disableNotifyDataSetChanged();
                        controller.disableAutoScrollTimer();
                        showSearchButton(true);
                        controller.cancelAutoScrollTimer();
                    } else {
                        showSearchButton(false);
                        controller.enableAutoScrollTimer();
                        controller.startAutoScrollTimer();
                        controller.getBlockFactory().enableNotifyDataSetChanged();
                        // Emptying the text fires onTextChanged with length 0, which shows the
                        // hint again and hides the clear button.
                        searchEdit.setText("");
                        hideKeyboard();
                    }
                }
            }
        });

        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFocusChange fires only when focus changes, so a tap on a field that is already
                // focused still needs to show the cancel button here.
                searchEdit.requestFocus();
                showSearchButton(true);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint and the clear button are never visible together; which one shows
                // depends only on whether the text is empty.
                if (s.length() > 0) {
                    searchHintTextView.setVisibility(View.GONE);
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    searchHintTextView.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // searchPodcasts ignores empty queries, but the field is still reset and the
                    // keyboard hidden.
                    searchPodcasts(v.getText().toString());
                    searchEdit.setText("");
                    showSearchButton(false);
                    hideKeyboard();
                    // This requests focus for the cell, not the edit field. The field loses focus
                    // and its focus-loss branch resumes list updates and auto-scroll.
                    requestFocus();
                    return true;
                }
                return false;
            }
        });

        clearSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus stays on the field after clearing, so search mode (paused updates, visible
                // cancel button) continues.
                searchEdit.getText().clear();
                searchEdit.requestFocus();
            }
        });

        cancelSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus to the cell ends search mode through the focus-loss branch, which
                // also collapses the cancel button.
                clearSearchButton.setVisibility(View.GONE);
                searchEdit.getText().clear();
                requestFocus();
                hideKeyboard();
            }
        });

        // The cell takes focus in touch mode, and every direction of focus navigation points back
        // to itself. Requesting focus at the end leaves the edit field unfocused at start.
        setFocusable(true);
        setNextFocusDownId(this.getId());
        setNextFocusUpId(this.getId());
        setNextFocusLeftId(this.getId());
        setNextFocusRightId(this.getId());
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void searchPodcasts(String searchText) {
        // Blank queries send nothing. The intent names the podcast menu entry, and USE_NAME marks
        // that the entry is chosen by name.
        if (!StringUtils.isEmpty(searchText)) {
            Intent intent = new Intent();
            intent.setAction("com.mirabex.WQXAFM.menuItemClicked");
            intent.putExtra("com.mirabex.WQXAFM.USE_NAME", true);
            intent.putExtra("nxt_scrn_title", nextScreenTitle);
            intent.putExtra("nxt_scrn_url", nextScreenUrl);
            intent.putExtra("com.mirabex.WQXAFM.menuItemExtras", MenuActions.PODCAST_MENU_NAME);
            intent.putExtra("com.mirabex.WQXAFM.EXTRA_SEARCH_TEXT", searchText);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token; the call has an effect only while the field is
        // attached to a window.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Emptying the field also restores the hint through the TextWatcher before the keyboard is
     * hidden.
     */
    public void clearBlockData() {
        super.clearBlockData();
        searchEdit.setText("");

        hideKeyboard();
    }

}
