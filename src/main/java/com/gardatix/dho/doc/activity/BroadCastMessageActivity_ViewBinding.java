/*
 * Connects the activity's bound fields and click handling to the inflated layout. The constructor
 * looks up each required view by id and casts it into the matching activity field. For the seven
 * clickable ids it also keeps the view and attaches a listener built from this binding and the
 * activity. unbind reverses this: it nulls the fields, detaches and forgets the listeners, then
 * drops the activity, so a second call throws.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.BroadcastBindingClickListener1;
import unnamed.BroadcastBindingClickListener2;
import unnamed.BroadcastBindingClickListener3;
import unnamed.BroadcastBindingClickListener4;
import unnamed.BroadcastBindingClickListener5;
import unnamed.BroadcastBindingClickListener6;
import unnamed.BroadcastBindingClickListener7;
import butterknife.internal.Utils;

public class BroadCastMessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private BroadCastMessageActivity target;

  /**
   * Views kept only so unbind can detach their click listeners. The three icon views have no field
   * on the activity at all.
   */
  private View viewPictureMode;

  private View viewTextMode;

  private View viewGalleryClose;

  private View viewPositiveRegularDHOApp;

  private View viewNegativeRegularDHOApp;

  private View viewPositiveCommon;

  private View viewNegativeCommon;

  /**
   * Each lookup goes through findRequiredView or findRequiredViewAsType. These throw, naming the
   * description string, when the id is missing or the view has the wrong type, so a broken layout
   * fails here at bind time.
   */
  public BroadCastMessageActivity_ViewBinding(final BroadCastMessageActivity target, View source) {
    this.target = target;

    View view;
    target.flGallery = Utils.findRequiredViewAsType(source, R.id.fl_gallery, "field 'flGallery'", FrameLayout.class);
    target.rootDisplayMessage = Utils.findRequiredViewAsType(source, R.id.root_display_text, "field 'rootDisplayMessage'", ViewGroup.class);
    target.tvMessageToast = Utils.findRequiredViewAsType(source, R.id.tv_message_toast, "field 'tvMessageToast'", TextView.class);
    target.rootViewSelect = Utils.findRequiredViewAsType(source, R.id.root_view_select, "field 'rootViewSelect'", ViewGroup.class);
    target.rootViewInput = Utils.findRequiredViewAsType(source, R.id.root_view_input, "field 'rootViewInput'", ViewGroup.class);
    target.edtTextInput = Utils.findRequiredViewAsType(source, R.id.edt_text_input, "field 'edtTextInput'", EditText.class);
    target.rootViewPreview = Utils.findRequiredViewAsType(source, R.id.root_view_preview, "field 'rootViewPreview'", ViewGroup.class);
    target.edtTextPreview = Utils.findRequiredViewAsType(source, R.id.edt_text_preview, "field 'edtTextPreview'", EditText.class);
    target.ivPicturePreview = Utils.findRequiredViewAsType(source, R.id.iv_picture_preview, "field 'ivPicturePreview'", ImageView.class);
    target.rootViewStatus = Utils.findRequiredViewAsType(source, R.id.root_view_status, "field 'rootViewStatus'", ViewGroup.class);
    target.tvTextStatus = Utils.findRequiredViewAsType(source, R.id.tv_text_status, "field 'tvTextStatus'", TextView.class);
    target.tvTextStatusDescription = Utils.findRequiredViewAsType(source, R.id.tv_status_description, "field 'tvTextStatusDescription'", TextView.class);
    target.vLineSeparateAction = Utils.findRequiredView(source, R.id.v_line_separate_action, "field 'vLineSeparateAction'");
    target.rootViewActionRegularDHOApp = Utils.findRequiredViewAsType(source, R.id.root_view_action_regular_or_dhoapp, "field 'rootViewActionRegularDHOApp'", ViewGroup.class);
    // Clickable views are first fetched untyped, then cast, because one view serves as the field,
    // the stored reference and the click source.
    view = Utils.findRequiredView(source, R.id.btn_positive_regular_or_dhoapp, "field 'btnPositiveRegularDHOApp' and method 'onClickView'");
    target.btnPositiveRegularDHOApp = Utils.castView(view, R.id.btn_positive_regular_or_dhoapp, "field 'btnPositiveRegularDHOApp'", Button.class);
    viewPositiveRegularDHOApp = view;
    // Each clickable view gets its own listener class, constructed with this binding and the
    // activity.
    view.setOnClickListener(new BroadcastBindingClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.btn_negative_regular_or_dhoapp, "field 'btnNegativeRegularDHOApp' and method 'onClickView'");
    target.btnNegativeRegularDHOApp = Utils.castView(view, R.id.btn_negative_regular_or_dhoapp, "field 'btnNegativeRegularDHOApp'", Button.class);
    viewNegativeRegularDHOApp = view;
    view.setOnClickListener(new BroadcastBindingClickListener2(this, target));
    target.vBtnLineRegularDHOApp = Utils.findRequiredView(source, R.id.v_btn_line_regular_or_dhoapp, "field 'vBtnLineRegularDHOApp'");
    target.rootViewActionCommon = Utils.findRequiredViewAsType(source, R.id.root_view_action_common, "field 'rootViewActionCommon'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_positive_common, "field 'btnPositiveCommon' and method 'onClickView'");
    target.btnPositiveCommon = Utils.castView(view, R.id.btn_positive_common, "field 'btnPositiveCommon'", Button.class);
    viewPositiveCommon = view;
    view.setOnClickListener(new BroadcastBindingClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.btn_negative_common, "field 'btnNegativeCommon' and method 'onClickView'");
    target.btnNegativeCommon = Utils.castView(view, R.id.btn_negative_common, "field 'btnNegativeCommon'", Button.class);
    viewNegativeCommon = view;
    view.setOnClickListener(new BroadcastBindingClickListener4(this, target));
    target.vBtnLineCommon = Utils.findRequiredView(source, R.id.v_btn_line_common, "field 'vBtnLineCommon'");
    target.tvTitleBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_title_broadcast, "field 'tvTitleBroadcast'", TextView.class);
    target.tvSubTitleBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_broadcast, "field 'tvSubTitleBroadcast'", TextView.class);
    // These three views bind a click only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_gallery_close, "method 'onClickView'");
    viewGalleryClose = view;
    view.setOnClickListener(new BroadcastBindingClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.iv_text_mode, "method 'onClickView'");
    viewTextMode = view;
    view.setOnClickListener(new BroadcastBindingClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.iv_picture_mode, "method 'onClickView'");
    viewPictureMode = view;
    view.setOnClickListener(new BroadcastBindingClickListener7(this, target));
  }

  @Override
  public void unbind() {
    BroadCastMessageActivity target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After nulling, any later use of these fields by the activity hits null references.
    target.flGallery = null;
    target.rootDisplayMessage = null;
    target.tvMessageToast = null;
    target.rootViewSelect = null;
    target.rootViewInput = null;
    target.edtTextInput = null;
    target.rootViewPreview = null;
    target.edtTextPreview = null;
    target.ivPicturePreview = null;
    target.rootViewStatus = null;
    target.tvTextStatus = null;
    target.tvTextStatusDescription = null;
    target.vLineSeparateAction = null;
    target.rootViewActionRegularDHOApp = null;
    target.btnPositiveRegularDHOApp = null;
    target.btnNegativeRegularDHOApp = null;
    target.vBtnLineRegularDHOApp = null;
    target.rootViewActionCommon = null;
    target.btnPositiveCommon = null;
    target.btnNegativeCommon = null;
    target.vBtnLineCommon = null;
    target.tvTitleBroadcast = null;
    target.tvSubTitleBroadcast = null;

    // Listeners are removed from the views before the references are dropped, so the views stop
    // holding objects built with the activity.
    viewPositiveRegularDHOApp.setOnClickListener(null);
    viewPositiveRegularDHOApp = null;
    viewNegativeRegularDHOApp.setOnClickListener(null);
    viewNegativeRegularDHOApp = null;
    viewPositiveCommon.setOnClickListener(null);
    viewPositiveCommon = null;
    viewNegativeCommon.setOnClickListener(null);
    viewNegativeCommon = null;
    viewGalleryClose.setOnClickListener(null);
    viewGalleryClose = null;
    viewTextMode.setOnClickListener(null);
    viewTextMode = null;
    viewPictureMode.setOnClickListener(null);
    viewPictureMode = null;

    // Cleared last, which makes the guard at the top of unbind trip on any later call.
    this.target = null;
  }
}
