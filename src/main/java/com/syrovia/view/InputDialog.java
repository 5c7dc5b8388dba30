/*
 * Shows an AlertDialog built around one EditText and reports the outcome through an
 * InputDialogCallback. show builds the dialog, fills the input from InputDialogConfig and displays
 * it, then attaches the confirm, cancel and dismiss handlers before calling onCreated. confirm and
 * cancel share the state byte, so only the first outcome counts: an accepted confirm dismisses the
 * dialog, a rejected one keeps it open, and any other way of closing ends in a single onCancelled.
 */
package com.syrovia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 带输入功能的对话框。
 *
 * @see DialogUtils
 */
public class InputDialog {
    /**
     * The default hooks do nothing and accept every input, so a subclass overrides only the ones
     * it needs.
     */
    public static class InputDialogCallback {
        /**
         * 对话框创建完成时的回调。
         *
         * @param dialog 当前创建的对话框
         */
        public void onCreated(InputDialog dialog) {
        }

        /**
         * 用户点击确定按钮时的回调。
         *
         * @param dialog 当前创建的对话框
         * @return 返回true表示接受这个输入值，否则输入值不合法，需要继续输入。
         */
        public boolean canConfirm(InputDialog dialog) {
            return true;
        }

        /**
         * 用户点击取消按钮时的回调。
         *
         * @param dialog 当前创建的对话框
         */
        public void onCancelled(InputDialog dialog) {
        }
    }

    /**
     * title fills the label view inside the inflated layout; it is separate from the dialog title
     * passed to show.
     */
    public static class InputDialogConfig {
        public final Object title;
        public final Object text;
        public final Object hint;
        public final int inputType;
        public final int imeOptions;

        public InputDialogConfig(Object title, Object text, Object hint, int inputType, int singleLine) {
            this.title = title;
            this.text = text;
            this.hint = hint;
            this.inputType = inputType;
            // The last argument is ORed in as IME option bits next to IME_FLAG_NO_EXTRACT_UI,
            // which keeps the keyboard from switching to a full-screen editing view.
            this.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | singleLine;
        }

        public InputDialogConfig(Object title, Object text, Object hint, int inputType) {
            // The default asks for a Done action key; ORing NO_EXTRACT_UI in again in the main
            // constructor changes nothing.
            this(title, text, hint, inputType, EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        }

        public InputDialogConfig(Object title, Object text, Object hint) {
            this(title, text, hint, InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * 打开一个能加载和输入数据的对话框窗口。
     *
     * @param windowContext 调用该对话框的UI上下文
     * @param title         设置对话框的标题。
     * @param text          设置对话框的消息文本。
     * @param config        输入框的配置。
     * @param callback      用户点击确定或取消时的事件。
     * @return 返回创建的Dialog，以便后续操作。
     */
    public static InputDialog show(Context windowContext, Object title, Object text, InputDialogConfig config, InputDialogCallback callback) {
        AlertDialog.Builder builder = DialogUtils.createBuilder(windowContext, title, text);
        builder.setCancelable(true);
        builder.setNegativeButton(ResourceIds.StringRes.str_cancel, null);
        builder.setPositiveButton(ResourceIds.StringRes.str_ok, null);

        AlertDialog dialog = builder.create();
        View view = View.inflate(windowContext, ResourceIds.LayoutRes.layout_input_value, null);

        InputDialog dlg = new InputDialog(dialog, callback, (EditText) view.findViewById(ResourceIds.IdRes.iv_value_edit));

        ViewUtils.setText((TextView) view.findViewById(ResourceIds.IdRes.iv_value_hint), config.title);
        ViewUtils.setText(dlg.input, config.text);
        dlg.input.setHint(ResourceUtils.toText(config.hint));
        dlg.input.setInputType(config.inputType);
        dlg.input.setImeOptions(config.imeOptions);

        dialog.setView(view);
        DialogUtils.showDialog(dialog);

        // 设置对话框的输入法模式
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 设置取消事件
        dialog.setOnDismissListener(new DialogDismissListener(dlg));
        // Re-registers the negative button under the same label with a listener that cancels, in
        // place of the null listener given to the builder.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceUtils.getString2(ResourceIds.StringRes.str_cancel), new DialogCancelListener3(dlg));

        // 设置确定事件
        Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton is called only after the dialog has been shown, because AlertDialog creates
        // its buttons at that point. Replacing the View click listener also skips AlertDialog's
        // automatic dismiss, so a false canConfirm can keep the dialog open.
        btn.setOnClickListener(new DialogConfirmListener(dlg));

        // Runs last, once every listener is attached, so the callback sees the dialog fully set
        // up.
        callback.onCreated(dlg);
        return dlg;
    }

    protected InputDialog(AlertDialog dialog, InputDialogCallback callback, EditText input) {
        this.dialog = dialog;
        this.callback = callback;
        this.input = input;

        // Asks for the keyboard on the input as soon as the wrapper exists; restoreWindow hides it
        // again when the dialog closes.
        SoftInputUtils.showSoftInput(this.input);
    }

    /**
     * Acts only while state is 0. On acceptance, state becomes 1 before dismiss, so the dismiss
     * listener's cancel call is ignored. On rejection, state stays 0 and focus goes back to the
     * field.
     */
    protected void confirm() {
        if (state == 0) {
            if (callback.canConfirm(this)) {
                state = 1;
                restoreWindow();
                dialog.dismiss();
            } else {
                input.requestFocus();
            }
        }
    }

    /**
     * Moves state from 0 to 2 and reports onCancelled once, even when both the negative button and
     * the dismiss listener call it. cancel never calls dismiss itself.
     */
    protected void cancel() {
        if (state == 0) {
            state = 2;
            restoreWindow();
            callback.onCancelled(this);
        }
    }

    /**
     * Undoes the ADJUST_PAN mode set in show and hides the keyboard, so closing the dialog does
     * not leave the window panned or the keyboard up.
     */
    protected void restoreWindow() {
        // 关闭对话框时隐藏输入法
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        SoftInputUtils.hideSoftInput(input);
    }

    public final AlertDialog dialog;
    public final InputDialogCallback callback;
    public final EditText input;
    /**
     * 0 means open, 1 confirmed, 2 cancelled; once it is non-zero, confirm and cancel do nothing.
     */
    protected byte state = 0;
}
