package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ResizeSurfaceView
  extends SurfaceView
{
  public ResizeSurfaceView(Context paramContext)
  {
    super(paramContext);
  }
  
  public ResizeSurfaceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  // Sizes the surface to the aspect ratio of paramInt3 x paramInt4 within the given bounds or the screen.
  public final void fitSurface(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Non-positive source sizes leave the view untouched.
    if ((paramInt3 > 0) && (paramInt4 > 0))
    {
      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      DisplayMetrics localDisplayMetrics = getContext().getResources().getDisplayMetrics();
      int i = localDisplayMetrics.widthPixels;
      int j = localDisplayMetrics.heightPixels;
      int k = (int)(getContext().getResources().getDisplayMetrics().density * 0.0F);
      float f;
      // In portrait f is width over height; in landscape it is height over width.
      if (i < j) {
        f = (float)paramInt3 / paramInt4;
      } else {
        f = (float)paramInt4 / paramInt3;
      }
      if (i < j)
      {
        // Example: bounds 1080 x 800 and source 1920 x 1080 give f = 1.78. Full width needs 607 px
        // of height, which is within 800, so the view becomes 1080 x 607.
        if (paramInt3 > paramInt4)
        {
          float f1 = paramInt1 / f;
          float f2 = paramInt2;
          if (f1 > f2)
          {
            localLayoutParams.height = paramInt2;
            localLayoutParams.width = ((int)(f2 * f));
          }
          else
          {
            localLayoutParams.height = ((int)f1);
            localLayoutParams.width = paramInt1;
          }
        }
        else if (paramInt3 <= paramInt4)
        {
          float f1 = paramInt2 * f;
          float f2 = paramInt1;
          if (f1 > f2)
          {
            localLayoutParams.height = ((int)(f2 / f));
            localLayoutParams.width = paramInt1;
          }
          else
          {
            localLayoutParams.height = paramInt2;
            localLayoutParams.width = ((int)f1);
          }
        }
      }
      else if (i > j)
      {
        if (paramInt3 > paramInt4)
        {
          float f1 = i * f;
          if (f1 > j - k)
          {
            localLayoutParams.height = (j - k);
            localLayoutParams.width = ((int)(localLayoutParams.height / f));
          }
          else
          {
            localLayoutParams.height = ((int)f1);
            localLayoutParams.width = i;
          }
        }
        else if (paramInt3 < paramInt4)
        {
          localLayoutParams.width = ((int)((j - k) / f));
          localLayoutParams.height = (j - k);
        }
        else
        {
          localLayoutParams.height = (j - k);
          localLayoutParams.width = localLayoutParams.height;
        }
      }
      setLayoutParams(localLayoutParams);
      // The surface buffer stays at the source size whatever the view size. The view is then made
      // visible.
      getHolder().setFixedSize(paramInt3, paramInt4);
      setVisibility(View.VISIBLE);
    }
  }
}
