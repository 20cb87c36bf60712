/*
 * Draws one ad icon from an AdConfig: an image loaded from info.icon with Glide and, when a name
 * is set, a single-line black label aligned to the image's bottom. The width and height passed in
 * only choose a centering rule and the label's bottom offset; they do not size the view. With null
 * info, or through the one-argument constructor, no children are added.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.StringDecoder;

public class Icon extends RelativeLayout {

    private AdConfig info;
    private int width;
    private int height;

    private void buildViews(Context context) {
        if (info != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Wider than tall centers horizontally, taller than wide centers vertically, and
            // square centers both ways.
            if (width > height) {
                params.addRule(CENTER_HORIZONTAL);
            } else if (width < height) {
                params.addRule(CENTER_VERTICAL);
            } else {
                params.addRule(CENTER_IN_PARENT);
            }
            ImageView image = new ImageView(context);
            image.setId(View.generateViewId());
            // An empty icon url leaves the image blank, but the ImageView is still added because
            // the label aligns to its id.
            if (!TextUtils.isEmpty(info.icon)) {
                com.appsflyer.glide.Glide.with(context).load(info.icon).into(image);
            }
            addView(image, params);

            if (!TextUtils.isEmpty(info.name)) {
                LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                textParams.addRule(ALIGN_BOTTOM, image.getId());
                textParams.addRule(CENTER_HORIZONTAL);
                // When the view is taller than wide, the label is raised by half the extra height.
                // For example, width 100 and height 140 give a 20 px bottom margin.
                if (width < height) {
                    textParams.bottomMargin = (height - width) / 2;
                }
                TextView text = new TextView(context);
                text.setSingleLine(true);
                // TruncateAt.valueOf throws if the fixed string matches no enum constant.
                text.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode(new byte[]{}, "")));
                text.setTextColor(Color.BLACK);
                text.setText(info.name);
                addView(text, textParams);
            }
        }
    }

    public Icon(Context context, AdConfig info, int width, int height) {
        super(context);
        this.info = info;
        this.width = width;
        this.height = height;
        buildViews(context);
    }

    /**
     * Leaves info null, so no children are built.
     */
    public Icon(Context context) {
        super(context);
    }
}
