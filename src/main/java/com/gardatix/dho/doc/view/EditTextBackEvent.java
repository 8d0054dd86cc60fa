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
  
  public EditTextBackEvent(Context paramContext)
  {
    super(paramContext);
  }
  
  public EditTextBackEvent(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public EditTextBackEvent(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  public boolean onKeyPreIme(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is BACK and action 1 is UP, so only the back key's release matches. Either way
    // the event is dispatched normally.
    if ((paramKeyEvent.getKeyCode() == 4) && (paramKeyEvent.getAction() == 1))
    {
      if (this.imeBackListener != null) {
        getText();
      }
      return super.dispatchKeyEvent(paramKeyEvent);
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }
  
  @Override
  public boolean performClick()
  {
    return super.performClick();
  }
  
  public void setOnEditTextImeBackListener(OnEditTextImeBackListener paramOnEditTextImeBackListener)
  {
    this.imeBackListener = paramOnEditTextImeBackListener;
  }
}
