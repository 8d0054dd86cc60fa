package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.gardatix.dho.doc.R;

import java.util.List;

/**
 * Picker of the account currency: the rate list (CurrencyListAdapter) with a cancel footer. A
 * tapped currency closes the dialog and goes to listener.
 */
public final class CurrencyDialog extends Dialog implements CurrencySelectListener, View.OnClickListener {
    public CurrencySelectListener listener;

    public CurrencyDialog(Context context, List<Currency> currencies) {
        super(context);
        requestWindowFeature(1);
        setContentView(R.layout.lv_rate_popup);
        CurrencyListAdapter adapter = new CurrencyListAdapter(currencies);
        adapter.listener = this;
        ((ListView) findViewById(R.id.lv_rate)).setAdapter(adapter);
        findViewById(R.id.layout_footer).setOnClickListener(this);
    }

    @Override
    public final void onCurrencySelected(Currency currency) {
        dismiss();
        if (listener != null) {
            listener.onCurrencySelected(currency);
        }
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }
}
