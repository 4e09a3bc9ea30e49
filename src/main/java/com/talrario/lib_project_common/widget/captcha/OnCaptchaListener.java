/*
 * Callbacks that receive the captcha text with an int size, and the finished text.
 */
package com.talrario.lib_project_common.widget.captcha;

public interface OnCaptchaListener {

    void onCaptchaTextSize(CharSequence text,int text_size);

    void onCaptchaInputFinish(CharSequence text);
}
