package com.VALVOLIA.myKyat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small count badge drawn on the top right corner of the bell (the first child) of a target
 * view group. It starts hidden; show() and toggle() change that.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(20f);
		setBackground(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
		setVisibility(View.GONE);
		// the targets are the screens' bell containers (RelativeLayouts, the bell their first child);
		// the badge sits on the bell's corner, so a wrap_content container keeps the bell's size
		int bell = ((ViewGroup) target).getChildAt(0).getId();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_TOP, bell);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, bell);
		((ViewGroup) target).addView(this, lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void toggle() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
