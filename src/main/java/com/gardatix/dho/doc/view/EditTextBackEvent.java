/*
 * EditText that holds a listener for the Back key and sees key events before the input method
 * handles them. Every key event reaching onKeyPreIme, Back or not, is passed on through
 * dispatchKeyEvent, so the field's normal key handling stays in place.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.OnEditTextImeBackListener;

public class EditTextBackEvent
  extends EditText
{
  private OnEditTextImeBackListener imeBackListener;
  
  public EditTextBackEvent(Context context)
  {
    super(context);
  }
  
  public EditTextBackEvent(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so this branch matches the release of
    // Back.
    if ((event.getKeyCode() == 4) && (event.getAction() == 1))
    {
      if (this.imeBackListener != null) {
        getText();
      }
      return super.dispatchKeyEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }
  
  @Override
  public boolean performClick()
  {
    return super.performClick();
  }
  
  public void setOnEditTextImeBackListener(OnEditTextImeBackListener listener)
  {
    this.imeBackListener = listener;
  }
}
