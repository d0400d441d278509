package com.veldaro.moody.customized.view;

import android.content.Context;
import android.util.AttributeSet;

// The support library's pull to refresh, under the name the layouts use.
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
	public SwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
