/*
 * Combines an edit field with a counter label that shows the current character count over a
 * maximum, such as 3/15, with the count colored through HTML markup. The maximum and the hint come
 * from XML attributes in the constructor. The length filter, hint, watcher and first counter text
 * are applied only in onSizeChanged, so they take effect once the view first gets a size. After
 * that, this view acts as its own TextWatcher and rewrites the counter on every text change.
 */
package com.velravan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 计算输入文字长度的编辑框
 */
public class CalculateNumberEditText extends RelativeLayout implements TextWatcher {

    private static final String TAG = CalculateNumberEditText.class.getSimpleName();

    private int widthSize;
    private int heightSize;
    private EditText inputEt;
    private TextView calculateTv;
    private String hintText;
    private int maxInputLength;

    public CalculateNumberEditText(Context context) {
        this(context, null);
    }

    public CalculateNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculateNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as parent and attached at once, so findViewById on the returned
        // root finds both children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calculate_number_edittext, this, true);
        inputEt = view.findViewById(R.id.calculate_number_editText);
        calculateTv = view.findViewById(R.id.calculate_number_textView);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalculateNumberEditText);
        if (typedArray != null) {
            // Falls back to 15 when the attribute is absent. An unset hint stays null, which
            // leaves the edit field without a hint.
            maxInputLength = typedArray.getInt(R.styleable.CalculateNumberEditText_maxInputLength, 15);
            hintText = typedArray.getString(R.styleable.CalculateNumberEditText_hintText);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs once the view gets its size and again on each later size change. Before the first
        // call, no filter, hint or counter text is in place.
        super.onSizeChanged(w, h, oldw, oldh);

        inputEt.addTextChangedListener(this);
        setEtInputMaxLength(this.maxInputLength);
        // 设置默认显示值
        setCurrentInputLength();
        // 设置默认提示文字
        inputEt.setHint(this.hintText);
    }

    /**
     * 当前字符个数
     */
    private void setCurrentInputLength() {
        int currentLength = inputEt.getText().toString().length();
        // Only the count sits inside the font tag, so the slash and maximum keep the label's own
        // color. With 4 characters and a maximum of 15, the label reads 4/15.
        String currentLenStr = "<font color='#f34334'>" + currentLength + "</font>" + "/" + maxInputLength;
        calculateTv.setText(Html.fromHtml(currentLenStr));
    }

    /**
     * 设置输入的最大字符限制
     *
     * @param maxLength 最大字符数
     */
    public void setEtInputMaxLength(int maxLength) {
        // Zero or a negative value is ignored, leaving any earlier filter in place. Otherwise the
        // new array replaces every filter on the field, and longer text, including text set
        // through setInputText, is cut to the limit.
        if (maxLength > 0) {
            inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * 获得输入框中的内容
     */
    public String getInputText() {
        return inputEt.getText().toString();
    }

    /**
     * 设置输入框中的内容
     */
    public void setInputText(String text) {
        inputEt.setText(text);
        // Once the watcher is attached, setText already fires onTextChanged. This call then
        // rewrites the counter with setCurrentInputLength's markup, and it is the only counter
        // update while no watcher is attached.
        setCurrentInputLength();
    }

    /**
     * 清空输入框中的内容
     */
    public void claerInputText() {
        // The counter changes here only through onTextChanged, so before onSizeChanged attaches
        // the watcher it keeps its old text.
        inputEt.setText("");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses s.length(), the field's full length after the change, not count, which is only the
        // number of characters just inserted.
        String currentLen = "<font color='#4990FF'>" + s.length() + "</font>" + "/" + this.maxInputLength;
        calculateTv.setText(Html.fromHtml(currentLen));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
