/*
 * Footer row for the device list: it inflates the footer layout into itself, binds its child views
 * and gives the clickable area the theme's selectable background. Its button text is set from
 * outside through setButtonText.
 */
package com.synovel.familylocator.ui.custom_views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class DeviceItemFooter extends RelativeLayout {
    private final TypedValue typedValue = new TypedValue();


    @Bind(R.id.avatar)
    RoundedLetterView mImageView;
    @Bind(R.id.rel_view)
    public RelativeLayout mView;
    @Bind(R.id.ic_add_device)
    public Button mBtnAdd;

    public DeviceItemFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_landing_footer, this);
        // Passing true resolves references, so typedValue.resourceId holds the drawable id used
        // below.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        // Must run before mView is used; until then the field is null.
        ButterKnife.bind(this);
        mView.setBackgroundResource(typedValue.resourceId);
    }
    public void setButtonText(String text){
        mBtnAdd.setText(text);
    }
}
