/*
 * SurfaceView that sizes itself to a source's aspect ratio: in portrait it fits the source into
 * the given maximum width and height, in landscape into the screen. It then sets the surface
 * buffer to the source size and makes the view visible; a source size of zero or less leaves the
 * view untouched.
 */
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
  public ResizeSurfaceView(Context context)
  {
    super(context);
  }
  
  public ResizeSurfaceView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  // Sizes the surface to the aspect ratio of sourceWidth x sourceHeight within the given bounds or the screen.
  public final void fitSurface(int maxWidth, int maxHeight, int sourceWidth, int sourceHeight)
  {
    if ((sourceWidth > 0) && (sourceHeight > 0))
    {
      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      DisplayMetrics localDisplayMetrics = getContext().getResources().getDisplayMetrics();
      int i = localDisplayMetrics.widthPixels;
      int j = localDisplayMetrics.heightPixels;
      int k = (int)(getContext().getResources().getDisplayMetrics().density * 0.0F);
      float f;
      // f is width/height in portrait and height/width in landscape, so each branch below
      // multiplies or divides by it to match.
      if (i < j) {
        f = (float)sourceWidth / sourceHeight;
      } else {
        f = (float)sourceHeight / sourceWidth;
      }
      if (i < j)
      {
        // Wide source in portrait: the height follows from maxWidth, and if it exceeds maxHeight
        // the height is capped and the width shrinks; 1920x1080 into 1000x800 gives f 1.78 and
        // height 562, so 1000x562.
        if (sourceWidth > sourceHeight)
        {
          float f1 = maxWidth / f;
          float f2 = maxHeight;
          if (f1 > f2)
          {
            localLayoutParams.height = maxHeight;
            localLayoutParams.width = ((int)(f2 * f));
          }
          else
          {
            localLayoutParams.height = ((int)f1);
            localLayoutParams.width = maxWidth;
          }
        }
        else if (sourceWidth <= sourceHeight)
        {
          float f1 = maxHeight * f;
          float f2 = maxWidth;
          if (f1 > f2)
          {
            localLayoutParams.height = ((int)(f2 / f));
            localLayoutParams.width = maxWidth;
          }
          else
          {
            localLayoutParams.height = maxHeight;
            localLayoutParams.width = ((int)f1);
          }
        }
      }
      else if (i > j)
      {
        if (sourceWidth > sourceHeight)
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
        else if (sourceWidth < sourceHeight)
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
      // Setting the buffer to the source size lets the system scale it to the view size.
      getHolder().setFixedSize(sourceWidth, sourceHeight);
      setVisibility(View.VISIBLE);
    }
  }
}
