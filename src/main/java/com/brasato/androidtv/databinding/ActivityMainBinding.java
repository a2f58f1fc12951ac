/*
 * Binds the activity_main layout to typed view references. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds six required child views by ID, casts the root to
 * DrawerLayout and stores everything in the final fields of a new instance. The constructor is
 * private, so bind is the only way to get an instance, and a returned binding never holds a
 * missing child.
 */
package com.brasato.androidtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasato.androidtv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppCompatButton btnReset;

  @NonNull
  public final FragmentContainerView navHostContainer;

  @NonNull
  public final Switch switchDebug;

  @NonNull
  public final AppCompatTextView tvActivationCode;

  @NonNull
  public final AppCompatTextView tvResources;

  @NonNull
  public final AppCompatTextView tvVersionCode;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppCompatButton btnReset,
      @NonNull FragmentContainerView navHostContainer, @NonNull Switch switchDebug,
      @NonNull AppCompatTextView tvActivationCode, @NonNull AppCompatTextView tvResources,
      @NonNull AppCompatTextView tvVersionCode) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.navHostContainer = navHostContainer;
    this.switchDebug = switchDebug;
    this.tvActivationCode = tvActivationCode;
    this.tvResources = tvResources;
    this.tvVersionCode = tvVersionCode;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. With true, the inflater would return the
    // parent, and bind would search the wrong view; here the parent only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    missingId: {
      id = R.id.btn_reset;
      // The assignment casts the found view to AppCompatButton, so a view of another type under
      // btn_reset throws ClassCastException instead of breaking out.
      AppCompatButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = R.id.switch_debug;
      Switch switchDebug = ViewBindings.findChildViewById(rootView, id);
      if (switchDebug == null) {
        break missingId;
      }

      id = R.id.tv_activation_code;
      AppCompatTextView tvActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationCode == null) {
        break missingId;
      }

      id = R.id.tv_resources;
      AppCompatTextView tvResources = ViewBindings.findChildViewById(rootView, id);
      if (tvResources == null) {
        break missingId;
      }

      id = R.id.tv_version_code;
      AppCompatTextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // root that is not a DrawerLayout. Such a root throws ClassCastException here.
      return new ActivityMainBinding((DrawerLayout) rootView, btnReset, navHostContainer,
          switchDebug, tvActivationCode, tvResources, tvVersionCode);
    }
    // id still holds the failed lookup's ID. The name has the form package:type/entry, for example
    // com.brasato.androidtv:id/switch_debug.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in alphabetical ID order. If both switch_debug and tv_resources are missing,
    // only switch_debug is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
