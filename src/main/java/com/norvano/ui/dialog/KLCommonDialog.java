/*
 * A confirm/cancel popup shown as a fragment. Callers create it with Builder(), chain setters for
 * title, body, button labels and a click listener, then call show(). Values set before the view
 * exists are only stored in fields, and onViewCreated copies them into the inflated layout.
 * setTitle and setContent also write straight into the view when it already exists. Both buttons
 * report to each listener that is set (setDialogClick, setIAffirmDialogClick), then dismiss the
 * dialog. The layout, view ids and theme are all looked up by name through ResourceUtil at runtime.
 */
package com.norvano.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvano.util.ResourceUtil;

public class KLCommonDialog extends DialogFragment implements View.OnClickListener {

    //dialog的回调接口
    public interface DialogClickListener {
        void onSubmit();

        void onCancel();
    }

    //回调监听实例
    public DialogClickListener mDialogClick, mIAffirmDialogClick;

    //提示消息
    private TextView kl_tip_tv;

    /**
     * 数据
     **/
    //title
    private String mTitle;
    //内容
    private String mContent;
    //确认取消文本
    private String mSubmit, mCancel;
    /**
     * Read from the "type" argument in onCreate. Builder never puts that key, so Bundle.getInt
     * yields 0 unless a caller adds it to the arguments.
     */
    private int mType;
    private TextView kl_cancel_tv, kl_submit_tv, kl_title_tv;
    /**
     * Styled body built by setSpannableContent. When non-empty it is applied after mContent in
     * onViewCreated and so replaces the plain text.
     */
    private CharSequence mSequenceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is resolved by name at runtime. setStyle has to run here, before the dialog is
        // created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, ResourceUtil.getResourceId(getActivity(),
                "AppTheme_Dialog_FullScreen_Translucent", "style"));
        // Arguments must already be set, as Builder does; otherwise bundle is null and the next
        // line throws.
        Bundle bundle = getArguments();
        mType = bundle.getInt("type");
    }

    /**
     * Attaches the empty argument Bundle that onCreate depends on. No "type" is stored, so the
     * back-key rule for type 1 is off by default.
     */
    public static KLCommonDialog Builder() {
        Bundle bundle = new Bundle();
        KLCommonDialog fragment = new KLCommonDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With type 1 the back key is reported as consumed, so it never reaches the dialog. For
        // any other type the key is passed on, but setCancelable(false) in onViewCreated still
        // keeps back presses from closing it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (mType) {
                    case 1:
                        return keyCode == KeyEvent.KEYCODE_BACK;
                }
                return false;
            }
        });
        return inflater.inflate(ResourceUtil.getResourceId(getActivity(), "kl_common", "layout"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        kl_tip_tv = view.findViewById(ResourceUtil.getResourceId(getActivity(), "kl_tip_tv", "id"));
        kl_cancel_tv = view.findViewById(ResourceUtil.getResourceId(getActivity(), "kl_cancel_tv", "id"));
        kl_submit_tv = view.findViewById(ResourceUtil.getResourceId(getActivity(), "kl_submit_tv", "id"));
        kl_title_tv = view.findViewById(ResourceUtil.getResourceId(getActivity(), "kl_title_tv", "id"));
        /**监听点击事件**/
        kl_cancel_tv.setOnClickListener(this);
        kl_submit_tv.setOnClickListener(this);
        if (null != kl_tip_tv && (!TextUtils.isEmpty(mContent))) {
            kl_tip_tv.setText(mContent);
        }
        if (null != kl_title_tv && !TextUtils.isEmpty(mTitle)) {
            kl_title_tv.setText(mTitle);
        }
        // This runs after the plain-content branch, so a spannable body wins over setContent.
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the tap background.
        if (null != kl_tip_tv && (!TextUtils.isEmpty(mSequenceText))) {
            kl_tip_tv.setText(mSequenceText);
            kl_tip_tv.setMovementMethod(LinkMovementMethod.getInstance());
            kl_tip_tv.setHighlightColor(Color.TRANSPARENT);
        }
        // Labels are only overwritten when non-empty, so the layout's own texts stay when no label
        // was set.
        if (null != kl_submit_tv && !TextUtils.isEmpty(mSubmit)) {
            kl_submit_tv.setText(mSubmit);
        }
        if (null != kl_cancel_tv && !TextUtils.isEmpty(mCancel)) {
            kl_cancel_tv.setText(mCancel);
        }
    }

    /**
     * Works before or after the view exists. If the view is already inflated the text is pushed
     * into it now; otherwise onViewCreated applies it.
     */
    public KLCommonDialog setTitle(String title) {
        this.mTitle = title;
        if (null != kl_title_tv) {
            kl_title_tv.setText(mTitle);
        }
        return this;
    }

    /**
     * Unlike onViewCreated, this writes even a null or empty value into an existing view, which
     * clears the text shown.
     */
    public KLCommonDialog setContent(String content) {
        mContent = content;

        if (null != kl_tip_tv) {
            kl_tip_tv.setText(mContent);
        }
        return this;
    }

    /**
     * Only stored, so it takes effect in onViewCreated. Calling it after the dialog is on screen
     * leaves the button label unchanged.
     */
    public KLCommonDialog setSubmitText(String sub) {
        mSubmit = sub;
        return this;
    }

    public KLCommonDialog setCancelText(String cancel) {
        mCancel = cancel;
        return this;
    }

    public KLCommonDialog setDialogClick(DialogClickListener clickListener) {
        this.mDialogClick = clickListener;
        return this;
    }

    /**
     * Marks two fixed character ranges of content as links. Positions 7 to 12 and 14 to 19 each
     * open a web page through an ACTION_VIEW intent. Offsets are absolute, so content needs at
     * least 20 characters; for a 15-character string, the setSpan call for 14 to 20 throws
     * IndexOutOfBoundsException.
     */
    public KLCommonDialog setSpannableContent(String content) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#315693"));
        final UnderlineSpan underlineSpan = new UnderlineSpan();
        final ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.sdk-vendor.example/home/index/index/agreement.html"));
                getActivity().startActivity(intent);
            }
        };
        final ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.e("KLCommonDialog", "2222222222222222");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.sdk-vendor.example/home/index/index/policy.html"));
                getActivity().startActivity(intent);
            }
        };
        // End offsets are exclusive: the range 7,13 covers six characters, positions 7 through 12.
        spannableStringBuilder.setSpan(clickableSpan1, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(underlineSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan1, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan(), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#315693")), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSequenceText = spannableStringBuilder;
        return this;
    }


    public KLCommonDialog setIAffirmDialogClick(DialogClickListener clickListener) {
        this.mIAffirmDialogClick = clickListener;
        return this;
    }

    /*
     * 回调监听销毁
     * */
    @Override
    public void onDestroy() {
        // Drops the listener so the destroyed fragment no longer holds the caller's callback.
        super.onDestroy();
        mDialogClick = null;
    }

    @Override
    public void onClick(View v) {
        // Ids are matched by the same name lookups used in onViewCreated. Each branch notifies both
        // listeners before dismissing, and with no listener set the click only dismisses.
        if (v.getId() == ResourceUtil.getResourceId(getActivity(), "kl_cancel_tv", "id")) {
            if (mDialogClick != null) {
                mDialogClick.onCancel();
            }
            if (mIAffirmDialogClick != null) {
                mIAffirmDialogClick.onCancel();
            }
            dismiss();
        } else if (v.getId() == ResourceUtil.getResourceId(getActivity(), "kl_submit_tv", "id")) {
            if (null != mDialogClick) {
                mDialogClick.onSubmit();
            }
            if (null != mIAffirmDialogClick) {
                mIAffirmDialogClick.onSubmit();
            }
            dismiss();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing after the activity saved its
        // state does not throw. The add may then be lost if that state is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
