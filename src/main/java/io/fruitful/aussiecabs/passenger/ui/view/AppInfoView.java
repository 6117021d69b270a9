/*
 * An info panel that fills two text lines after inflation: one with the version name and version
 * code of the app's own package, the other with a fixed build-date string. For example, a
 * versionName of 1.2 and a versionCode of 5 give "Version: 1.2, build number: 5". All this runs
 * once in onFinishInflate, after binding, so the panel is filled as soon as it is inflated.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.Utils;

import net.jmango.geelongtaxi.R;

public class AppInfoView extends LinearLayout {
    @BindView(R.id.text_app_build_number)
    TextView mTextBuildNumber;
    @BindView(R.id.text_app_build_date)
    TextView mTextBuildDate;

    public AppInfoView(Context context) {
        super(context);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Looks up the package of this app itself, by its own package name from the context.
        PackageInfo pkgInfo = Utils.getPackageInfoByPackageName(getContext(), getContext().getPackageName());
        String buildNumStr = "Version: " + pkgInfo.versionName
                + ", build number: " + pkgInfo.versionCode;
        mTextBuildNumber.setText(buildNumStr);

        // The build-date line is a fixed literal, not read from the package or the system.
        mTextBuildDate.setText("Build: 2022-01-20 14:17 GMT+0700");
    }
}
