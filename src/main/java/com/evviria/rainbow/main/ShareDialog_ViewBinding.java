/*
 * Wires ShareDialog's views: the constructor looks up the tag field and the four share entries in
 * source, stores three entries in the dialog's fields, and routes each entry's click to
 * onSocialItemClick through a debouncing listener. unbind reverses this, clearing the dialog's
 * fields and the listeners, and can succeed only once.
 */
package com.evviria.rainbow.main;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  protected T target;

  /**
   * These references let unbind remove the listeners, including the extra entry that has no field
   * in the dialog.
   */
  private View facebookView;

  private View instagramView;

  private View vkView;

  private View otherView;

  public ShareDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist in source; the text names the field and method the
    // view feeds.
    target.mTags = finder.findRequiredViewAsType(source, R.id.share_tags, "field 'mTags'", EditText.class);
    view = finder.findRequiredView(source, R.id.share_item_facebook, "field 'mShareFacebook' and method 'onSocialItemClick'");
    target.mShareFacebook = view;
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_item_instagram, "field 'mShareInstagram' and method 'onSocialItemClick'");
    target.mShareInstagram = view;
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_item_vk, "field 'mShareVK' and method 'onSocialItemClick'");
    target.mShareVK = view;
    vkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialItemClick(p0);
      }
    });
    // Only the click is bound for the extra entry; it reaches the chooser branch of
    // onSocialItemClick.
    view = finder.findRequiredView(source, R.id.share_item_other, "method 'onSocialItemClick'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTags = null;
    target.mShareFacebook = null;
    target.mShareInstagram = null;
    target.mShareVK = null;

    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    vkView.setOnClickListener(null);
    vkView = null;
    otherView.setOnClickListener(null);
    otherView = null;

    this.target = null;
  }
}
