/*
 * Shows a three-step progress popup. The mode passed to the constructor (0, 1 or 2) makes exactly
 * one step label visible and colours eight line labels gray or light green to match. Hidden step
 * labels use INVISIBLE rather than GONE, so they keep their space and the layout does not shift
 * between modes. Any other mode leaves the layout's own visibility and colours in place.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StatusDialog extends Dialog {

    Context context;

    /**
     * Step labels step1 to step3 and line labels l1 to l8, all bound in the constructor before the
     * mode branches use them.
     */
    private TextView step1, step2, step3, l1, l2, l3, l4, l5, l6, l7, l8;

    /**
     * Public so callers can add content to this container after construction.
     */
    public LinearLayout container;

    public StatusDialog(Context context, int pointer) {

        super(context);

        // Must precede setContentView, since Android refuses window feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set background dialog to transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

        setContentView(R.layout.dialog_status);

        // Set the width & height of main layout

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();


        Window window = getWindow();

        // Copying first keeps the other window attributes, so only width and height change.
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        this.context = context;

        DebugLog.logInfo("ApplicationFormActivity", "popup1 : " + "");

        this.step1 = (TextView) findViewById(R.id.step1);
        this.step2 = (TextView) findViewById(R.id.step2);
        this.step3 = (TextView) findViewById(R.id.step3);

        this.l1 = (TextView) findViewById(R.id.l1);
        this.l2 = (TextView) findViewById(R.id.l2);
        this.l3 = (TextView) findViewById(R.id.l3);
        this.l4 = (TextView) findViewById(R.id.l4);
        this.l5 = (TextView) findViewById(R.id.l5);
        this.l6 = (TextView) findViewById(R.id.l6);
        this.l7 = (TextView) findViewById(R.id.l7);


        this.l8 = (TextView) findViewById(R.id.l8);

        container=(LinearLayout)findViewById(R.id.container);

        // Mode 0: step 1 shown; l1, l4 and l7 gray, and l2, l3, l5, l6 and l8 light green.
        if(pointer==0){


            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.INVISIBLE);
            step3.setVisibility(View.INVISIBLE);

            l1.setTextColor(getContext().getResources().getColor(R.color.gray));
            l2.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l3.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l4.setTextColor(getContext().getResources().getColor(R.color.gray));
            l7.setTextColor(getContext().getResources().getColor(R.color.gray));
            l5.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l8.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l6.setTextColor(getContext().getResources().getColor(R.color.green_light));



        }else if(pointer==1){


            // Mode 1: step 2 shown; l2, l5 and l8 gray, and the other five light green.
            step1.setVisibility(View.INVISIBLE);
            step2.setVisibility(View.VISIBLE);
            step3.setVisibility(View.INVISIBLE);

            l1.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l2.setTextColor(getContext().getResources().getColor(R.color.gray));
            l3.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l4.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l7.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l5.setTextColor(getContext().getResources().getColor(R.color.gray));
            l8.setTextColor(getContext().getResources().getColor(R.color.gray));
            l6.setTextColor(getContext().getResources().getColor(R.color.green_light));


        }else if(pointer==2){


            // Mode 2: step 3 shown; only l3 and l6 gray, and the six others, l8 included, light
            // green.
            step1.setVisibility(View.INVISIBLE);
            step2.setVisibility(View.INVISIBLE);
            step3.setVisibility(View.VISIBLE);

            l1.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l2.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l3.setTextColor(getContext().getResources().getColor(R.color.gray));
            l4.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l7.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l5.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l8.setTextColor(getContext().getResources().getColor(R.color.green_light));
            l6.setTextColor(getContext().getResources().getColor(R.color.gray));


        }

    }

}
