/*
 * Builds a top bar by inflating one layout and adding it as this view's only child. It keeps
 * references to the title, the back, search, personal and right-hand buttons, and an edit field.
 * The public methods only change the visibility and text of those children, switching between a
 * title mode (showTitle) and a search mode (showSearchBox) that share the same slot. One click
 * listener, set through setOnclickListener, serves all four buttons.
 */
package com.velravan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppBar extends RelativeLayout {

    private ImageButton mImgBtnBack, mImgBtnSearch, mImgBtnMy;
    private Button mRightBtn;
    private TextView mTxtTitle;
    private ClearEditText mEdt;

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and attached by the addView call at the end. Every field must be
        // filled before any public method runs, because each of those methods dereferences a
        // field.
        View view = inflater.inflate(R.layout.app_bar, null);

        // 初始化控件
        mTxtTitle = getViewbyId(view, R.id.txt_appBar_title);
        mImgBtnBack = getViewbyId(view, R.id.imgBtn_appBar_back);
        mImgBtnSearch = getViewbyId(view, R.id.imgBtn_appBar_search);
        mEdt = getViewbyId(view, R.id.edt_appBar);
        mImgBtnMy = getViewbyId(view, R.id.imgBtn_appBar_my);
        mRightBtn = getViewbyId(view, R.id.btn_appBar_right);

        this.addView(view);
    }

    /**
     * Generic wrapper, so each assignment infers the view type from its target without a cast. An
     * id missing from the layout yields null, which only fails later, in the show and hide
     * methods.
     */
    private <T extends View> T getViewbyId(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * 显示返回按钮
     */
    public void showBtnBack() {
        mImgBtnBack.setVisibility(VISIBLE);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBtnBack() {
        mImgBtnBack.setVisibility(GONE);
    }

    /**
     * 显示标题
     *
     * @param titleId 资源文件ID
     */
    public void showTitle(int titleId) {
        mTxtTitle.setText(titleId);
        // The title and edit field are toggled with INVISIBLE, which keeps their space. The
        // buttons use GONE and give up their space.
        mEdt.setVisibility(INVISIBLE);
        mTxtTitle.setVisibility(VISIBLE);
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        mTxtTitle.setVisibility(INVISIBLE);
    }

    /**
     * 显示搜索框
     */
    public void showSearchBox() {
        // Enters search mode: the title gives way to the edit field, the search and personal icons
        // are removed, and the right button is reused with the search label. showTitle only swaps
        // the title back, so the icons and the right button stay as this method left them.
        hideTitle();
        hideBtnSearch();
        hideBtnMy();
        showEdt();
        showRightBtn(R.string.search);
    }

    /**
     * 显示EditText
     */
    public void showEdt() {
        mTxtTitle.setVisibility(INVISIBLE);
        mEdt.setVisibility(VISIBLE);
    }

    /**
     * 隐藏EditText
     */
    public void hideEdt() {
        mEdt.setVisibility(INVISIBLE);
    }

    /**
     * 显示搜索按钮
     */
    public void showBtnSearch() {
        mImgBtnSearch.setVisibility(VISIBLE);
    }

    /**
     * 隐藏搜索按钮
     */
    public void hideBtnSearch() {
        mImgBtnSearch.setVisibility(GONE);
    }

    /**
     * 显示个人按钮
     */
    public void showBtnMy() {
        mImgBtnMy.setVisibility(VISIBLE);
    }

    /**
     * 隐藏个人按钮
     */
    public void hideBtnMy() {
        mImgBtnMy.setVisibility(GONE);
    }

    /**
     * 显示右侧按钮
     *
     * @param resId 按钮上文字对应的资源文件ID
     */
    public void showRightBtn(int resId) {
        mRightBtn.setText(resId);
        mRightBtn.setVisibility(VISIBLE);
    }

    /**
     * 隐藏右侧按钮
     */
    public void hideBtnConfirm() {
        mRightBtn.setVisibility(GONE);
    }

    /**
     * 获取EditText中的参数, 并去除两端空格
     *
     * @return 获取修剪之后的字符串
     */
    public String getEdtText() {
        // Leading and trailing whitespace is dropped, so a field holding only spaces returns an
        // empty string.
        return mEdt.getText().toString().trim();
    }

    /**
     * 设置事件监听
     *
     * @param listener 事件监听接口
     */
    public void setOnclickListener(OnClickListener listener) {
        // The same listener receives clicks from all four buttons, so it must tell them apart by
        // the clicked view's id. The edit field gets no listener here.
        mImgBtnBack.setOnClickListener(listener);
        mImgBtnSearch.setOnClickListener(listener);
        mImgBtnMy.setOnClickListener(listener);
        mRightBtn.setOnClickListener(listener);
    }
}
