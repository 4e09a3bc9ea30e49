package com.talrario.lib_project_common.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.talrario.lib_project_common.utils.RegularUtils;

/**
 * 手机号码输入过滤限制
 */

public class MobileInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence sequence, int start, int end, Spanned dest, int dstart, int dend) {
        // Past eleven characters every insertion is rejected; an empty result drops the incoming
        // text.
        if (dest.length() > 11) {
            return "";
        } else if (dest.length() == 11) {
            // At exactly eleven characters, edits that lengthen the text are rejected once the
            // current text is a full mobile number.
            return RegularUtils.isMobileExact(dest) && end - start > dend - dstart ? "" : null;
        } else {
            return null;
        }
    }
}
