package com.norvitro.farmacatrico;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar of every screen: a centred title and a left icon with its own listener.
 */
public class CustomToolBar extends Toolbar {

    private final TextView titleView;

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setToolBarTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The centred title is the bar's title: the app label that AppCompat hands on is not shown.
        super.setTitle("");
    }

    public void setToolBarTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setToolBarTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setToolBarLeftIcon(Drawable icon) {
        setNavigationIcon(icon);
    }

    public void setToolBarLeftIconListener(View.OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }

    public void setToolBarPopupThem(int theme) {
        setPopupTheme(theme);
    }
}
