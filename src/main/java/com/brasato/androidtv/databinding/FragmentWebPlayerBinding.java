/*
 * Binds the fragment_web_player layout, rooted at a MotionLayout, to nine typed child references,
 * two of them WebViews. The inflate overloads inflate the layout and hand its root to bind. bind
 * resolves each child by ID in alphabetical order, and only then casts the root and calls the
 * private constructor. Any missing child ends bind with a NullPointerException naming that ID, so
 * no partly filled instance can exist.
 */
package com.brasato.androidtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasato.androidtv.R;

public final class FragmentWebPlayerBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppCompatButton btnSkip;

  @NonNull
  public final AppCompatTextView currentItem;

  @NonNull
  public final ConstraintLayout debugView;

  /**
   * motion_web is bound as a FrameLayout, so the layout must use FrameLayout or a subclass for
   * that ID.
   */
  @NonNull
  public final FrameLayout motionWeb;

  @NonNull
  public final AppCompatTextView playlistItems;

  @NonNull
  public final AppCompatTextView statusOverlay;

  @NonNull
  public final AppCompatTextView timerValue;

  /**
   * web and webSwitch are two separate WebView instances, found under the IDs web and web_switch.
   */
  @NonNull
  public final WebView web;

  @NonNull
  public final WebView webSwitch;

  private FragmentWebPlayerBinding(@NonNull MotionLayout rootView,
      @NonNull AppCompatButton btnSkip, @NonNull AppCompatTextView currentItem,
      @NonNull ConstraintLayout debugView, @NonNull FrameLayout motionWeb,
      @NonNull AppCompatTextView playlistItems, @NonNull AppCompatTextView statusOverlay,
      @NonNull AppCompatTextView timerValue, @NonNull WebView web, @NonNull WebView webSwitch) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.currentItem = currentItem;
    this.debugView = debugView;
    this.motionWeb = motionWeb;
    this.playlistItems = playlistItems;
    this.statusOverlay = statusOverlay;
    this.timerValue = timerValue;
    this.web = web;
    this.webSwitch = webSwitch;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root for bind. The parent, when
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_web_player, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    missingId: {
      id = R.id.btn_skip;
      AppCompatButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.current_item;
      AppCompatTextView currentItem = ViewBindings.findChildViewById(rootView, id);
      if (currentItem == null) {
        break missingId;
      }

      id = R.id.debug_view;
      ConstraintLayout debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.motion_web;
      FrameLayout motionWeb = ViewBindings.findChildViewById(rootView, id);
      if (motionWeb == null) {
        break missingId;
      }

      id = R.id.playlist_items;
      AppCompatTextView playlistItems = ViewBindings.findChildViewById(rootView, id);
      if (playlistItems == null) {
        break missingId;
      }

      id = R.id.status_overlay;
      AppCompatTextView statusOverlay = ViewBindings.findChildViewById(rootView, id);
      if (statusOverlay == null) {
        break missingId;
      }

      id = R.id.timer_value;
      AppCompatTextView timerValue = ViewBindings.findChildViewById(rootView, id);
      if (timerValue == null) {
        break missingId;
      }

      id = R.id.web;
      // The assignment casts to WebView, so a view of another type under web throws
      // ClassCastException instead of breaking out.
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      id = R.id.web_switch;
      WebView webSwitch = ViewBindings.findChildViewById(rootView, id);
      if (webSwitch == null) {
        break missingId;
      }

      // A root that is not a MotionLayout fails this cast only after all nine children were found.
      return new FragmentWebPlayerBinding((MotionLayout) rootView, btnSkip, currentItem,
          debugView, motionWeb, playlistItems, statusOverlay, timerValue, web, webSwitch);
    }
    // Reached only on a failed lookup, for example reporting
    // com.brasato.androidtv:id/web_switch.
    String missingId = rootView.getResources().getResourceName(id);
    // If debug_view and timer_value are both missing, the message names debug_view because it is
    // looked up first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
