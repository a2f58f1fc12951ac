/*
 * Binds the fragment_splash layout, whose root is a MotionLayout, to thirteen typed child
 * references. Both inflate overloads inflate the layout without letting the inflater attach it,
 * then pass the root to bind. bind looks up each child by ID in alphabetical order, casts the root
 * and builds the instance through the private constructor. An instance therefore exists only when
 * every child was found with a matching type; otherwise bind throws before one is made.
 */
package com.brasato.androidtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasato.androidtv.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  /**
   * A MotionLayout nested inside the root MotionLayout; containerMain is another.
   */
  @NonNull
  public final MotionLayout blockLeft;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final ConstraintLayout containerError;

  @NonNull
  public final MotionLayout containerMain;

  @NonNull
  public final AppCompatImageView imgActivated;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView tvActivated;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvLoadingItem;

  @NonNull
  public final AppCompatTextView tvScanToPair;

  @NonNull
  public final AppCompatTextView tvSiteLink;

  /**
   * Despite its prefix this field holds an AppCompatImageView, and bind looks up tv_title as one.
   */
  @NonNull
  public final AppCompatImageView tvTitle;

  private FragmentSplashBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout blockLeft,
      @NonNull AppCompatButton btnRetry, @NonNull ConstraintLayout containerError,
      @NonNull MotionLayout containerMain, @NonNull AppCompatImageView imgActivated,
      @NonNull AppCompatImageView imgLogo, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView tvActivated, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvLoadingItem, @NonNull AppCompatTextView tvScanToPair,
      @NonNull AppCompatTextView tvSiteLink, @NonNull AppCompatImageView tvTitle) {
    this.rootView = rootView;
    this.blockLeft = blockLeft;
    this.btnRetry = btnRetry;
    this.containerError = containerError;
    this.containerMain = containerMain;
    this.imgActivated = imgActivated;
    this.imgLogo = imgLogo;
    this.progress = progress;
    this.tvActivated = tvActivated;
    this.tvError = tvError;
    this.tvLoadingItem = tvLoadingItem;
    this.tvScanToPair = tvScanToPair;
    this.tvSiteLink = tvSiteLink;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, the inflater would return the parent instead
    // of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    missingId: {
      id = R.id.block_left;
      // findChildViewById searches beneath rootView. The result is cast to MotionLayout on
      // assignment, so a different view type under block_left throws ClassCastException rather
      // than breaking out.
      MotionLayout blockLeft = ViewBindings.findChildViewById(rootView, id);
      if (blockLeft == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.container_error;
      ConstraintLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.container_main;
      MotionLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      id = R.id.img_activated;
      AppCompatImageView imgActivated = ViewBindings.findChildViewById(rootView, id);
      if (imgActivated == null) {
        break missingId;
      }

      id = R.id.img_logo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.progress;
      // The assigned type is ProgressBar, so the layout may hold a ProgressBar or any subclass
      // under this ID.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_activated;
      AppCompatTextView tvActivated = ViewBindings.findChildViewById(rootView, id);
      if (tvActivated == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_loading_item;
      AppCompatTextView tvLoadingItem = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingItem == null) {
        break missingId;
      }

      id = R.id.tv_scan_to_pair;
      AppCompatTextView tvScanToPair = ViewBindings.findChildViewById(rootView, id);
      if (tvScanToPair == null) {
        break missingId;
      }

      id = R.id.tv_site_link;
      AppCompatTextView tvSiteLink = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteLink == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // This is the last lookup. If it succeeds, control reaches the return and the code after the
      // block never runs.
      AppCompatImageView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups pass, so a missing child is reported
      // before a root that is not a MotionLayout. Such a root throws ClassCastException here.
      return new FragmentSplashBinding((MotionLayout) rootView, blockLeft, btnRetry,
          containerError, containerMain, imgActivated, imgLogo, progress, tvActivated, tvError,
          tvLoadingItem, tvScanToPair, tvSiteLink, tvTitle);
    }
    // Reached only when a lookup returned null. The name has the form package:type/entry, for
    // example com.brasato.androidtv:id/btn_retry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is named. If img_logo and tv_error are both
    // absent, the message names img_logo, and tv_error goes unreported until img_logo is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
