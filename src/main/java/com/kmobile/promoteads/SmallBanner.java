/*
 * The constructor inflates the small banner layout into this view. It exposes the title,
 * description and icon views through static fields, and the view itself through
 * PromoteState.bannerView, so code with no reference to the view can fill it.
 */
package com.kmobile.promoteads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.PromoteState;

/** The promotion banner; BannerLoadTask rotates the promoted apps in its views. */
public class SmallBanner extends RelativeLayout {

    /**
     * Each new banner overwrites these three fields, so only the banner inflated last can be
     * reached through them.
     */
    public static TextView titleView;
    public static TextView descriptionView;
    public static ImageView iconView;

    public SmallBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.k_banner_small, this, true);
        titleView = (TextView) findViewById(AppResources.ViewIds.textViewTitleBanner);
        descriptionView = (TextView) findViewById(AppResources.ViewIds.textViewDesBanner);
        iconView = (ImageView) findViewById(AppResources.ViewIds.imageViewItemBanner);
        PromoteState.bannerView = this;
    }
}
