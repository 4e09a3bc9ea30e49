package zz_issue6_scratch;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.talrario.lib_project_common.widget.*;
import com.talrario.lib_project_common.widget.dialog.*;
import com.talrario.lib_project_common.widget.toast.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WidgetOpenScratchTest {

    private AppCompatActivity act() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void check(String name, Runnable r) {
        try { r.run(); ShadowLooper.idleMainLooper(); System.out.println("OK   " + name); }
        catch (Throwable t) { System.out.println("FAIL " + name + ": " + t); t.printStackTrace(System.out); }
    }

    @Test
    public void open() {
        final AppCompatActivity a = act();
        check("ShareOptionDialog", () -> { ShareOptionDialog d = new ShareOptionDialog(); d.show(a.getSupportFragmentManager()); a.getSupportFragmentManager().executePendingTransactions(); assertTrue(d.getDialog().isShowing()); });
        check("ShareOptionDialog2", () -> { ShareOptionDialog2 d = new ShareOptionDialog2.Builder().setTitleRes(com.talrario.lib_project_common.R.string.text_wechat_friend).build(); d.show(a.getSupportFragmentManager()); a.getSupportFragmentManager().executePendingTransactions(); assertTrue(d.getDialog().isShowing()); });
        check("ContentInputDialog", () -> { ContentInputDialog d = new ContentInputDialog(); d.show(a.getSupportFragmentManager()); a.getSupportFragmentManager().executePendingTransactions(); assertTrue(d.getDialog().isShowing()); });
        check("LottieLoading", () -> { LottieLoading d = new LottieLoading(); d.show(a.getSupportFragmentManager(), "l"); a.getSupportFragmentManager().executePendingTransactions(); assertTrue(d.getDialog().isShowing()); });
        check("ConfirmDialog", () -> { Dialog d = new ConfirmDialog.Builder(a).setContent("确定吗").setLeftBtnText("取消").setRightBtnText("确定").build(); d.show(); assertTrue(d.isShowing()); });
        check("DeleteWarningDialog", () -> { Dialog d = new DeleteWarningDialog(a); d.show(); assertTrue(d.isShowing()); });
        check("ReplicatedIosDialog", () -> { Dialog d = new ReplicatedIosDialog(a); d.show(); assertTrue(d.isShowing()); });
        check("ReplyOptionDialog", () -> { Dialog d = new ReplyOptionDialog.Builder().build(a); d.show(); assertTrue(d.isShowing()); });
        check("DraftConfirmDialog", () -> { Dialog d = new DraftConfirmDialog(a, null); d.show(); assertTrue(d.isShowing()); });
        check("GenderPickerDialog", () -> { Dialog d = new com.talrario.lib_project_common.widget.dialog.GenderPickerDialog(a, null); d.show(); assertTrue(d.isShowing()); });
        check("ListEntryDialog", () -> { Dialog d = new ListEntryDialog(a); d.show(); assertTrue(d.isShowing()); });
        check("toasts", () -> { CustomCenterToast.show(a, "你好"); WarningToast.showWithIcon(a, com.talrario.lib_project_common.R.string.exception_common_error); ProgressToast.show(a, 30); });
        check("DataEmptyView", () -> new DataEmptyView(a));
        check("DetailTitleView", () -> new DetailTitleView(a));
        check("CustomToolBar", () -> new CustomToolBar(a));
        check("RightBtnGroupToolBar", () -> new RightBtnGroupToolBar(a));
        check("HomePageToolBar", () -> new HomePageToolBar(a));
        check("AppRefreshHeader", () -> new AppRefreshHeader(a));
        check("CircleProgress", () -> new CircleProgress(a));
        check("RatingView", () -> new team.gos.ratingview.RatingView(a));
        check("VerifyCodeInputView", () -> {
            VerifyCodeInputView v = new VerifyCodeInputView(a);
            final String[] got = {null};
            v.setOnCodeFinishListener(new VerifyCodeInputView.OnCodeFinishListener() {
                public void onDelete() { got[0] = "del"; }
                public void onComplete(String c) { got[0] = c; }
            });
            android.widget.EditText et = null;
            for (int i = 0; i < v.getChildCount(); i++) if (v.getChildAt(i) instanceof android.widget.EditText) et = (android.widget.EditText) v.getChildAt(i);
            et.setText("1234"); assertEquals("1234", got[0]); et.setText("123"); assertEquals("del", got[0]);
        });
        check("ExtensibleTextView2", () -> {
            ExtensibleTextView2 t = new ExtensibleTextView2(a);
            t.initWidth(300); t.setMaxLines(2); t.setCloseInNewLine(true); t.setOriginalText("很长的文字".repeat(40));
            assertTrue(t.getText().toString(), t.getText().toString().endsWith("…展开"));
        });
        check("StrokeSpan", () -> { TextView tv = new TextView(a); android.text.SpannableString s = new android.text.SpannableString("点评 内容"); s.setSpan(new StrokeSpan(4, 0xff1bd8d1, 0xff1bd8d1, 2), 0, 2, 0); tv.setText(s); tv.measure(0, 0); });
        check("RoundLinearLayout", () -> { new RoundLinearLayout(a); new RoundRelativeLayout(a); new SquareRelativeLayout(a); });
        check("CustomStandardVideoPlayer", () -> new develop.bosco.lib_video.widget.CustomStandardVideoPlayer(a));
        check("CustomFullScreenVideoPlayer", () -> new develop.bosco.lib_video.widget.CustomFullScreenVideoPlayer(a));
        check("EmptyControlVideo", () -> new develop.bosco.lib_video.widget.EmptyControlVideo(a));
    
        final AppCompatActivity b = act();
        final androidx.fragment.app.FragmentManager fm = b.getSupportFragmentManager();
        check("YMDSelectorDialog", () -> { YMDSelectorDialog d = new YMDSelectorDialog.Builder().setCurDate(new java.util.Date()).setTitle("请选择日期").builder(); d.show(fm); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("DateSelectorDialog", () -> { DateSelectorDialog d = new DateSelectorDialog().setTitle("出发日期"); d.show(fm); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("PCDSelectorDialog", () -> { PCDSelectorDialog d = new PCDSelectorDialog.Builder().setTitle("居住地").build(); d.show(fm); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("CityPickerDialog", () -> { CityPickerDialog d = new CityPickerDialog(); d.show(fm, "c"); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("widget.DatePickerDialog", () -> { com.talrario.lib_project_common.widget.DatePickerDialog d = new com.talrario.lib_project_common.widget.DatePickerDialog(); d.show(fm, "d"); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("widget.GenderPickerDialog", () -> { com.talrario.lib_project_common.widget.GenderPickerDialog d = new com.talrario.lib_project_common.widget.GenderPickerDialog(); d.show(fm, "g"); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("dialog.DatePickerDialog", () -> { com.talrario.lib_project_common.widget.dialog.DatePickerDialog d = new com.talrario.lib_project_common.widget.dialog.DatePickerDialog(); d.show(fm, "d2"); fm.executePendingTransactions(); assertTrue(d.getDialog().isShowing()); d.dismiss(); fm.executePendingTransactions(); });
        check("GridPicturePreviewView", () -> { GridPicturePreviewView g = new GridPicturePreviewView(b); for (int n = 1; n <= 9; n++) { java.util.List<String> l = new java.util.ArrayList<>(); for (int i = 0; i < n; i++) l.add("http://x/" + i + ".jpg"); g.setImageListData(l); assertEquals(n, countImages(g)); } });
    }

    private int countImages(android.view.ViewGroup g) {
        int c = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof android.widget.ImageView) c++;
            else if (v instanceof android.view.ViewGroup) c += countImages((android.view.ViewGroup) v);
        }
        return c;
    }
}
