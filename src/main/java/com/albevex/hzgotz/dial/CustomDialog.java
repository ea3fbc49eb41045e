package com.albevex.hzgotz.dial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
* 自定义对话框，就是可以让用户自定义加载什么样的界面布局
*/
public class CustomDialog extends Dialog{
	
	private Context context;
	private int resId;

	public CustomDialog(Context context, int theme) {
		this(context, theme, 0);
	}

	public CustomDialog(Context context, int theme, int resId) {
		super(context,theme);
		this.context = context;
		this.resId =resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout is set only on first creation. Without a layout id (the two-argument form)
		// the caller sets the content view itself.
		if (resId != 0) setContentView(resId);
	}
}
