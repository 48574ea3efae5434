/*
 * Base for FragmentActivity screens. Its onCreate empties the window's content frame and applies
 * the light-status-bar flag, and each lifecycle callback logs the concrete class name. The $
 * helpers return findViewById results cast to whatever View type the caller assigns them to.
 * FragmentSupport methods are left for subclasses.
 */
package com.brirolor.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirolor.global.fragment.FragmentSupport;

public abstract class BaseActivity extends FragmentActivity implements FragmentSupport {

	/**
	 * msgId is a string resource id, which the toast resolves itself.
	 */
	public void showToast(int msgId){
		Toast.makeText(this,msgId,Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg){
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before setContentView; content set earlier would be
        // wiped by this call.
        onCancelSystemUiVisibility();
        Log.i(BaseActivity.this.getClass().getName(),"onCreate");
	}

    /**
     * 清空内容视图并设置浅色状态栏
     */
    protected void onCancelSystemUiVisibility(){
            // android.R.id.content is the frame that setContentView fills, so removeAllViews drops
            // anything already placed there.
            ViewGroup contentView = findViewById(android.R.id.content);
            contentView.removeAllViews();
            // Sets the flag value outright rather than ORing it in, so other system UI flags on
            // this view are replaced.
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(this.getClass().getName(),"onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(this.getClass().getName(),"onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(this.getClass().getName(),"onDestroy");
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not in here.
     */
    public <E extends View> E $(int resID){
        return findViewById(this,resID);
    }

    public <E extends View> E $(View containerView,int resID){
        return findViewById(containerView,resID);
    }

    private<E extends View> E findViewById(Activity activity,int resID){
        return activity.findViewById(resID);
    }

    private<E extends View> E findViewById(View containerView,int resID){
        return containerView.findViewById(resID);
    }

    /**
     * Does nothing by default; a subclass override supplies the behavior.
     */
    public void onXmlClick(View view){

    }
}
